package de.quavera.dravelio.view.login

import android.os.Bundle

import de.quavera.dravelio.R
import de.quavera.dravelio.utils.DeviceInfoUtils
import de.quavera.dravelio.view.base.BaseActivity
import de.quavera.dravelio.view.tvpin.TVPINFragment

class LoginActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        // A restored fragment is kept, so recreation does not stack a second login screen. A TV
        // logs in by PIN, with the regular login one step further.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, if (DeviceInfoUtils.isTV(this)) TVPINFragment() else LoginFragment())
                .commit()
        }
    }
}
