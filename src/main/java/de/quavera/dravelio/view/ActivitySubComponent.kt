/*
 * Declares inject methods that take an AppActivity or a WifiProtectionDialog as the target.
 */
package de.quavera.dravelio.view

import de.quavera.dravelio.view.app.AppActivity
import de.quavera.dravelio.view.hotspot.WifiProtectionDialog

interface ActivitySubComponent {
    fun inject(target: AppActivity)
    fun inject(target: WifiProtectionDialog)
}
