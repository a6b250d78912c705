/*
 * Sets up the Wi-Fi protection view model and its dialog in order. onCreate injects the activity,
 * gets the view model and gives it the lifecycle and any saved state, then hands it the SSID from
 * the intent. The dialog is added only when none carries the tag "dialog" yet, so recreation keeps
 * a single dialog.
 */
package de.quavera.dravelio.view.hotspot

import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.view.CgViewModelFactory
import de.quavera.dravelio.view.base.BaseActivity

import javax.inject.Inject

/**
 * The Wi-Fi protection screen: holds the activity-scoped [WifiProtectionViewModel] for the network
 * named by the Wi-Fi notification (`EXTRA_SSID`, `EXTRA_SAVE`) and shows [MyDialogFragment] on it.
 */
class WifiProtectionDialog : BaseActivity() {

    @Inject lateinit var vmFactory: CgViewModelFactory

    private lateinit var viewModel: WifiProtectionViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        (applicationContext as CgApp).appComponent.newActivitySubComponent().inject(this)
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, vmFactory).get(WifiProtectionViewModel::class.java)
        viewModel.setup(lifecycle)
        viewModel.onViewStateRestored(savedInstanceState)
        // Without an SSID extra, onNewSSID is never called. EXTRA_SAVE defaults to false.
        intent.getStringExtra("EXTRA_SSID")?.let {
            viewModel.onNewSSID(it, intent.getBooleanExtra("EXTRA_SAVE", false))
        }
        // After recreation the fragment manager restores the earlier dialog, so a second one is
        // not added.
        if (supportFragmentManager.findFragmentByTag("dialog") == null) {
            MyDialogFragment().show(supportFragmentManager, "dialog")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Runs after super, and pairs with onViewStateRestored in onCreate.
        viewModel.onSaveInstanceState(outState)
    }
}
