/*
 * Signals that no billing client is stored; it is created with the current 1 to 4 state code.
 */
package de.quavera.dravelio.control.billing2

class ClientStateException(clientState: Int) : RuntimeException()
