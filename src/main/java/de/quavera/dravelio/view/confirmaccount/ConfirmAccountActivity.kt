/*
 * Hosts ConfirmAccountFragment in the shared base layout, creating a new one only when the
 * container does not already hold an attached instance, as it would after recreation.
 */
package de.quavera.dravelio.view.confirmaccount

import android.os.Bundle

import de.quavera.dravelio.R
import de.quavera.dravelio.view.base.BaseActivity

class ConfirmAccountActivity : BaseActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        val f = supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (f !is ConfirmAccountFragment || !f.isAdded) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, ConfirmAccountFragment())
                .commitAllowingStateLoss()
        }
    }

    companion object {

        const val EXTRA_SHOW_OPTIONAL = "showOptional"
    }
}
