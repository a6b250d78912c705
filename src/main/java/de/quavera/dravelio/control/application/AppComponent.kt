/*
 * Declares the entry points of the application's dependency graph. Three methods hand out
 * sub-components named for activities, fragments and view models. There is one inject overload for
 * each supported target class, covering the application, services, receivers, the tile service,
 * the widget provider, the shortcut activity and several managers.
 */
package de.quavera.dravelio.control.application

import de.quavera.dravelio.control.DummyService
import de.quavera.dravelio.control.InstallReferrerReceiver
import de.quavera.dravelio.control.PrivateReceiver
import de.quavera.dravelio.control.PublicReceiver
import de.quavera.dravelio.control.connectioncheck.ConnectionChecker
import de.quavera.dravelio.control.notification.NotificationCenter
import de.quavera.dravelio.control.shortcut.ShortcutManager
import de.quavera.dravelio.control.wifi.HotspotProtectionManager
import de.quavera.dravelio.control.wifi.LollipopWifiService
import de.quavera.dravelio.tracking.TrackingDataAggregatorImpl
import de.quavera.dravelio.tracking.TrackingManager
import de.quavera.dravelio.view.ActivitySubComponent
import de.quavera.dravelio.view.FragmentSubComponent
import de.quavera.dravelio.view.ViewModelSubComponent
import de.quavera.dravelio.view.quick_actions.VpnTileService
import de.quavera.dravelio.view.shortcut.ShortcutActivity
import de.quavera.dravelio.widget.AppWidgetProvider
import de.quavera.dravelio.widget.WidgetManager

interface AppComponent {

    fun newActivitySubComponent(): ActivitySubComponent

    fun newFragmentSubComponent(): FragmentSubComponent

    fun newViewModelSubComponent(): ViewModelSubComponent

    /**
     * Overloads are picked at compile time by the argument's static type. A subclass that has no
     * overload of its own therefore resolves to its parent's overload.
     */
    fun inject(target: CgApp)

    fun inject(target: ConnectionChecker)

    fun inject(target: NotificationCenter)

    fun inject(target: WidgetManager)

    fun inject(target: ShortcutManager)

    fun inject(target: HotspotProtectionManager)

    fun inject(target: LollipopWifiService)

    fun inject(target: DummyService)

    fun inject(target: TrackingDataAggregatorImpl)

    fun inject(target: TrackingManager)

    fun inject(target: AppWidgetProvider)

    fun inject(target: PrivateReceiver)

    fun inject(target: PublicReceiver)

    fun inject(target: InstallReferrerReceiver)

    fun inject(target: VpnTileService)

    fun inject(target: ShortcutActivity)

}
