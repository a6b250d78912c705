/*
 * Declares blub, which returns a Double for a String, and test, which returns nothing.
 */
package de.quavera.dravelio.widget

interface Test {
    fun blub(text: String): Double
    fun test(a: Int, b: Long)
}
