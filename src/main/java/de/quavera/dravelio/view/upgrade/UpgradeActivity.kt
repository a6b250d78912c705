/*
 * Activity that places an UpgradeFragment into the base layout's container and defines the intent
 * key under which callers pass the conversion source.
 */
package de.quavera.dravelio.view.upgrade

import android.os.Bundle

import de.quavera.dravelio.R
import de.quavera.dravelio.view.base.BaseActivity

class UpgradeActivity : BaseActivity() {

    companion object {
        const val CONVERSION_SOURCE_IDENTIFIER : String = "conversionSource"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_base)

        val upgradeFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)

        // Adds the fragment only when none is attached, so a restored fragment is kept after
        // recreation.
        if (upgradeFragment == null || !upgradeFragment.isAdded) {
            // commitAllowingStateLoss lets the transaction go through even after state has been
            // saved.
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, UpgradeFragment()).commitAllowingStateLoss()
        }


    }
}
