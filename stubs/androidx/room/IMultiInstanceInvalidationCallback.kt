// Stand-in for room-runtime's IMultiInstanceInvalidationCallback (AIDL).
package androidx.room

import android.os.IInterface

interface IMultiInstanceInvalidationCallback : IInterface
