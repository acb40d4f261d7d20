// Stand-in for Room's TableInfo.Column under this name. createdFrom: 0 unknown, 1 from the entity,
// 2 read from the database file.
package schema

import java.util.Locale

data class ColumnInfo(val name: String, val primaryKeyPosition: Int, val createdFrom: Int, val type: String?, val notNull: Boolean, val defaultValue: String?) {
    /** SQLite's type affinity of the declared type, as Room works it out. */
    val affinity: String = type?.uppercase(Locale.ROOT).let {
        when {
            it == null -> "BLOB"
            "INT" in it -> "INTEGER"
            "CHAR" in it || "CLOB" in it || "TEXT" in it -> "TEXT"
            "BLOB" in it -> "BLOB"
            "REAL" in it || "FLOA" in it || "DOUB" in it -> "REAL"
            else -> "NUMERIC"
        }
    }

    override fun equals(other: Any?): Boolean = other is ColumnInfo && name == other.name &&
        primaryKeyPosition == other.primaryKeyPosition && notNull == other.notNull &&
        affinity == other.affinity && defaultValueMatches(other)

    /** As Room: an entity's default must be found in the file; one only the file has is not checked. */
    private fun defaultValueMatches(other: ColumnInfo): Boolean = when {
        // Defaults are compared as exact strings here, while Room also counts a value that differs
        // only by surrounding parentheses as equal.
        createdFrom == 0 || other.createdFrom == 0 -> true
        createdFrom == 1 && other.createdFrom == 2 -> defaultValue == null || defaultValue == other.defaultValue
        createdFrom == 2 && other.createdFrom == 1 -> other.defaultValue == null || other.defaultValue == defaultValue
        else -> defaultValue == other.defaultValue
    }

    override fun hashCode(): Int = ((name.hashCode() * 31 + affinity.hashCode()) * 31 + notNull.hashCode()) * 31 + primaryKeyPosition
}
