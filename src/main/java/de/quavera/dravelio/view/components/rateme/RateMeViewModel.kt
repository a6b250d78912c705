/*
 * Drives a rating prompt. It records that the prompt was shown, follows the star value the user
 * picks, and on submit reports the rating and emits a follow-up prompt code. The display
 * bookkeeping runs only after attachLifecycle has registered the observer, and only on the first
 * start. Rating events and prompt codes go out through LiveData, which is set directly on the main
 * thread and posted from other threads.
 */
package de.quavera.dravelio.view.components.rateme

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.RatingBar

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import de.quavera.dravelio.control.user2.IUserManager2
import de.quavera.dravelio.helper.TimeHelper
import de.quavera.dravelio.kibana.KibanaEventFactory
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository
import de.quavera.dravelio.repositories.contracts.SettingsRepository

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

import kotlin.math.ceil

import de.quavera.dravelio.kibana.KibanaClient
import androidx.lifecycle.ViewModel

class RateMeViewModel : ViewModel() {

    @Inject
    lateinit var context: Context
    @Inject
    lateinit var appInternals: AppInternalsRepository
    @Inject
    lateinit var userManager: IUserManager2
    @Inject
    lateinit var kibana: KibanaClient
    @Inject
    lateinit var settingsRepository: SettingsRepository
    @Inject
    lateinit var timeHelper: TimeHelper

    private val disposables = CompositeDisposable()

    /**
     * Cleared on the first onStart, so repeated starts of the same ViewModel count the prompt only
     * once.
     */
    private var pendingCheck = true
    private val ratingEvents = MutableLiveData<RatingEvent>()
    val liveRatingEvents = ratingEvents as LiveData<RatingEvent>
    private val ratingPrompt = MutableLiveData<Int>()

    val liveRatingPrompt = ratingPrompt as LiveData<Int>

    private fun <T> MutableLiveData<T>.postOrSetValue(value: T) {
        if (Looper.getMainLooper().thread == Thread.currentThread()) this.setValue(value) else this.postValue(
            value
        )
    }

    private val lifecycleObserver = object : DefaultLifecycleObserver {

        override fun onStart(owner: LifecycleOwner) {
            if (pendingCheck) {
                pendingCheck = false

                updateRatingState()
            }
        }

    }

    private fun updateRatingState() {
        // This counter feeds the limit that the debug screen's rating_request row checks against
        // 5.
        appInternals.increaseRateMeDisplayCount()
        appInternals.lastRateMeShown = timeHelper.currentTimeInMillis
    }

    fun onSubmit(view: View) {
        // Submitting before any rating change has produced an event does nothing.
        ratingEvents.value?.let { ratingEvent ->
            val stars = ratingEvent.rating.toInt()

            appInternals.hasUserRated = true

            val isSignedIn = userManager.getUser().let {
                it != null
            }
            // Because ceil rounding yields whole stars, only a rating of 5 passes this check.
            val isAboveMinRating = stars > 4
            // Both callbacks ignore the send result, and the prompt code below is emitted without
            // waiting for it.
            disposables.add(kibana.send(KibanaEventFactory.createRatingEvent(stars)).subscribe({
            }, {
            }))

            // A 5-star rating yields 2 whether or not the user is signed in. Lower ratings yield 3
            // for a signed-in user and 4 otherwise.
            ratingPrompt.postOrSetValue(
                when {
                    isAboveMinRating -> 2
                    isSignedIn -> 3
                    else -> 4
                }
            )
        }
    }

    fun onRatingChanged(bar: RatingBar, rating: Float, fromUser: Boolean) {
        // Fractional ratings round up, so 3.5 becomes 4.0. The event is re-emitted only when the
        // rounded value or the fromUser flag differs from the current event.
        val event = RatingEvent(ceil(rating.toDouble()).toFloat(), fromUser)
        if (ratingEvents.value != event)
            ratingEvents.postOrSetValue(event)
    }

    data class RatingEvent(val rating: Float, val fromUser: Boolean)

    fun attachLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(lifecycleObserver)
    }

    companion object {
        private val TAG = RateMeViewModel::class.java.simpleName
    }
}
