/*
 * Shows an InfoFragment whose arguments are the launching intent's extras, which getStartIntent
 * builds from a title resource and text resources. A new intent delivered to a running instance
 * reloads the fragment with the new extras.
 */
package de.quavera.dravelio.view.info

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.annotation.StringRes

import de.quavera.dravelio.R
import de.quavera.dravelio.view.base.BaseActivity

class InfoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        // After recreation, the restored fragment keeps its arguments, so nothing is rebuilt.
        if (savedInstanceState == null) {
            initFragment(intent)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        initFragment(intent)
    }

    private fun initFragment(intent: Intent?) {
        val f = supportFragmentManager.findFragmentById(R.id.fragment_container) ?: InfoFragment()
        (f as InfoFragment).arguments = intent?.extras
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, f)
            .commit()
    }

    companion object {

        fun getStartIntent(c: Context, @StringRes titleRes: Int, @StringRes vararg textRes: Int): Intent {
            val intent = Intent(c, InfoActivity::class.java)
            val b = Bundle()
            b.putInt(InfoScreen.EXTRA_TITLE_RES, titleRes)
            // The vararg arrives as an IntArray: getStartIntent(c, t, a, b) stores [a, b], and
            // with no text resources an empty array is stored.
            b.putIntArray(InfoScreen.EXTRA_TEXT_RES, textRes)
            intent.putExtras(b)
            return intent
        }
    }
}
