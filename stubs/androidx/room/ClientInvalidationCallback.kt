// Stand-in for the multi-instance client's invalidation callback (room-runtime).
package androidx.room

class ClientInvalidationCallback(client: MultiInstanceInvalidationClient)
