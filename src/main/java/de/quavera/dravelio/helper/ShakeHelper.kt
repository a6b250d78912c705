/*
 * Turns device shakes into events. init starts a Seismic ShakeDetector on the sensor manager, and
 * each detected shake pushes true into the supplied Subject. Because isInit is set before the
 * detector starts, repeated init calls do nothing.
 */
package de.quavera.dravelio.helper

import android.content.Context
import android.hardware.SensorManager
import androidx.core.content.ContextCompat
import com.squareup.seismic.ShakeDetector
import io.reactivex.subjects.Subject

class ShakeHelper(context: Context, private val subject: Subject<Boolean>) {
    private val sensorManager: SensorManager =
        ContextCompat.getSystemService(context, SensorManager::class.java) as SensorManager

    /**
     * Nothing resets isInit, so one instance starts at most one detector.
     */
    private var isInit: Boolean = false

    fun init() {
        if (!isInit) {
            isInit = true
            val sd = ShakeDetector(object : ShakeDetector.Listener {
                override fun hearShake() {
                    subject.onNext(true)
                }
            })
            sd.setSensitivity(11)
            sd.start(sensorManager)
        }
    }
}
