// Stand-in for the multi-instance client's invalidation callback (room-runtime) under this
// scrambled name.
package androidx.room

class r_2(client: t_2)
