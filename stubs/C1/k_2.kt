// Stand-in for kotlinx.coroutines' MutableSharedFlow under this scrambled name: the multi-instance
// client (androidx/room/t_2) makes one with replay 0 for the invalidated table names.
package C1

class k_2(replay: Int)
