package androidx.room

class y_2(observer: K.i_2, tableIds: IntArray, tableNames: Array<String>)
{
	@JvmField
	val a = observer

	@JvmField
	val b = tableIds

	@JvmField
	val c = tableNames

	@JvmField
	val d: Set<String>

	init
	{
		// Ids and names pair by index, so unequal lengths fail with IllegalStateException.
		check(tableIds.size == tableNames.size)
		// Only the first table name is kept in d; no names gives an empty set.
		d = if (tableNames.size == 0) emptySet() else setOf(tableNames[0])
	}
}
