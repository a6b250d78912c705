/*
 * Builds and sends the purchase payload that recovers an OAuth token, once for each subscription
 * to the Single it backs. The payment address is read from the manager at subscribe time. If it is
 * null, the Single fails with a NullPointerException and nothing is sent; otherwise
 * OAuthTokenCallback handles the reply to the queued call.
 */
package dravelio.cgapi2.control

import android.util.Base64
import dravelio.cgapi2.model.oauth.OAuthToken
import dravelio.cgapi2.model.products.PayloadPurchaseInfo
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * Обрабатывает подписку на получение результата [Api2Manager.recoverOAuthTokenForPurchase].
 * Вызывает метод сервиса, только если адрес payment задан, иначе отдает ошибку.
 * @hide
 */
internal class OAuthTokenSubscriber(val manager: Api2Manager,
                                    private val purchaseToken: String,
                                    private val purchaseSignature: String,
                                    private val purchaseJson: String,
                                    private val isReset: Boolean,
                                    private val isRestore: Boolean,
                                    private val conversionData: Map<String, Any?>?,
                                    private val oauthHeader: Map<String, String>) : SingleOnSubscribe<OAuthToken> {

    override fun subscribe(emitter: SingleEmitter<OAuthToken>) {
        val payment = manager.payment
        if (payment == null) {
            emitter.onError(NullPointerException("api authorities not set"))
        } else {
            // The purchase JSON is Base64-encoded from its UTF-8 bytes, and NO_WRAP keeps line
            // breaks out of the encoded text.
            val encodedPurchaseJson = Base64.encodeToString(purchaseJson.toByteArray(), Base64.NO_WRAP)
            // The two Boolean flags are sent as the strings "1" and "0", while the purchase token
            // and signature go in unchanged.
            val purchaseInfo = PayloadPurchaseInfo(
                    signedData = purchaseToken,
                    signature = purchaseSignature,
                    rawSignedData = encodedPurchaseJson,
                    reset = if (isReset) "1" else "0",
                    restore = if (isRestore) "1" else "0",
                    appsFlyerProperties = conversionData
            )
            manager.api2Client.recoverOAuthTokenForPurchase(
                    manager.apiCacheManager.cacheRecoverOAuthTokenForPurchase(),
                    payment, oauthHeader, purchaseInfo
            ).enqueue(OAuthTokenCallback(manager, emitter))
        }
    }
}
