// Stand-in for androidx.room.RoomDatabase (room-runtime), with only what this app's generated
// database code calls, on one framework SQLiteDatabase that the Builder opens.
package androidx.room

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import dbutil.SqlUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import sqlite.DbConnection

abstract class RoomDatabase {
    lateinit var connection: DbConnection
        private set

    val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    private val invalidationTracker: InvalidationTracker by lazy { createInvalidationTracker() }

    abstract fun createOpenDelegate(): RoomOpenDelegate

    abstract fun createInvalidationTracker(): InvalidationTracker

    abstract fun clearAllTables()

    abstract fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>>

    abstract fun getRequiredAutoMigrationSpecs(): Set<Class<Any>>

    abstract fun getAutoMigrations(autoMigrationSpecs: Map<Class<Any>, Any>): List<Any>

    fun internalInitInvalidationTracker(connection: DbConnection) {
        invalidationTracker.internalInit(connection)
    }

    /** Runs body in one transaction, committed when it returns. */
    fun <V> runInTransaction(body: () -> V): V {
        connection.database.beginTransaction()
        try {
            return body().also { connection.database.setTransactionSuccessful() }
        } finally {
            connection.database.endTransaction()
        }
    }

    protected fun performClear(hasForeignKeys: Boolean, vararg tableNames: String) {
        // Unlike Room's performClear, no WAL checkpoint or VACUUM runs after the transaction ends,
        // and the invalidation tracker is not told of the cleared tables.
        runInTransaction {
            if (hasForeignKeys) {
                SqlUtil.execSQL(connection, "PRAGMA defer_foreign_keys = TRUE")
            }
            for (tableName in tableNames) {
                SqlUtil.execSQL(connection, "DELETE FROM `$tableName`")
            }
        }
    }

    /**
     * Opens the database file [name] of the app. A new file (user_version 0) gets its tables from
     * the open delegate; then the schema is checked, and a mismatch fails with what was expected
     * and what was found.
     */
    class Builder(private val context: Context, private val name: String, private val factory: () -> RoomDatabase) {
        fun build(): RoomDatabase {
            val database = factory()
            val file = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(name), null)
            database.connection = DbConnection(file)
            val delegate = database.createOpenDelegate()
            try {
                database.runInTransaction {
                    // Unlike Room, a file at another nonzero version is neither migrated nor
                    // refused, and no room_master_table identity hash is written or checked; only
                    // the schema check below guards such a file.
                    if (file.version == 0) {
                        delegate.createAllTables(database.connection)
                        delegate.onCreate(database.connection)
                        file.version = delegate.version
                    }
                    val result = delegate.onValidateSchema(database.connection)
                    check(result.isValid) { "The database file does not have the expected schema: " + result.message }
                }
                delegate.onOpen(database.connection)
            } catch (e: RuntimeException) {
                file.close()
                throw e
            }
            return database
        }
    }
}
