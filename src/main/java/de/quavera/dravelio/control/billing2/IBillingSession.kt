/*
 * Contract for one billing connection whose start and stop report integer status codes.
 */
package de.quavera.dravelio.control.billing2

import io.reactivex.Single

interface IBillingSession {

    val clientState: Int

    fun startSession(): Single<Int>

    fun stopSession(): Single<Int>

    fun internalIsReady(): Single<Boolean>

}
