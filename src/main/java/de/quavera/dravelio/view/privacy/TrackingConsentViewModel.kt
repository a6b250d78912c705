/*
 * Records the user's answer on the tracking-consent screen and tells the UI to close. Both click
 * handlers queue the consent write on the io scheduler and then set liveFinishScreen to true
 * straight away, so the screen may finish before the write has run. The injected fields must be
 * set before either handler is called. setup only attaches an observer.
 */
package de.quavera.dravelio.view.privacy

import android.os.Looper

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import de.quavera.dravelio.repositories.contracts.AppInternalsRepository
import de.quavera.dravelio.repositories.contracts.SettingsRepository
import de.quavera.dravelio.tracking.Event
import de.quavera.dravelio.tracking.ITrackingManager
import de.quavera.dravelio.tracking.Property

import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class TrackingConsentViewModel : ViewModel() {

    @Inject lateinit var tracker: ITrackingManager
    @Inject lateinit var settingsRepository: SettingsRepository
    @Inject lateinit var appInternalsRepository: AppInternalsRepository

    /**
     * Collects the subscriptions started for the background consent write.
     */
    private val composite = CompositeDisposable()

    val liveFinishScreen = MutableLiveData<Boolean>()

    /**
     * This observer overrides no callbacks, so adding it in setup reacts to no lifecycle event.
     */
    private val lifecycleObserver: LifecycleObserver = object : DefaultLifecycleObserver {}

    fun setup(lifecycle: Lifecycle) {
        lifecycle.addObserver(lifecycleObserver)
    }

    fun onClickAgree() {
        onPrivacyConsent(consentGiven = true)
        nextValue(liveFinishScreen, true)
    }

    fun onClickOptOut() {
        onPrivacyConsent(consentGiven = false)
        nextValue(liveFinishScreen, true)
    }

    private fun onPrivacyConsent(consentGiven: Boolean) {
        // These steps run in order on an io thread. If one throws, the later steps are skipped and
        // the empty error handler swallows the error.
        composite.add(Completable.fromAction {
            appInternalsRepository.setHasShownPrivacyScreen(true)
            // 2 = consent given, 1 = opted out
            settingsRepository.privacyConsent = if (consentGiven) 2 else 1
            tracker.reinitTracking()
            if (consentGiven) {
                // Only when consent is given is this event sent, after reinit; its result and errors are
                // ignored.
                tracker.track(Event.INITIAL_TRACKING_CONSENT, Property.TRACKING_CONSENT_GIVEN).subscribe({}, {})
            }
        }.subscribeOn(Schedulers.io())
                .subscribe({ }, { }))
    }

    /**
     * On the main thread the value is set at once. Elsewhere it is posted and delivered to the
     * main thread later.
     */
    private fun <T> nextValue(liveData: MutableLiveData<T>, value: T) {
        if (Looper.getMainLooper().thread === Thread.currentThread()) {
            liveData.value = value
        } else {
            liveData.postValue(value)
        }
    }

    companion object {
        private val TAG = TrackingConsentViewModel::class.java.simpleName
    }
}
