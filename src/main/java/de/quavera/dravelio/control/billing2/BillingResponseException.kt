/*
 * Unchecked exception that carries the integer billing response code that caused it.
 */
package de.quavera.dravelio.control.billing2

class BillingResponseException(val response: Int) : RuntimeException()
