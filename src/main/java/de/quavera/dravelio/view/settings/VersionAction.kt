package de.quavera.dravelio.view.settings

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Forwards the Boolean to onClickVersion; the signature string must match its (Z)V form.
 */
internal class VersionAction(receiver: Any?) : FunctionReferenceImpl(1, receiver, SettingsViewModelNew::class.java, "onClickVersion", "onClickVersion(Z)V", 0), (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = (receiver as SettingsViewModelNew).onClickVersion(p1)
}
