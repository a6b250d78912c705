/*
 * Queues the product group request each time the Single it backs is subscribed to, after reading
 * the payment address from the manager. A null address fails the Single with a
 * NullPointerException instead. ProductGroupsCallback receives the reply and ends the emitter.
 */
package dravelio.cgapi2.control

import dravelio.cgapi2.model.products.ProductGroup

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * Обрабатывает подписку на получение результата [Api2Manager.fetchProductGroups].
 * Если адрес payment не задан, отдает ошибку, иначе запрашивает группы продуктов у сервиса.
 * @hide
 */
internal class ProductGroupsSubscriber(val manager: Api2Manager,
                                       private val oauthHeader: Map<String, String>,
                                       private val groupName: String?,
                                       private val appsFlyerProperties: Map<String, String>,
                                       private val coupon: String?) : SingleOnSubscribe<List<ProductGroup>> {

    override fun subscribe(emitter: SingleEmitter<List<ProductGroup>>) {
        val payment = manager.payment
        if (payment == null) {
            emitter.onError(NullPointerException("api authorities not set"))
        } else {
            // The platform argument is fixed to "android", and groupName and coupon may be null;
            // both are passed to fetchProductGroups as they are.
            manager.api2Client.fetchProductGroups(
                    manager.apiCacheManager.cacheFetchProductGroups(),
                    payment,
                    oauthHeader, groupName, "android", appsFlyerProperties, coupon
            ).enqueue(ProductGroupsCallback(this, emitter))
        }
    }
}
