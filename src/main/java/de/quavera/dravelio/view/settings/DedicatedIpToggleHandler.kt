/*
 * Binds SettingsViewModel.onClickDedicatedIp to one model as a Boolean callback. invoke passes the
 * flag on unchanged through invokeDedicatedIp.
 */
package de.quavera.dravelio.view.settings

import kotlin.jvm.internal.FunctionReferenceImpl

internal class DedicatedIpToggleHandler(model: SettingsViewModel) : FunctionReferenceImpl(1, model,
    SettingsViewModel::class.java, "onClickDedicatedIp",
    "onClickDedicatedIp(Z)V", 0), Function1<Boolean, Unit> {

    override fun invoke(p1: Boolean) {
        invokeDedicatedIp(p1)
    }

    /**
     * The receiver is always the model given to the constructor.
     */
    fun invokeDedicatedIp(p1: Boolean) {
        (receiver as SettingsViewModel).onClickDedicatedIp(p1)
    }

}
