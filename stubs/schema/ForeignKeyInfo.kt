// Stand-in for Room's TableInfo.ForeignKey under this name.
package schema

data class ForeignKeyInfo(val referenceTable: String, val onDelete: String, val onUpdate: String, val columnNames: List<String>, val referenceColumnNames: List<String>)
