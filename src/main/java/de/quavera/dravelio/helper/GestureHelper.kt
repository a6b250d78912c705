/*
 * Recognizes a fast horizontal fling that begins as a two-finger move and reports it by emitting
 * true on the injected subject. notifyTouchEvent feeds the detector and stamps timeDoubleTouch at
 * the first multi-pointer move. onFling consumes and clears that stamp, so each stamp serves at
 * most one fling.
 */
package de.quavera.dravelio.helper

import android.content.Context
import android.os.SystemClock
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.core.view.GestureDetectorCompat
import com.dravelio.logging.Logger
import io.reactivex.subjects.Subject
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

class GestureHelper(context: Context, private val logger: Logger, private val subject: Subject<Boolean>) {

    /**
     * Holds 0 when no multi-pointer move is pending; otherwise it holds the elapsedRealtime of the
     * first such move.
     */
    private var timeDoubleTouch = AtomicLong(0L)

    private val detector = GestureDetectorCompat(context, object :
        GestureDetector.SimpleOnGestureListener() {

        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            val time = timeDoubleTouch.getAndSet(0L)
            if (time != 0L && SystemClock.elapsedRealtime() - time < TimeUnit.SECONDS.toMillis(1)) {
                if (e1 != null && e2 != null) {
                    val deltaX = kotlin.math.abs(e1.x - e2.x)
                    val deltaY = kotlin.math.abs(e1.y - e2.y)
                    // Velocities arrive in pixels per second, and dividing by density gives dp per
                    // second. For example, 3000 px/s at density 3 is 1000 dp/s, which meets the
                    // horizontal threshold.
                    val dpVelocityX = kotlin.math.abs(velocityX / context.resources.displayMetrics.density)
                    val dpVelocityY = kotlin.math.abs(velocityY / context.resources.displayMetrics.density)
                    logger.info.log(TAG, "double touch fling: deltaX = $deltaX, deltaY = $deltaY, dpVeloX = $dpVelocityX, dpVeloY = $dpVelocityY")
                    if (dpVelocityX >= 1000 && dpVelocityY < 1000){
                        subject.onNext(true)
                        return true
                    }
                }
            }
            return false
        }

    })


    fun notifyTouchEvent(ev: MotionEvent){
        // single-pointer moves are not forwarded to the detector
        if (ev.actionMasked == MotionEvent.ACTION_MOVE && ev.pointerCount < 2) return
        if (ev.actionMasked == MotionEvent.ACTION_MOVE && ev.pointerCount >= 2){
            // compareAndSet keeps the earliest time, so later moves in the same gesture do not
            // push the one-second window forward.
            timeDoubleTouch.compareAndSet(0L, SystemClock.elapsedRealtime())
            detector.onTouchEvent(ev)
        } else detector.onTouchEvent(ev)
    }


    companion object {
        private val TAG = GestureHelper::class.java.simpleName
    }
}
