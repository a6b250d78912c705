/*
 * Handles a recovered UserInfo by ignoring its value, logging success, setting parent.parent's
 * stateRecoverPurchase to 1 and then calling onRecoverSuccess.
 */
package de.quavera.dravelio.utils

import dravelio.cgapi2.model.users.UserInfo

import de.quavera.dravelio.utils.BillingViewModelUtils.TAG

import io.reactivex.functions.Consumer

internal class RecoverInfoConsumer (
    private val parent: RecoverPurchaseFunction
) : Consumer<UserInfo> {

    override fun accept(userInfo: UserInfo) {
        parent.parent.logger.info.log(TAG, "purchase recovery succeeded")
        parent.parent.stateRecoverPurchase.set(1)
        parent.parent.onRecoverSuccess()
    }
}
