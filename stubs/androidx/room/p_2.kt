// Stand-in for room-runtime's InvalidationTracker under this scrambled name, with only what the
// multi-instance client (androidx/room/t_2) registers its observer with: a its database, b the
// observed table names, c the trigger-based tracker, d the observers by wrapper, e their lock.
package androidx.room

import K.i_2
import java.util.concurrent.locks.ReentrantLock

class p_2(@JvmField val a: RoomDatabase, @JvmField val b: Array<String>, @JvmField val c: Tables) {
    @JvmField
    val d = HashMap<i_2, y_2>()

    @JvmField
    val e = ReentrantLock()

    /** c the view tables by view name, f the table ids by table name, h the observer counts. */
    class Tables(@JvmField val c: Map<String, Set<String>>, @JvmField val f: Map<String, Int>) {
        @JvmField
        val h = Counts(f.size)
    }

    /** a its lock, b how many observers watch each table id, d set when the triggers need a sync. */
    class Counts(size: Int) {
        @JvmField
        val a = ReentrantLock()

        @JvmField
        val b = LongArray(size)

        @JvmField
        var d = false
    }
}
