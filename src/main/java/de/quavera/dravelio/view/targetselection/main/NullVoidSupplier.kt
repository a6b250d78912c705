package de.quavera.dravelio.view.targetselection.main

import one.dh.r

/**
 * Shared singleton supplier whose only possible result is null.
 */
class NullVoidSupplier private constructor() : r<Void?>(0), () -> Void? {

    override fun invoke(): Void? {
        return null
    }

    companion object {
        @JvmStatic
        val instance = NullVoidSupplier()
    }
}
