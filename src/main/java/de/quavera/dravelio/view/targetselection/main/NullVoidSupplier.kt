/*
 * Returns null for a Void? result, shared as one stateless instance.
 */
package de.quavera.dravelio.view.targetselection.main


class NullVoidSupplier private constructor() : () -> Void? {

    override fun invoke(): Void? {
        return null
    }

    companion object {
        @JvmStatic
        val instance = NullVoidSupplier()
    }
}
