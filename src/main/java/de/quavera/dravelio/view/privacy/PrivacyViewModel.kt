/*
 * Records the user's privacy consent and reports the privacy screen to kibana. When a bound
 * lifecycle starts, a coroutine waits for job and then sends a screen event. acceptPrivacy and
 * rejectPrivacy run onPrivacyConsentAsync, which also waits for job, stores the choice, starts or
 * stops the service quality session, may register funnel experiments, sends a consent event and
 * then signals consentLiveData. The lateinit dependencies must be assigned before either path
 * runs.
 */
package de.quavera.dravelio.view.privacy

import io.reactivex.schedulers.Schedulers

import android.annotation.SuppressLint
import android.os.Looper
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import de.quavera.dravelio.experiments.ExperimentKey
import de.quavera.dravelio.kibana.KibanaEventFactory
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import de.quavera.dravelio.experiments.AppFunnelExperimentManager
import de.quavera.dravelio.experiments.Experiments
import de.quavera.dravelio.experiments.MoveEmailScreenExperiment
import de.quavera.dravelio.experiments.MoveVpnPermissionScreenExperiment
import de.quavera.dravelio.kibana.KibanaTracker
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository
import de.quavera.dravelio.repositories.contracts.ExperimentSettings
import de.quavera.dravelio.repositories.contracts.SettingsRepository
import one.servicequality.session.ServiceQualitySession
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import de.quavera.dravelio.view.base.BaseViewModel
import kotlinx.coroutines.Dispatchers

class PrivacyViewModel : BaseViewModel() {

    companion object {
        private val TAG: String = PrivacyViewModel::class.java.simpleName
    }

    /**
     * Accessing any of these lateinit fields before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appInternalsRepository: AppInternalsRepository

    lateinit var settingsRepository: SettingsRepository

    lateinit var kibana: KibanaTracker

    lateinit var serviceQualitySession: ServiceQualitySession

    lateinit var appFunnelExperimentManager: AppFunnelExperimentManager

    lateinit var experiments: Experiments

    lateinit var experimentSettings: ExperimentSettings

    private val lifeCycleObserver = object : DefaultLifecycleObserver {

        @SuppressLint("CheckResult")
        override fun onStart(owner: LifecycleOwner) {
            scope.launch {
                try {
                    // wait for the view model's job before reporting the screen
                    job.join()

                    // The subscription is not kept, and any send error is ignored.
                    kibana.send(KibanaEventFactory.createScreenEvent("privacy_agreement"))
                        .subscribeOn(Schedulers.io())
                        .subscribe({}, {})
                } catch (t: Throwable) {
                    // Logs any failure, including an unassigned kibana, instead of propagating it.
                    Log.e(TAG, "Kibana injection error ${one.pg.e.b(t)}")
                }
            }
        }

    }

    /**
     * Cancels job, the same job both the screen report and the consent handler wait on.
     */
    override fun e() {
        job.cancel()
    }

    fun <T> setLiveDataValue(liveData: MutableLiveData<T>, value: T) {
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            liveData.setValue(value)
        } else {
            liveData.postValue(value)
        }
    }

    fun acceptPrivacy() {
        onPrivacyConsentAsync(true)
    }

    fun rejectPrivacy() {
        onPrivacyConsentAsync(false)
    }

    @SuppressLint("CheckResult")
    fun onPrivacyConsentAsync(accepted: Boolean): Deferred<Any> = scope.async(Dispatchers.IO) {
        try {
            job.join()
        } catch (t: Throwable) {
            // If the join throws, nothing is recorded and the consent flag stays unset.
            return@async
        }

        // the consent is handled only once
        if (consentHandled.getAndSet(true)) {
            // Only the first call passes, so a later accept or reject, even the opposite choice,
            // changes nothing.
            return@async
        }

        // Set for both accept and reject.
        appInternalsRepository.setHasShownPrivacyScreen(true)

        if (accepted) {
            // Stored consent codes are 2 for accepted and 1 for rejected.
            settingsRepository.privacyConsent = 2
            serviceQualitySession.start()
        } else {
            settingsRepository.privacyConsent = 1
            serviceQualitySession.stop()
        }

        // Called only after privacyConsent holds the new code.
        kibana.refreshConsent()

        // Example: rejecting never adds this experiment, and accepting adds it only when
        // INTRO_FLOW differs from its default and the move flag is on.
        if (accepted &&
            experiments.intValue(ExperimentKey.INTRO_FLOW) != ExperimentKey.INTRO_FLOW.ldDefault.intValue() &&
            experiments.booleanValue(ExperimentKey.APP_1387_MOVE_EMAIL_SCREEN)) {
            appFunnelExperimentManager.add(MoveEmailScreenExperiment(experiments, experimentSettings))
        }

        // trigger experiment
        if (accepted &&
            experiments.stringValue(ExperimentKey.VPN_PROFILE_PERMISSION) != ExperimentKey.VPN_PROFILE_PERMISSION.ldDefault.stringValue() &&
            experiments.booleanValue(ExperimentKey.APP_1395_MOVE_VPN_PERMISSION_SCREEN)) {
            appFunnelExperimentManager.add(MoveVpnPermissionScreenExperiment())
        }

        // Sent for both choices; with no subscribeOn, the subscription happens on the IO
        // dispatcher thread.
        kibana.send(KibanaEventFactory.privacyConsent())
            .subscribe({}, {})

        // Posted, since this runs off the main thread.
        setLiveDataValue(consentLiveData, true)
    }

    /**
     * Only ever set to true, so it signals that consent was handled, not which choice was made.
     */
    val consentLiveData = MutableLiveData<Boolean>()
    private val consentHandled = AtomicBoolean(false)
    fun bindLifecycle(lifecycle: Lifecycle) = lifecycle.addObserver(lifeCycleObserver)
}
