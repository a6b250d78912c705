/*
 * Forwards any throwable it receives straight to the wrapped Single emitter as an error.
 */
package de.quavera.dravelio.control.api2

import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer

internal class CertificateInfoErrorConsumer(private val emitter: SingleEmitter<*>) : Consumer<Throwable> {

    override fun accept(t: Throwable) = emitter.onError(t)

}
