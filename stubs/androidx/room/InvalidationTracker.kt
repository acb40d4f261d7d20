// Stand-in for androidx.room.InvalidationTracker (room-runtime), with its trigger-based tracker and
// observed table states. The app registers no observers, so opening only makes the temporary table
// Room logs table changes in. The multi-instance client (MultiInstanceInvalidationClient) registers
// its observer in observerMap.
package androidx.room

import dbutil.SqlUtil
import java.util.Locale
import java.util.concurrent.locks.ReentrantLock
import sqlite.DbConnection

/**
 * The secondary constructor drops shadowTablesMap, which Room uses to map tables to their FTS
 * shadow tables.
 */
class InvalidationTracker(@JvmField val database: RoomDatabase, @JvmField val tableNames: Array<out String>, @JvmField val implementation: TriggerBasedInvalidationTracker) {
    /** The table ids go by lowercase table name, in the order of tableNames. */
    constructor(database: RoomDatabase, shadowTablesMap: Map<String, String>, viewTables: Map<String, Set<String>>, vararg tableNames: String) :
        this(database, tableNames, TriggerBasedInvalidationTracker(viewTables, tableNames.withIndex().associate { it.value.lowercase(Locale.ROOT) to it.index }))

    /** The observers, each with its wrapper; guarded by observerMapLock. */
    @JvmField
    val observerMap = HashMap<Observer, ObserverWrapper>()

    @JvmField
    val observerMapLock = ReentrantLock()

    fun internalInit(connection: DbConnection) {
        SqlUtil.execSQL(connection, "CREATE TEMP TABLE IF NOT EXISTS room_table_modification_log (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)")
    }

    /** Stands for the multi-instance client's observer, made for client: tables the names it observes. */
    class Observer(client: MultiInstanceInvalidationClient, @JvmField val tables: Array<out String>)
}

/** viewTables the view tables by view name, tableIdLookup the table ids by table name. */
class TriggerBasedInvalidationTracker(@JvmField val viewTables: Map<String, Set<String>>, @JvmField val tableIdLookup: Map<String, Int>) {
    @JvmField
    val observedTableStates = ObservedTableStates(tableIdLookup.size)
}

/** tableObserversCount how many observers watch each table id; needsSync set when the triggers need a sync. */
class ObservedTableStates(size: Int) {
    @JvmField
    val lock = ReentrantLock()

    @JvmField
    val tableObserversCount = LongArray(size)

    @JvmField
    var needsSync = false
}
