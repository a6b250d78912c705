package de.quavera.dravelio.view.targetselection.main

import one.dh.r

/**
 * Shared singleton supplier that always returns an empty string; use instance.
 */
class DefaultStringSupplier private constructor() : r<String>(0), () -> String {

    override fun invoke(): String {
        return ""
    }

    companion object {
        @JvmStatic
        val instance = DefaultStringSupplier()
    }
}
