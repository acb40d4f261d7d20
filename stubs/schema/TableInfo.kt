// Stand-in for Room's TableInfo under this name. Indices that could not be read (null) are not
// compared.
package schema

/**
 * Unlike Room's TableInfo, there is no table name, so names are never compared.
 */
data class TableInfo(val columns: Map<String, ColumnInfo>, val foreignKeys: Set<ForeignKeyInfo>, val indices: Set<IndexInfo>?) {
    override fun equals(other: Any?): Boolean = other is TableInfo && columns == other.columns &&
        foreignKeys == other.foreignKeys && (indices == null || other.indices == null || indices == other.indices)

    override fun hashCode(): Int = columns.hashCode() * 31 + foreignKeys.hashCode()
}
