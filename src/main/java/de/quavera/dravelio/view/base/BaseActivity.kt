/*
 * Base for the app's activities: each touch event is reported to Instabug before normal dispatch,
 * and ActivityUtils sets the screen orientation in whichever onCreate variant the system calls.
 */
package de.quavera.dravelio.view.base

import android.os.Bundle
import android.os.PersistableBundle
import android.view.MotionEvent

import androidx.appcompat.app.AppCompatActivity

import com.instabug.library.InstabugTrackingDelegate

import de.quavera.dravelio.utils.ActivityUtils

abstract class BaseActivity : AppCompatActivity() {

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        InstabugTrackingDelegate.notifyActivityGotTouchEvent(event, this);
        return super.dispatchTouchEvent(event);
    }

    /**
     * The system calls this variant instead of the one-argument onCreate for activities with a
     * persistable mode, so the orientation is set here as well.
     */
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        ActivityUtils.setScreenOrientation(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityUtils.setScreenOrientation(this)
    }
}
