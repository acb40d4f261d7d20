// Stand-in for room-runtime's RoomOpenDelegate.ValidationResult under this scrambled name: the
// message holds the expected and found schema when isValid is false.
package androidx.room

class L_2(@JvmField val message: String?, @JvmField val isValid: Boolean)
