/*
 * Forwards the Boolean it receives unchanged to the view model's onClickOpenCrmArticleCatalog,
 * holding no state of its own.
 */
package de.quavera.dravelio.view.settings

internal class CrmArticleCatalogClickHandler(private val viewModel: SettingsViewModel) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        viewModel.onClickOpenCrmArticleCatalog(value)
    }
}
