/*
 * Exposes a supplied ViewModelStore as a ViewModelStoreOwner, returning the same store instance on
 * every access.
 */
package de.quavera.dravelio.view.components.stickydialog

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class StickyDialogViewModelStoreOwner(
    private val vmStore: ViewModelStore,
) : ViewModelStoreOwner {

    override val viewModelStore: ViewModelStore
        get() = vmStore

}
