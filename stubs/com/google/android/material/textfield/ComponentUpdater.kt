// Stand-in for the material text-field component whose update() its click runs.
package com.google.android.material.textfield

open class ComponentUpdater {
    open fun update() {}
}
