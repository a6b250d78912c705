/*
 * Runs once the launch flow is done: injects its fields, sets up AppViewModel with the activity
 * lifecycle and, only on a fresh start, puts MainFragment in the container, opens the Wi-Fi dialog
 * when the intent asks for it and routes the intent's deep link. The deep link view model receives
 * the intent's data, and the observer turns three link types into either an in-place target
 * selection or a ShortcutActivity start.
 */
package de.quavera.dravelio.view.app

import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import com.dravelio.logging.Logger

import de.quavera.dravelio.R
import de.quavera.dravelio.control.PrivateReceiver
import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.helper.GestureHelper
import de.quavera.dravelio.repositories.contracts.SettingsRepository
import de.quavera.dravelio.tracking.ITrackingManager
import de.quavera.dravelio.view.CgViewModelFactory
import de.quavera.dravelio.view.base.BaseActivity
import de.quavera.dravelio.view.deep_link.DeepLinkViewModelV2
import de.quavera.dravelio.view.hotspot.WifiProtectionDialog
import de.quavera.dravelio.view.main.MainFragment
import de.quavera.dravelio.view.shortcut.ShortcutActivity
import de.quavera.dravelio.view.targetselection.main.TargetSelectionFragment

import javax.inject.Inject

/**
 * The app's activity once the user is through the launch flow: sets its view model going and
 * shows the home screen.
 */
class AppActivity : BaseActivity() {

    @Inject lateinit var vmFactory: CgViewModelFactory
    @Inject lateinit var settingsRepository: SettingsRepository
    @Inject lateinit var gestureHelper: GestureHelper
    @Inject lateinit var mTracker: ITrackingManager
    @Inject lateinit var mLogger: Logger

    private lateinit var viewModel: AppViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        (applicationContext as CgApp).appComponent.newActivitySubComponent().inject(this)
        // Injection comes before super.onCreate, so the fields are set before the base class and
        // any restored fragments run.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        viewModel = ViewModelProvider(this, vmFactory).get(AppViewModel::class.java)
        viewModel.setUp(lifecycle)
        // An empty container means a fresh start; after recreation the fragment manager has
        // restored the screen, and the intent's dialog and link are not handled again.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, MainFragment())
                .commit()
            // what the app was opened for: the Wi-Fi notification's dialog, or a link (the launcher shortcuts)
            if (intent.action == PrivateReceiver.ACTION_LAUNCH_WIFI_DIALOG) {
                // The dialog gets a copy of the intent's extras.
                startActivity(Intent(this, WifiProtectionDialog::class.java).putExtras(intent))
            }
            val deepLinkViewModel = ViewModelProvider(this, vmFactory)[DeepLinkViewModelV2::class.java]
            // Types 12, 13 and 14 map to the first-favourite, best-location and last-selected
            // shortcuts; a null link or any other type returns without a reset.
            deepLinkViewModel.getLiveActiveDeepLink().observe(this) { link ->
                val shortcut = when (link?.type) {
                    12 -> ShortcutActivity.SHORTCUT_FIRST_FAVORITE
                    13 -> ShortcutActivity.SHORTCUT_BEST_LOCATION
                    14 -> ShortcutActivity.SHORTCUT_LAST_SELECTED
                    else -> return@observe
                }
                deepLinkViewModel.resetDeepLink()
                // favourites: the deep link view model's steps, the target selection on its third tab, opened as home opens it
                if (shortcut == ShortcutActivity.SHORTCUT_FIRST_FAVORITE) {
                    deepLinkViewModel.targetRepository.lastSelectedTabIndex = 2
                    supportFragmentManager.beginTransaction().replace(R.id.fragment_container, TargetSelectionFragment()).addToBackStack(null).commit()
                } else startActivity(Intent(this, ShortcutActivity::class.java).putExtra(ShortcutActivity.SHORTCUT_EXTRA, shortcut))
            }
            // Posted after the observer is attached, so the link given here reaches it; the
            // intent's data can be null.
            deepLinkViewModel.postNewDeepLink(intent.data)
        }
    }
}
