/*
 * Runs the success callback for each delivered UserInfo and ignores the value itself, which may be
 * null.
 */
package de.quavera.dravelio.utils

import dravelio.cgapi2.model.users.UserInfo
import io.reactivex.functions.Consumer

class ActivationSuccessConsumer(private val onActivatePurchaseSuccess : () -> Unit) : Consumer<UserInfo> {

    override fun accept(t: UserInfo?) {
        onActivatePurchaseSuccess.invoke()
    }
}
