/*
 * Adapts an untyped receiver into a (Boolean) -> Unit callback, and any receiver other than
 * SettingsViewModelNew fails at the cast when invoked.
 */
package de.quavera.dravelio.view.settings

/**
 * Forwards the Boolean to onClickOpenCrmArticleCatalog.
 */
internal class CrmArticleCatalogAction(private val receiver: Any?) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) = (receiver as SettingsViewModelNew).onClickOpenCrmArticleCatalog(checked)
}
