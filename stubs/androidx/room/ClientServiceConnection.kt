// Stand-in for the multi-instance client's ServiceConnection (room-runtime): losing the service
// clears the client's service.
package androidx.room

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

class ClientServiceConnection(private val client: MultiInstanceInvalidationClient) : ServiceConnection {
    /**
     * Empty, unlike Room's, which stores the service.
     */
    override fun onServiceConnected(name: ComponentName, service: IBinder) {
    }

    override fun onServiceDisconnected(name: ComponentName) {
        client.service = null
    }
}
