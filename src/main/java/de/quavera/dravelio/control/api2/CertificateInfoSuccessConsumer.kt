/*
 * Resolves a Single with the certificate infos it receives by passing each value to the emitter's
 * onSuccess.
 */
package de.quavera.dravelio.control.api2

import dravelio.cgapi2.model.certificate.CertInfos

import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer

internal class CertificateInfoSuccessConsumer(private val emitter: SingleEmitter<CertInfos>)
    : Consumer<CertInfos> {

    override fun accept(t: CertInfos) = emitter.onSuccess(t)

}
