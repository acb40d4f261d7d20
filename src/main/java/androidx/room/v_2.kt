package androidx.room

import android.os.RemoteCallbackList

class v_2(service: MultiInstanceInvalidationService) : RemoteCallbackList<IMultiInstanceInvalidationCallback>()
{
	@JvmField
	val a = service

	override fun onCallbackDied(callback: IMultiInstanceInvalidationCallback, cookie: Any)
	{
		// The cookie must be the Int given at register time; it keys the entry removed from c.
		a.c.remove(cookie as Int)
	}
}
