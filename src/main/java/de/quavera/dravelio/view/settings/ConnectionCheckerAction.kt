package de.quavera.dravelio.view.settings

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Forwards the Boolean to onClickConnectionChecker; invoke throws if the receiver has another
 * type.
 */
internal class ConnectionCheckerAction(receiver: Any?) : FunctionReferenceImpl(1, receiver, SettingsViewModelNew::class.java, "onClickConnectionChecker", "onClickConnectionChecker(Z)V", 0), (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = (receiver as SettingsViewModelNew).onClickConnectionChecker(p1)
}
