// Stand-in for the library activity base class that every screen extends under this scrambled
// name: it is joined to the real androidx.activity ComponentActivity (a LifecycleOwner, so the
// screens can use lifecycleScope).
package g

import androidx.activity.ComponentActivity

open class k_2 : ComponentActivity()
