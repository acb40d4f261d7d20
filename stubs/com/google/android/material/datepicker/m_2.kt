// Stand-in for the material date picker class that this scrambled name points to; only C() is
// used.
package com.google.android.material.datepicker

open class m_2 {
    open fun C() {}
}
