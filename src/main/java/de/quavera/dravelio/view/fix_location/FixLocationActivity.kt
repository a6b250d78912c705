/*
 * Hosts FixLocationFragment and sends Back presses to its view model instead of letting the
 * activity finish.
 */
package de.quavera.dravelio.view.fix_location

import android.os.Bundle

import de.quavera.dravelio.R
import de.quavera.dravelio.view.base.BaseActivity

class FixLocationActivity : BaseActivity() {

    /**
     * Set in onCreate to the restored or newly added fragment; onBackPressed needs it to be
     * initialised.
     */
    lateinit var fragment: FixLocationFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_base)

        var f = supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (f !is FixLocationFragment || !f.isAdded) {
            f = FixLocationFragment()
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, f)
                .commit()
        }
        fragment = f
    }

    override fun onBackPressed() {
        // super is not called, so Back never closes this screen by itself.
        fragment.viewModel.onClickUseLimitedWifiFeature()
    }
}
