/*
 * Contract for the info screen, plus the extra keys that InfoActivity puts into its intent.
 */
package de.quavera.dravelio.view.info

import de.quavera.dravelio.view.base.AbstractView

interface InfoScreen {

    interface View : AbstractView

    companion object {

        const val EXTRA_TITLE_RES = "titleRes"
        const val EXTRA_TEXT_RES = "textRes"
    }
}
