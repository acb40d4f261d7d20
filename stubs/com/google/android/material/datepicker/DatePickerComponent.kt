// Stand-in for a material date picker class whose handleClick() a click runs; the use does not show
// which class it is.
package com.google.android.material.datepicker

open class DatePickerComponent {
    open fun handleClick() {}
}
