package de.quavera.dravelio.view.settings

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Forwards the Boolean to onClickSendZendeskLog; the receiver must be a SettingsViewModelNew.
 */
internal class ZendeskLogAction(receiver: Any?) : FunctionReferenceImpl(1, receiver, SettingsViewModelNew::class.java, "onClickSendZendeskLog", "onClickSendZendeskLog(Z)V", 0), (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = (receiver as SettingsViewModelNew).onClickSendZendeskLog(p1)
}
