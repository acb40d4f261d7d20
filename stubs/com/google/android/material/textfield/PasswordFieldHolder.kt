// Stand-in for material's password toggle end icon delegate: textField is the password field.
package com.google.android.material.textfield

import android.widget.EditText

open class PasswordFieldHolder {
    @JvmField var textField: EditText? = null

    open fun refreshToggleState() {}
}
