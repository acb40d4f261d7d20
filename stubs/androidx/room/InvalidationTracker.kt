// Stand-in for androidx.room.InvalidationTracker (room-runtime). The app registers no observers, so
// opening only makes the temporary table Room logs table changes in.
package androidx.room

import dbutil.SqlUtil
import sqlite.DbConnection

class InvalidationTracker(database: RoomDatabase, shadowTablesMap: Map<String, String>, viewTables: Map<String, Set<String>>, vararg tableNames: String) {
    fun internalInit(connection: DbConnection) {
        SqlUtil.execSQL(connection, "CREATE TEMP TABLE IF NOT EXISTS room_table_modification_log (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)")
    }
}
