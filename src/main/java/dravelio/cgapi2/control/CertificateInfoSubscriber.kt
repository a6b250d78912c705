/*
 * Starts the certificate info request each time the Single it backs is subscribed to, using apiV1
 * and apiV2 as read from the manager at that moment. When either of them is null, the Single fails
 * at once with a NullPointerException and no request is sent. Otherwise the call is queued, and
 * CertificateInfoCallback ends the emitter.
 */
package dravelio.cgapi2.control

import dravelio.cgapi2.model.certificate.CertInfos
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * Обрабатывает подписку на получение результата [Api2Manager.internalFetchCertificateInfo].
 * Вызывает метод сервиса, только если адреса apiV1 и apiV2 заданы, иначе отдает ошибку.
 * @hide
 */
internal class CertificateInfoSubscriber(val manager: Api2Manager,
                                         private val domainFronting: Boolean,
                                         private val oauthHeader: Map<String, String>,
                                         private val caHashOnly: Boolean,
                                         private val caInfo: Boolean,
                                         private val clientInfo: Boolean) : SingleOnSubscribe<CertInfos> {

    override fun subscribe(emitter: SingleEmitter<CertInfos>) {
        val apiV1 = manager.apiV1
        val apiV2 = manager.apiV2
        if (apiV1 == null || apiV2 == null) {
            emitter.onError(NullPointerException("api authorities not set"))
        } else {
            // The cache manager's value, chosen by the domainFronting flag, goes first; the header
            // map and the three flags are passed to fetchCertificateInfo unchanged.
            manager.api2Client.fetchCertificateInfo(
                    manager.apiCacheManager.cacheFetchCertificateInfos(domainFronting),
                    apiV1, apiV2, oauthHeader, caHashOnly, caInfo, clientInfo
            ).enqueue(CertificateInfoCallback(this, emitter))
        }
    }
}
