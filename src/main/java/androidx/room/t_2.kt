/*
 * Binds to a multi-instance invalidation service and registers one observer for the tracker's
 * tables. start runs only when the client is currently stopped. It binds the service, resolves
 * each observed name to its underlying tables and maps those names to table ids. It then records
 * an ObserverWrapper in the tracker's observer map under its lock. Only if that observer was not
 * already present does it raise the per-table observer counts.
 */
package androidx.room

import android.content.Context
import android.content.Intent
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.withLock
import kotlinx.coroutines.flow.MutableSharedFlow

class MultiInstanceInvalidationClient(context: Context, name: String, invalidationTracker: InvalidationTracker)
{
	@JvmField
	var clientId = 0

	@JvmField
	var service: IMultiInstanceInvalidationService? = null

	@JvmField
	val name = name

	@JvmField
	val invalidationTracker = invalidationTracker

	@JvmField
	val appContext = context.applicationContext

	@JvmField
	val coroutineScope = invalidationTracker.database.coroutineScope

	@JvmField
	val stopped = AtomicBoolean(true)

	@JvmField
	val invalidatedTables = MutableSharedFlow<Set<String>>(0)

	@JvmField
	val observer = InvalidationTracker.Observer(this, invalidationTracker.tableNames)

	@JvmField
	val invalidationCallback = ClientInvalidationCallback(this)

	@JvmField
	val serviceConnection = ClientServiceConnection(this)

	fun start(serviceIntent: Intent)
	{
		// compareAndSet lets only a call that finds the client stopped go on, so a second start
		// without an intervening stop does nothing.
		if (stopped.compareAndSet(true, false))
		{
			appContext.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)
			val tracker = invalidationTracker
			val trackerImpl = tracker.implementation
			val names = observer.tables

			// Every observed name is resolved against the view map.
			val resolved = buildSet {
				for (index in names.indices)
				{
					val tableName = names[index]
					// Keys are lowercased with Locale.ROOT, so lookups ignore case; a view name
					// expands to all its tables, and the set keeps a table only once when two
					// names share it.
					val viewTables = trackerImpl.viewTables[tableName.lowercase(Locale.ROOT)]
					if (viewTables != null)
					{
						addAll(viewTables)
					}
					else
					{
						add(tableName)
					}
				}
			}.toTypedArray()

			val tableIds = IntArray(resolved.size)
			for (index in resolved.indices)
			{
				val tableName = resolved[index]
				// An unknown name throws here, before anything is put in the observer map or any
				// count is changed.
				tableIds[index] = trackerImpl.tableIdLookup[tableName.lowercase(Locale.ROOT)]
					?: throw IllegalArgumentException("There is no table with name $tableName")
			}

			val wrapper = ObserverWrapper(observer, tableIds, resolved)
			val existing = tracker.observerMapLock.withLock {
				// If the observer is already mapped, its existing wrapper is returned and the new
				// one dropped; otherwise put returns null.
				if (tracker.observerMap.containsKey(observer)) tracker.observerMap.getValue(observer) else tracker.observerMap.put(observer, wrapper)
			}

			// Counts rise only for a new registration, so registering the same observer twice does
			// not count its tables twice.
			if (existing == null)
			{
				val counter = trackerImpl.observedTableStates
				counter.lock.withLock {
					for (tableId in tableIds)
					{
						// Post-increment: a table whose count goes from 0 to 1 sets needsSync.
						if (counter.tableObserversCount[tableId]++ == 0L)
						{
							counter.needsSync = true
						}
					}
				}
			}
		}
	}
}
