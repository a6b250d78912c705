package de.quavera.dravelio.view.settings

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Forwards the Boolean to onClickOpenCrmArticleCatalog; the signature string must match its (Z)V
 * form.
 */
internal class CrmArticleCatalogAction(receiver: Any?) : FunctionReferenceImpl(1, receiver, SettingsViewModelNew::class.java, "onClickOpenCrmArticleCatalog", "onClickOpenCrmArticleCatalog(Z)V", 0), (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = (receiver as SettingsViewModelNew).onClickOpenCrmArticleCatalog(p1)
}
