/*
 * Hosts the settings fragment in the shared base layout; getStartIntent builds the intent that
 * opens this activity.
 */
package de.quavera.dravelio.view.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import de.quavera.dravelio.R
import de.quavera.dravelio.view.base.BaseActivity

/**
 * Hosts the settings screen for the side menu.
 */
class SettingsActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun getStartIntent(context: Context): Intent = Intent(context, SettingsActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        // After recreation the fragment manager restores the earlier fragment, so this check stops
        // a second settings fragment being placed on top.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, SettingsFragmentNew()).commit()
        }
    }
}
