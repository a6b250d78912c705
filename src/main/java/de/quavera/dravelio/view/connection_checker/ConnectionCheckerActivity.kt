package de.quavera.dravelio.view.connection_checker

import android.os.Bundle

import de.quavera.dravelio.R
import de.quavera.dravelio.view.base.BaseActivity
import de.quavera.dravelio.view.connectionchecker.ConnectionCheckerFragment

/**
 * Shows the connection checker on its own, as started from the launch and login screens' dialogs.
 */
class ConnectionCheckerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        // After recreation the fragment manager restores the fragment, and adding another would
        // stack a second checker.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, ConnectionCheckerFragment())
                .commit()
        }
    }
}
