package de.quavera.dravelio.view.launch

import android.os.Bundle

import de.quavera.dravelio.R
import de.quavera.dravelio.view.base.BaseActivity

class ActualLaunchActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        initFragment()
    }

    private fun initFragment() {
        val fragmentManager = supportFragmentManager
        val fragment = fragmentManager.findFragmentById(R.id.fragment_container)

        // Only adds the fragment when the container is empty, so after recreation the restored
        // fragment is kept instead of being replaced by a second one. The actual launch fragment
        // records the launch and then shows the launch screen.
        if (fragment == null) {
            fragmentManager
                .beginTransaction()
                .replace(R.id.fragment_container, ActualLaunchFragment())
                .commit()
        }
    }

    companion object {
        /**
         * Intent extra keys that callers use when starting this activity; renaming a value breaks
         * any intent built with the old string.
         */
        const val EXTRA_LAUNCH_FIX_PERMISSION = "launchFixLocationPermission"
        const val EXTRA_SKIP_TRIAL_SCREEN = "extraSkipTrialScreen"
    }
}
