package de.quavera.dravelio.view.launch

import android.os.Bundle

import de.quavera.dravelio.R
import de.quavera.dravelio.view.CgViewModelFactory
import de.quavera.dravelio.view.base.BaseActivity

import javax.inject.Inject

/**
 * Activity around the first launch screen, which records the launch and then shows the launch
 * screen in the same container.
 */
class LaunchActivity : BaseActivity() {

    @Inject lateinit var vmFactory: CgViewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, ActualLaunchFragment())
                .commit()
        }
    }
}
