/*
 * Hosts the split tunnel screen: it loads the base layout and, on first creation, places a new
 * SplitTunnelFragment into its fragment container.
 */
package de.quavera.dravelio.view.splittunnel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import de.quavera.dravelio.R
import de.quavera.dravelio.view.base.BaseActivity

class SplitTunnelActivity : BaseActivity() {

    fun getStartIntent(c: Context): Intent {
        return Intent(c, SplitTunnelActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_base)

        // Skipped on recreation, since the fragment manager restores the previous fragment and
        // adding another would duplicate it.
        if (savedInstanceState == null) {
            initFragment(SplitTunnelFragment.newInstance())
        }
    }

    private fun initFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_container, fragment)
        transaction.commit()
    }
}
