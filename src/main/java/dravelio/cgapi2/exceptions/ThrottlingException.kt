/*
 * Carries a response time and a retry-after value; equality compares both.
 */
package dravelio.cgapi2.exceptions

data class ThrottlingException(val responseTime: Long, val retryAfter: Long) : Exception()
