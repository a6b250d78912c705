/*
 * Shows the Wi-Fi screen by putting a WifiFragment into the container of the base layout, and
 * keeps the instance it created in a field until onStop.
 */
package de.quavera.dravelio.view.wifi

import android.os.Bundle

import androidx.fragment.app.Fragment

import de.quavera.dravelio.R
import de.quavera.dravelio.view.base.BaseActivity

class WifiActivity : BaseActivity() {

    var viewModel: WifiViewModel? = null

    private var fragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)

        // commit only schedules the transaction, so the lookup can return null before it runs; the
        // cached field covers that gap.
        val currentFragment = supportFragmentManager.findFragmentById(R.id.fragment_container) ?: fragment
        if (currentFragment == null || !currentFragment.isAdded) {
            fragment = WifiFragment().also {
                supportFragmentManager.beginTransaction().replace(R.id.fragment_container, it).commit()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Once this is cleared, a later onCreate relies only on the FragmentManager lookup.
        fragment = null
    }
}
