package de.quavera.dravelio.view.components

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.AppUnderTest
import de.quavera.dravelio.view.components.connection_button.Cg8Button
import de.quavera.dravelio.view.launch.ActualLaunchActivity
import de.quavera.dravelio.view.main.FragmentMainBinding
import de.quavera.dravelio.view.main.MainFragment
import org.robolectric.Shadows.shadowOf

/** The home screen as a new user reaches it from the app's start: privacy consent (Agree), sign-up, home. */
fun AppUnderTest.homeScreen(): MainFragment {
    val privacy = launch(ActualLaunchActivity::class.java)
    privacy.findViewById<View>(R.id.button_agree)!!.performClick()
    settle()
    val signUp = launch(ActualLaunchActivity::class.java, shadowOf(app).nextStartedActivity)
    signUp.findViewById<TextView>(R.id.email_input)!!.text = "new.user@example.com"
    signUp.findViewById<TextView>(R.id.password_input)!!.text = "Travel-Safe-2026"
    signUp.findViewById<View>(R.id.button_sign_up)!!.performClick()
    settle()
    val home = launch(ActualLaunchActivity::class.java, shadowOf(app).nextStartedActivity) as FragmentActivity
    return home.supportFragmentManager.findFragmentById(R.id.fragment_container) as MainFragment
}

/** The home screen's binding, as its branding logic inflates it. */
val MainFragment.binding: FragmentMainBinding
    get() = DataBindingUtil.getBinding(requireView())!!

val MainFragment.connectionButton: Cg8Button
    get() = binding.connectionButton
