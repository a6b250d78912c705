/*
 * Shows the paywall screen by putting a PaywallFragment into the container of the shared base
 * layout, and only when that container holds no attached PaywallFragment.
 */
package de.quavera.dravelio.view.upgraderequired

import android.os.Bundle

import androidx.fragment.app.Fragment

import de.quavera.dravelio.R
import de.quavera.dravelio.view.base.BaseActivity

class PaywallActivity : BaseActivity() {
    companion object {
        const val EXTRA_PAYWALL_TYPE = "paywallType"

        const val PAYWALL_TYPE_SUBSCRIPTION_REQUIRED = 1
        const val PAYWALL_TYPE_SUBSCRIPTION_REQUIRED_FOR_TRIAL = 2
        const val PAYWALL_TYPE_SUBSCRIPTION_EXPIRED = 3
        const val PAYWALL_TYPE_TRIAL_EXPIRED = 4
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)

        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        // After recreation the FragmentManager restores the earlier fragment, so this check keeps
        // a second copy from replacing it; commitAllowingStateLoss commits even when state is
        // already saved.
        if (fragment !is PaywallFragment || !fragment.isAdded) {
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, PaywallFragment())
                .commitAllowingStateLoss()
        }
    }
}
