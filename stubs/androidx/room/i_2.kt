// Stand-in for room-runtime's IMultiInstanceInvalidationCallback (AIDL) under this scrambled name.
package androidx.room

import android.os.IInterface

interface i_2 : IInterface
