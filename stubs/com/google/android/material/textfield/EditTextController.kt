// Stand-in for material's clear-text end icon delegate: editText is the field its click clears,
// refreshState() updates the icon afterwards.
package com.google.android.material.textfield

import android.widget.EditText

open class EditTextController {
    @JvmField var editText: EditText? = null

    open fun refreshState() {}
}
