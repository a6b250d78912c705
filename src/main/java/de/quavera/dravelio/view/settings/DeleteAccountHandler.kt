/*
 * Binds SettingsViewModel.onClickDeleteAccount to one model as a Boolean callback. invoke hands
 * the flag unchanged to invokeDeleteAccount.
 */
package de.quavera.dravelio.view.settings

import kotlin.jvm.internal.FunctionReferenceImpl

internal class DeleteAccountHandler(model: SettingsViewModel) : FunctionReferenceImpl(1, model,
    SettingsViewModel::class.java, "onClickDeleteAccount",
    "onClickDeleteAccount(Z)V", 0), Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        invokeDeleteAccount(p1)
    }

    /**
     * The receiver is always the model given to the constructor.
     */
    fun invokeDeleteAccount(p1: Boolean) {
        (receiver as SettingsViewModel).onClickDeleteAccount(p1)
    }

}
