package de.quavera.dravelio.view.targetselection.main

import one.dh.r

/**
 * Shared singleton supplier with no input; it always returns an empty string.
 */
class EmptyStringSupplier private constructor() : r<String>(0), () -> String {

    override fun invoke(): String {
        return ""
    }

    companion object {
        @JvmStatic
        val instance = EmptyStringSupplier()
    }
}
