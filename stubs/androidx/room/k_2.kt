// Stand-in for room-runtime's IMultiInstanceInvalidationService (AIDL) under this scrambled name.
package androidx.room

interface k_2
