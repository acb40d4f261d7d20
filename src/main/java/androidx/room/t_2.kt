package androidx.room

import android.content.Context
import android.content.Intent
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.withLock
import kotlinx.coroutines.flow.MutableSharedFlow

class t_2(context: Context, name: String, invalidationTracker: p_2)
{
	@JvmField
	var f = 0

	@JvmField
	var g: IMultiInstanceInvalidationService? = null

	@JvmField
	val a = name

	@JvmField
	val b = invalidationTracker

	@JvmField
	val c = context.applicationContext

	@JvmField
	val d = invalidationTracker.a.coroutineScope

	@JvmField
	val e = AtomicBoolean(true)

	@JvmField
	val h = MutableSharedFlow<Set<String>>(0)

	@JvmField
	val i = K.i_2(this, invalidationTracker.b)

	@JvmField
	val j = ClientInvalidationCallback(this)

	@JvmField
	val k = ClientServiceConnection(this)

	fun a(serviceIntent: Intent)
	{
		// The flag starts true and flips once, so the service is bound and the observer registered
		// at most once per instance.
		if (e.compareAndSet(true, false))
		{
			c.bindService(serviceIntent, k, Context.BIND_AUTO_CREATE)
			val tracker = b
			val observer = i
			val trackerImpl = tracker.c
			val names = observer.c as Array<String>

			// Every observed name is resolved against the view map.
			val resolved = buildSet {
				for (index in names.indices)
				{
					val tableName = names[index]
					val viewTables = trackerImpl.c[tableName.lowercase(Locale.ROOT)]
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

			// Every resolved name must map to a table id, or an IllegalArgumentException is thrown
			// before anything is registered.
			val tableIds = IntArray(resolved.size)
			for (index in resolved.indices)
			{
				val tableName = resolved[index]
				tableIds[index] = trackerImpl.f[tableName.lowercase(Locale.ROOT)]
					?: throw IllegalArgumentException("There is no table with name $tableName")
			}

			val wrapper = y_2(observer, tableIds, resolved)
			// Under the tracker lock an existing registration is kept; put returns null only when
			// this observer is newly added.
			val existing = tracker.e.withLock {
				if (tracker.d.containsKey(observer)) tracker.d.getValue(observer) else tracker.d.put(observer, wrapper)
			}

			// Table counts are raised only for a new registration, so repeating it cannot count a
			// table twice.
			if (existing == null)
			{
				val counter = trackerImpl.h
				counter.a.withLock {
					for (tableId in tableIds)
					{
						// Post-increment: a table whose count goes from 0 to 1 sets d.
						if (counter.b[tableId]++ == 0L)
						{
							counter.d = true
						}
					}
				}
			}
		}
	}
}
