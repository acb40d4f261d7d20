// Stand-in for Room's androidx.sqlite execSQL and SQLiteStatementUtil.columnIndexOf under this name.
package dbutil

import sqlite.DbConnection
import sqlite.DbStatement

object SqlUtil {
    fun execSQL(connection: DbConnection, sql: String) {
        connection.prepare(sql).use { it.step() }
    }

    /** The index of the result column with this name, or -1. */
    fun columnIndexOf(statement: DbStatement, name: String): Int = statement.getColumnNames().indexOf(name)
}
