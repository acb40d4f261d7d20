/*
 * Pairs an invalidation observer with the ids and names of the tables it watches, checks that the
 * two arrays line up, and keeps a one-name set for the first table.
 */
package androidx.room

class ObserverWrapper(observer: InvalidationTracker.Observer, tableIds: IntArray, tableNames: Array<String>)
{
	@JvmField
	val observer = observer

	@JvmField
	val tableIds = tableIds

	@JvmField
	val tableNames = tableNames

	@JvmField
	val singleTableSet: Set<String>

	init
	{
		// Ids and names pair by index, so unequal lengths fail with IllegalStateException.
		check(tableIds.size == tableNames.size)
		// Only the first table name is kept in singleTableSet; no names gives an empty set.
		singleTableSet = if (tableNames.size == 0) emptySet() else setOf(tableNames[0])
	}
}
