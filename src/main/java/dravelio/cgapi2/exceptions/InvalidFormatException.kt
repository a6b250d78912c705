/*
 * Signals a response whose format could not be parsed.
 */
package dravelio.cgapi2.exceptions

class InvalidFormatException : Exception()
