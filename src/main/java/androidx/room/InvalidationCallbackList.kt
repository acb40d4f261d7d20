/*
 * When the process holding a registered invalidation callback dies, RemoteCallbackList calls
 * onCallbackDied, and this removes that client's entry from the service's clientNames.
 */
package androidx.room

import android.os.RemoteCallbackList

class InvalidationCallbackList(service: MultiInstanceInvalidationService) : RemoteCallbackList<IMultiInstanceInvalidationCallback>()
{
	@JvmField
	val service = service

	override fun onCallbackDied(callback: IMultiInstanceInvalidationCallback, cookie: Any)
	{
		// The cookie must be the Int given at register time; it keys the entry removed from clientNames.
		service.clientNames.remove(cookie as Int)
	}
}
