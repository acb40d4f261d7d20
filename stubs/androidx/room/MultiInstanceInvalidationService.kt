// Stand-in for androidx.room.MultiInstanceInvalidationService (room-runtime), with only clientNames:
// the database names of the registered clients, by client id.
package androidx.room

class MultiInstanceInvalidationService {
    @JvmField
    val clientNames = HashMap<Int, String>()
}
