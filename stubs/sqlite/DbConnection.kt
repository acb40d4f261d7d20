// Stand-in for androidx.sqlite's SQLiteConnection under this name: the app's open database file,
// handed on to the framework's android.database.sqlite.
package sqlite

import android.database.sqlite.SQLiteDatabase

class DbConnection(val database: SQLiteDatabase) {
    fun prepare(sql: String): DbStatement = DbStatement(database, sql)
}
