/*
 * Passes the given Boolean straight back, with no change at all.
 */
package de.quavera.dravelio.view.targetselection.tab

private object BooleanPassthrough : (Boolean) -> Boolean{
    override fun invoke(x: Boolean): Boolean {
        return x
    }

}
