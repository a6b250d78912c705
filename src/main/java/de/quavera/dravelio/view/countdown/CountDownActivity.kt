/*
 * Hosts CountDownFragment in the shared base layout, keeping an attached instance restored into
 * the container and otherwise replacing the container's content with a new one.
 */
package de.quavera.dravelio.view.countdown

import android.os.Bundle

import de.quavera.dravelio.R
import de.quavera.dravelio.view.base.BaseActivity

class CountDownActivity : BaseActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        val f = supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (f !is CountDownFragment || !f.isAdded) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, CountDownFragment())
                .commitAllowingStateLoss()
        }
    }
}
