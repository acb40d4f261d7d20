// Stand-in for the material text-field component whose update() its click runs.
package input

open class ComponentUpdater {
    open fun update() {}
}
