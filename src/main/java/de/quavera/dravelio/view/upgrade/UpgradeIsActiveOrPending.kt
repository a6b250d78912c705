/*
 * Returns true when the flag is set or the code is -1 or -2.
 */
package de.quavera.dravelio.view.upgrade

internal object UpgradeIsActiveOrPending : (Boolean, Int) -> Boolean {
    override fun invoke(t1: Boolean, t2: Int): Boolean = t1 || -1 == t2 || -2 == t2
}
