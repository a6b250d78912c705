/*
 * Declares the Dagger subcomponent that injects dependencies into OptionsDialogFragment.
 */
package de.quavera.dravelio.view.targetselection.optionsdialog

import dagger.Subcomponent

interface OptionsDialogScreen
{
    @Subcomponent
    interface SubComponent {
        fun inject(fragment: OptionsDialogFragment)
    }
}
