/*
 * Walks a new user through the app by real touches in Robolectric, from the privacy screen through
 * sign-in, sign-up, home, target selection, settings and connecting. Each step calls tap, which
 * scrolls the control into view, checks that it is fully on screen, and sends down and up events
 * at its centre to the root view. After each step, look draws the screen to a numbered PNG and
 * prints the visible view tree. Activities are passed on through the Intents that earlier screens
 * started, so the order of taps is the order of screens.
 */
package de.quavera.dravelio.control.application

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayout
import de.quavera.dravelio.R
import de.quavera.dravelio.view.app.AppActivity
import de.quavera.dravelio.view.components.connection_button.Cg8Button
import de.quavera.dravelio.view.launch.ActualLaunchActivity
import de.quavera.dravelio.view.main.homeScreen
import de.quavera.dravelio.view.main.waitFor
import de.quavera.dravelio.view.settings.SettingsActivity
import de.quavera.dravelio.view.settings.SettingsScreen
import de.quavera.dravelio.view.targetselection.main.TargetSelectionScreen
import dravelio.vpnmanager.model.ConnectionStatus
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVpnService

/**
 * A new user's way in by touch on a phone of 360 by 740 dp, from the first screen (sign-in, sign-up,
 * home, target selection, settings, dialogs, connect): each control tapped must be shown, not 0 px,
 * on the screen and the view a touch at its centre reaches.
 * Each screen passed is drawn to target/screens and its views listed on stdout.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class ScreenWalkTest {

    /**
     * Starts, settles and stops the activities under test; it is shared by every helper here.
     */
    private val app = AppUnderTest()

    /**
     * Counts the screenshots taken so far, so that file names sort in the order the screens were
     * reached.
     */
    private var shots = 0

    /**
     * Runs after the test, so activities are stopped even when an assertion fails partway.
     */
    @After
    fun stop() = app.stop()

    @Test
    fun newUserWalksInByTouch() {
        // Makes VpnService.prepare return null, so connecting needs no consent activity.
        ShadowVpnService.setPrepareResult(null)
        val privacy = app.launch(ActualLaunchActivity::class.java)
        tap(look("privacy", privacy), R.id.button_agree)
        // Launches the activity that the privacy screen's agree tap started, so it opens on the
        // sign-up form.
        val form = look("sign-up", app.launch(ActualLaunchActivity::class.java, shadowOf(app.app).nextStartedActivity))
        tap(form, R.id.button_existing_user)
        type(look("login", form), R.id.login_username_input, "walk.user@example.com")
        type(form, R.id.login_password_input, "Travel-Safe-2026")
        tap(form, R.id.button_login)
        // Signing in as a user with no account must raise an alert, and its positive button
        // dismisses it.
        app.settleUntil { ShadowDialog.getLatestDialog() != null }
        val unknown = ShadowDialog.getLatestDialog() as AlertDialog
        look("unknown user", unknown.window!!.decorView)
        tap(unknown.getButton(DialogInterface.BUTTON_POSITIVE))
        tap(form, R.id.button_forgot_password)
        type(look("recover account", form), R.id.email_input, "walk.user@example.com")
        (form as FragmentActivity).onBackPressedDispatcher.onBackPressed()
        tap(form, R.id.button_sign_up)
        type(look("sign-up", form), R.id.email_input, "walk.user@example.com")
        type(form, R.id.password_input, "Travel-Safe-2026")
        tap(form, R.id.button_sign_up)
        // Waits until sign-up has started the next activity, then launches it as the home screen.
        app.settleUntil { shadowOf(app.app).peekNextStartedActivity() != null }
        val home = look("home", app.launch(ActualLaunchActivity::class.java, shadowOf(app.app).nextStartedActivity, AppActivity::class.java)) as FragmentActivity

        tap(home, R.id.location_selection)
        val tabs = look("target selection", home).findViewById<TabLayout>(R.id.tabLayout)!!
        // Tab index 1 is the second tab, and the screenshot after it is named streaming.
        tap(tabs.getTabAt(1)!!.view)
        look("streaming", home)
        tap(tabs.getTabAt(0)!!.view)
        tap(TargetSelectionScreen.row(home, "France"))
        // Shows that the row picked in target selection reaches the home screen's location label.
        assertEquals("France", look("home", home).findViewById<TextView>(R.id.location_name)!!.text.toString())

        tap(home, R.id.settings)
        app.settleUntil { shadowOf(app.app).peekNextStartedActivity() != null }
        val settings = look("settings", app.launch(SettingsActivity::class.java, shadowOf(app.app).nextStartedActivity!!))
        tap(SettingsScreen.find(settings.window.decorView, "VPN")!!)
        tap(SettingsScreen.find(look("settings VPN", settings).window.decorView, "VPN protocol")!!)
        // Waits for a dialog other than the unknown-user alert, which is still the latest dialog
        // until the protocol sheet opens.
        app.settleUntil { ShadowDialog.getLatestDialog() != unknown }
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        look("protocols", sheet)
        tap(SettingsScreen.find(sheet, "WireGuard")!!)
        (settings as FragmentActivity).onBackPressedDispatcher.onBackPressed()

        tap(home.findViewById<Cg8Button>(R.id.connectionButton)!!.viewButton)
        // waitFor hands back the status reached, so a timeout shows up as a failed comparison, not
        // a hang.
        assertEquals(ConnectionStatus.CONNECTED, app.waitFor(home.homeScreen(), ConnectionStatus.CONNECTED))
        look("connected", home)
    }

    private fun look(screen: String, activity: Activity) = activity.also { look(screen, it.window.decorView) }

    /**
     * Fails with the resource entry name of the id when the activity has no such view.
     */
    private fun tap(activity: Activity, id: Int) = tap(activity.findViewById<View>(id) ?: error("no ${activity.resources.getResourceEntryName(id)}"))

    /** Taps the field [id] and types [text] into it. */
    private fun type(activity: Activity, id: Int, text: String) {
        val field = activity.findViewById<TextView>(id)!!
        tap(field)
        // Focus after the tap shows that the touch reached an input field, before the text is set
        // directly.
        assertTrue("${describe(field)} takes no input", field.hasFocus())
        field.text = text
    }

    /** Taps [view] as a finger would, at its centre, once it is shown on the screen (scrolled to, as a user would). */
    private fun tap(view: View) {
        // Asks the parents to scroll the whole view into sight at once, as a user would scroll to
        // it.
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        app.settle(300)
        val root = view.rootView
        val shown = Rect()
        val onScreen = view.getGlobalVisibleRect(shown)
        val name = describe(view)
        assertTrue("$name is not shown", view.isShown)
        assertTrue("$name is 0 px", view.width > 0 && view.height > 0)
        // The visible part must match the view's full size and lie inside the root, so a control
        // that is clipped or partly off screen fails.
        assertTrue("$name is off the screen", onScreen && shown.width() == view.width && shown.height() == view.height &&
            Rect(0, 0, root.width, root.height).contains(shown))
        val at = IntArray(2).also { root.getLocationOnScreen(it) }
        // Subtracts the root's position on screen so the coordinates are relative to the root that
        // receives the events; for a shown rect of (20,200,120,240) with the root at 0,0, the
        // touch lands at 70,220.
        val x = shown.exactCenterX() - at[0]
        val y = shown.exactCenterY() - at[1]
        val down = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        // Lets 200 ms pass between down and up, because Android delays the pressed state of views
        // inside scrolling containers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        // the view, or the row or control that holds it, takes the touch
        assertTrue("$name is not reached by a touch at its centre", generateSequence(view) { it.parent as? View }.any { it.isPressed })
        // The up event reuses the down time, so together they form one gesture; the later settle
        // lets click handlers and navigation run.
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        app.settle(2000)
    }

    /** Draws [root] to target/screens and prints each shown view's place and size. */
    private fun look(screen: String, root: View) {
        // Settles before drawing, so pending layout and animations show in the picture.
        app.settle(500)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Files are named by order and screen, such as 3-login.png, and the folder is created when
        // it is missing.
        val file = File("target/screens/${++shots}-$screen.png").apply { parentFile!!.mkdirs() }
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== $screen (${root.width} x ${root.height}) $file")
        fun walk(view: View, depth: Int) {
            // Hidden and gone views, and everything below them, are left out of the listing.
            if (view.visibility != View.VISIBLE) return
            println("  ".repeat(depth) + describe(view))
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i), depth + 1)
        }
        walk(root, 0)
    }

    private fun describe(view: View): String {
        val at = IntArray(2).also { view.getLocationOnScreen(it) }
        // Ids of 0 and below, such as View.NO_ID, print as empty; an id with no resource name
        // prints as its number.
        val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("${view.id}") else ""
        val text = (view as? TextView)?.text?.toString()?.take(40)?.let { " \"$it\"" } ?: ""
        return "${view.javaClass.simpleName} $id [${at[0]},${at[1]} ${view.width}x${view.height}]$text"
    }
}
