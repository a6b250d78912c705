/*
 * Unchecked exception, constructible only inside its module, signalling an empty server candidate
 * list.
 */
package dravelio.vpnmanager.exceptions

class EmptyServerCandidateListException internal constructor() : RuntimeException()
