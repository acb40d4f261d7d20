// Stand-in for the multi-instance client's InvalidationTracker.Observer (room-runtime) under this
// scrambled name: c the names of the tables it observes.
package K

import androidx.room.t_2

class i_2(client: t_2, tables: Array<out String>) {
    @JvmField
    val c = tables
}
