package de.quavera.dravelio.view.components.rateme

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.RatingBar

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.f

import de.quavera.dravelio.helper.TimeHelper
import de.quavera.dravelio.kibana.KibanaEventFactory

import javax.inject.Inject

import kotlin.math.ceil

import one.app.AppInternals
import one.app.SettingsRepository
import one.kibana.KibanaClient
import one.sf.b
import one.t1.h
import one.t1.l
import one.viewmodel.ZendeskComponentViewModel

class RateMeViewModel : ZendeskComponentViewModel() {

    @Inject
    lateinit var context: Context
    @Inject
    lateinit var appInternals: AppInternals
    @Inject
    lateinit var kibana: KibanaClient
    @Inject
    lateinit var settingsRepository: SettingsRepository
    @Inject
    lateinit var timeHelper: TimeHelper

    private val disposables = b()

    private var pendingCheck = true
    private val ratingEvents = l<RatingEvent>()
    val liveRatingEvents = ratingEvents as LiveData<RatingEvent>
    private val ratingPrompt = l<Int>()

    val liveRatingPrompt = ratingPrompt as LiveData<Int>

    private fun <T> l<T>.postValue(value: T) {
        if (Looper.getMainLooper().thread == Thread.currentThread()) this.n(value) else this.l(
            value
        )
    }

    private val lifecycleObserver = object : DefaultLifecycleObserver {

        override fun onStart(owner: h) {
            // The flag is cleared before the update, so the connect count and prompt timestamp are
            // recorded only on the first start of this view model.
            if (pendingCheck) {
                pendingCheck = false

                updateRatingState()
            }
        }

    }

    private fun updateRatingState() {
        appInternals.incConnectCount()
        appInternals.markRatePrompt(timeHelper.currentTimeInMillis)
    }

    fun onSubmit(view: View) {
        ratingEvents.e()?.let { e ->
            val stars = e.rating.toInt()

            appInternals.requestFeedback(true)

            val isSignedIn = userService.user.let {
                it != null
            }
            // Only a rating of 5 stars counts as above the minimum, since the rating is rounded up
            // to a whole number.
            val isAboveMinRating = stars > 4
            disposables.a(kibana.saveKibanaEvent(KibanaEventFactory.createRatingEvent(stars)).B({
            }, {
            }))

            // The code sent depends on the first true condition: 2 for a top rating, 3 for a
            // signed-in user, otherwise 4.
            ratingPrompt.postValue(
                when {
                    isAboveMinRating -> 2
                    isSignedIn -> 3
                    else -> 4
                }
            )
        }
    }

    fun onRatingChanged(bar: RatingBar, rating: Float, fromUser: Boolean) {
        // The rating is rounded up, so 3.5 becomes 4.0; an event equal to the current one is not
        // posted again.
        val event = RatingEvent(ceil(rating.toDouble()).toFloat(), fromUser)
        if (ratingEvents.e() != event)
            ratingEvents.postValue(event)
    }

    data class RatingEvent(val rating: Float, val fromUser: Boolean)

    fun attachLifecycle(lifecycle: f) {
        lifecycle.a(lifecycleObserver)
    }

    companion object {
        private val TAG = RateMeViewModel::class.java.simpleName
    }
}
