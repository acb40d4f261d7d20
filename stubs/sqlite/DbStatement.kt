// Stand-in for androidx.sqlite's SQLiteStatement under this name. It runs as a framework Cursor,
// opened at the first step or column lookup with the bound values; step() moves to the next row,
// so a statement that gives no rows (CREATE, INSERT, UPDATE, DELETE) runs at its first step.
package sqlite

import android.database.Cursor
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteProgram

class DbStatement(private val database: SQLiteDatabase, private val sql: String) : AutoCloseable {
    private val bindings = ArrayList<(SQLiteProgram) -> Unit>()
    private var cursor: Cursor? = null

    /**
     * Bindings take effect only when the cursor first opens, so unlike androidx.sqlite, a bind
     * after the first step or after reset() changes nothing.
     */
    fun bindText(index: Int, value: String) {
        bindings.add { it.bindString(index, value) }
    }

    fun bindLong(index: Int, value: Long) {
        bindings.add { it.bindLong(index, value) }
    }

    private fun cursor(): Cursor = cursor ?: database.rawQueryWithFactory({ _, driver, table, query ->
        bindings.forEach { it(query) }
        SQLiteCursor(driver, table, query)
    }, sql, null, null).also { cursor = it }

    fun step(): Boolean = cursor().moveToNext()

    fun getText(index: Int): String = cursor().getString(index)

    fun getLong(index: Int): Long = cursor().getLong(index)

    fun isNull(index: Int): Boolean = cursor().isNull(index)

    fun getColumnNames(): List<String> = cursor().columnNames.asList()

    /** Back before the first row; the rows already read are read again. */
    fun reset() {
        cursor?.moveToPosition(-1)
    }

    override fun close() {
        cursor?.close()
    }
}
