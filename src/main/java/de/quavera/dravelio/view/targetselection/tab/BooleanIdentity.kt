/*
 * Returns its Boolean argument unchanged, so true stays true.
 */
package de.quavera.dravelio.view.targetselection.tab

private object BooleanIdentity : (Boolean) -> Boolean{
    override fun invoke(x: Boolean): Boolean {
        return x
    }
}
