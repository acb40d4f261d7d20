// Stand-in for emoji2's metadata load callback that hands the result to a d_2 on an executor.
package e0

import W.d_2
import java.util.concurrent.Executor

class k_2(val callback: d_2, val executor: Executor)
