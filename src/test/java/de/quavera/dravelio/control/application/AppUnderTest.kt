package de.quavera.dravelio.control.application

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import apiserver.ApiServer
import de.quavera.dravelio.R
import de.quavera.dravelio.view.launch.ActualLaunchActivity
import java.io.File
import java.io.FileInputStream
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService

/**
 * The app as Robolectric starts it from its manifest, with its API hosts set to the API server
 * stand-in on this machine (the key in src/test/keys that the stand-in serves is the one surefire's trust store holds).
 */
class AppUnderTest {

    val app: CgApp = RuntimeEnvironment.getApplication() as CgApp

    val server: ApiServer

    init {
        // The same password opens the PKCS12 file and its key entry.
        val password = "changeit".toCharArray()
        val keyStore = KeyStore.getInstance("PKCS12").apply {
            FileInputStream("src/test/keys/api.p12").use { load(it, password) }
        }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            .apply { init(keyStore, password) }.keyManagers
        // Null trust managers and a null random source take the JSSE defaults. Only the key
        // manager is set here.
        server = ApiServer(File("stubs/apiserver/targets.json"), SSLContext.getInstance("TLS").apply { init(keyManagers, null, null) })
        server.start()
        val host = "localhost:${server.port}"
        app.settingsStore.hostApiV1 = host
        app.settingsStore.hostApiV2 = host
        app.settingsStore.hostApiPayment = host
        app.settingsStore.hostDipApi = host
        // as the settings screen does when the environment changes
        app.apiManager.setAuthorities(host, host, host, host, host, "")
    }

    /** Runs the main looper and the app's background calls until nothing changes for a while. */
    fun settle(maxMillis: Long = 8000) {
        // Always runs for the full maxMillis, idling the looper every 50 ms so that background
        // calls can post back.
        val end = System.currentTimeMillis() + maxMillis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // A last idle runs whatever the final sleep let through.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the app until [done] holds or 15 s pass. */
    fun settleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        // done is checked only between 200 ms settles, so the wait can run past 15 s by one
        // settle.
        while (!done() && System.currentTimeMillis() < end) settle(200)
    }

    /**
     * Starts [first], then each activity the app starts in turn, and returns the one it rests on;
     * while that is not yet a [restsOn], waits up to 15 s more for the next one.
     */
    fun <T : Activity> launch(first: Class<T>, intent: Intent? = null, restsOn: Class<out Activity>? = null): Activity {
        // setup() takes the activity through create, start and resume.
        var activity: Activity = Robolectric.buildActivity(first, intent).setup().get()
        while (true) {
            settle()
            // Waits only when restsOn is given and has not been reached.
            if (restsOn != null && !restsOn.isInstance(activity)) settleUntil { shadowOf(app).peekNextStartedActivity() != null }
            // With no further started activity, the current one is where the app rests.
            val next = shadowOf(app).nextStartedActivity ?: return activity
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(next.component!!.className) as Class<Activity>
            // The next activity is built from the started intent, so its extras reach it.
            activity = Robolectric.buildActivity(type, next).setup().get()
        }
    }

    /**
     * A new user's sign-up from the app's start: launch, agree to the privacy consent, sign up on the
     * form with [email]; the launch the sign-up starts is the next started activity. The VPN
     * permission is given (Robolectric's default is not), so that launch skips the VPN profile screen.
     */
    fun signUp(email: String = "new.user@example.com") {
        ShadowVpnService.setPrepareResult(null)
        launch(ActualLaunchActivity::class.java).findViewById<View>(R.id.button_agree)!!.performClick()
        settle()
        // The consent click starts the next activity, which is built from that intent.
        val form = launch(ActualLaunchActivity::class.java, shadowOf(app).nextStartedActivity)
        form.findViewById<TextView>(R.id.email_input)!!.text = email
        form.findViewById<TextView>(R.id.password_input)!!.text = "Travel-Safe-2026"
        form.findViewById<View>(R.id.button_sign_up)!!.performClick()
        settle()
        settleUntil { shadowOf(app).peekNextStartedActivity() != null }
    }

    fun stop() = server.stop()

    companion object {

        /** The texts, hints and buttons of the views shown, one a line, in layout order. */
        fun describe(activity: Activity): String {
            val lines = mutableListOf("screen: ${activity.javaClass.simpleName}")
            fun walk(view: View) {
                // A hidden view hides its whole subtree.
                if (view.visibility != View.VISIBLE) return
                if (view is TextView) {
                    val kind = when (view) {
                        is EditText -> "field"
                        is android.widget.Button -> "button"
                        else -> "text"
                    }
                    // An empty text falls back to the hint, and blank results are skipped.
                    val shown = view.text?.toString().orEmpty().ifEmpty { view.hint?.toString().orEmpty() }
                    if (shown.isNotBlank()) lines += "$kind: $shown"
                }
                // Children are walked depth-first in index order, which gives the layout order.
                if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
            }
            walk(activity.window.decorView)
            return lines.joinToString("\n")
        }
    }
}
