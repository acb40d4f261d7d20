// Stand-in for androidx.room.RoomOpenDelegate (room-runtime): what the generated database code
// runs when its file is opened, and its ValidationResult.
package androidx.room

import sqlite.DbConnection

abstract class RoomOpenDelegate(val version: Int, val identityHash: String, val legacyIdentityHash: String) {
    abstract fun createAllTables(connection: DbConnection)

    /**
     * This stub's Builder never migrates, so dropAllTables, onPreMigrate and onPostMigrate go
     * uncalled.
     */
    abstract fun dropAllTables(connection: DbConnection)

    abstract fun onCreate(connection: DbConnection)

    abstract fun onOpen(connection: DbConnection)

    abstract fun onPreMigrate(connection: DbConnection)

    abstract fun onPostMigrate(connection: DbConnection)

    abstract fun onValidateSchema(connection: DbConnection): ValidationResult

    /** The message holds the expected and found schema when isValid is false. */
    class ValidationResult(@JvmField val message: String?, @JvmField val isValid: Boolean)
}
