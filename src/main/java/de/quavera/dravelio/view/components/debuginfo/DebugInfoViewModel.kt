/*
 * Collects build, host, user and rating-prompt diagnostics into a list of key/value rows for a
 * debug screen. A lifecycle observer drives it. On create it subscribes to a refresh subject, and
 * the create, start and resume callbacks each push a tick into that subject. Ticks are throttled
 * on the io scheduler, and each tick that gets through rebuilds the whole list from the injected
 * repositories. The result is published to the LiveData only when it differs from the last value,
 * and destroy clears the subscription.
 */
package de.quavera.dravelio.view.components.debuginfo

import android.os.Looper

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import dravelio.vpnmanager.control.vpnmanager.IVpnManager3

import de.quavera.dravelio.control.user2.IUserManager2
import de.quavera.dravelio.helper.VersionHelper
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository
import de.quavera.dravelio.repositories.contracts.SettingsRepository
import de.quavera.dravelio.repositories.contracts.TelemetryRepository

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import de.quavera.dravelio.iterable.IterableRepository

class DebugInfoViewModel :ViewModel(){

    @Inject
    lateinit var appInternals : AppInternalsRepository
    @Inject
    lateinit var userManager: IUserManager2
    @Inject
    lateinit var iterableManager: IterableRepository
    @Inject
    lateinit var vpnManager: IVpnManager3

    @Inject
    lateinit var telemetry: TelemetryRepository

    @Inject
    lateinit var settingsRepository: SettingsRepository

    @Inject
    lateinit var versionHelper: VersionHelper

    /**
     * Holds the last published list and serves as both the output and the baseline for change
     * detection, so it stays null until the first build is posted.
     */
    private val debugInfoLiveData = MutableLiveData<List<DebugInfo>>()

    private val disposables = CompositeDisposable()
    private val observer : DefaultLifecycleObserver = object :DefaultLifecycleObserver{
        // The subscription is added before the first onNext below because a PublishSubject drops
        // items that arrive while it has no subscriber; ticks sent after onDestroy has cleared the
        // subscription are dropped the same way.
        override fun onCreate(owner: LifecycleOwner) {
            // rebuilds the list at most every 200 ms and only publishes it when it changed
            disposables.add(refreshSubject.observeOn(Schedulers.io()).throttleLast(200, TimeUnit.MILLISECONDS).subscribe({
                val lastInfo = debugInfoLiveData.value
                val newInfo = buildDebugInfo()
                // Lists compare element by element through DebugInfo's data-class equals, so a
                // rebuild with the same keys and values in the same order posts nothing.
                if(lastInfo == null || lastInfo != newInfo) {
                    debugInfoLiveData.postOnMainThread(newInfo)
                }
            },{
                // Errors are swallowed here, but in RxJava an error still ends this subscription,
                // so later ticks are not rebuilt until onCreate subscribes again.
                it.ignore()
            }))
            refreshSubject.onNext(0)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            disposables.clear()
        }

        override fun onResume(owner: LifecycleOwner) {
            refreshSubject.onNext(0)
        }

        override fun onStart(owner: LifecycleOwner) {
            refreshSubject.onNext(0)
        }
    }

    /**
     * The Int carries no meaning; only the arrival of an item triggers a rebuild.
     */
    private val refreshSubject : PublishSubject<Int> = PublishSubject.create()

    
    private fun Throwable.ignore(){
    }

    /**
     * Rows are appended in a fixed order, which is both the display order and part of the equality
     * check in the refresh.
     */
    private fun buildDebugInfo() : List<DebugInfo>{
        val result = arrayListOf<DebugInfo>()
        result.add(DebugInfo("api v1",settingsRepository.hostApiV1))
        result.add(DebugInfo("api v2", settingsRepository.hostApiV2))
        result.add(DebugInfo("api payment",settingsRepository.hostApiPayment))
        result.add(DebugInfo("build","2844"))
        result.add(DebugInfo("version",versionHelper.getVersionString()))
        // The distinct id row is present only when mdi is non-null.
        appInternals.mdi?.let {distinctId ->
            result.add(DebugInfo("kibana distinct id",distinctId))
        }
        val user = userManager.getUser()
        val hasTrial = user != null && userManager.hasTrialPlan(user)
        val isPremium = user != null && userManager.isPremium(user)

        result.add(DebugInfo("user_id",if(user==null) "no_user" else user.id.toString()))

        // The trial branch is checked first, so a user who is both on trial and premium gets only
        // the trial rows. A null user, or one with neither, gets no extra rows.
        when {
            user != null && hasTrial -> {
                // A missing or blank plan name is reported as an empty string rather than leaving
                // the row out.
                result.add(DebugInfo("trial_plan", user.subscription?.product?.plan?.name?.let {
                        plan ->
                    if (plan.isBlank()) {
                        null
                    } else {
                        plan
                    }
                } ?: ""))

                result.add(DebugInfo("has_mail",userManager.hasMail(user).toString()))
                // "true" here means the mail is not confirmed.
                result.add(DebugInfo("mail_confirmed",userManager.needsConfirmation(user).toString()))
            }
            user != null && isPremium -> {
                result.add(DebugInfo("premium",isPremium.toString()))
                // The product id is trimmed before the blank check, so an id made only of
                // whitespace also becomes an empty string.
                result.add(DebugInfo("in_app_product", user.subscription?.product?.googleProductId?.trim()?.let {
                        pid ->
                        if (pid.isBlank()) {
                            null
                        } else {
                            pid
                        }
                    } ?: ""))
            }
        }
        val timeEnoughConnected = telemetry.successfulConnectionCount >= 2L
        val promptsNotExceeded = appInternals.rateMeDisplayCounter < 5

        // The checks run in order and the first match wins. For example, with hasUserRated false,
        // 3 successful connections and a display counter of 5, the second check passes and the
        // result is "prompt count exceeded".
        val ratingRequest = when{
            appInternals.hasUserRated -> "user has rated"
            timeEnoughConnected.not() -> "too few connections"
            promptsNotExceeded.not() -> "prompt count exceeded"
            timeEnoughConnected && promptsNotExceeded -> "to request"
            else -> "cannot show"
        }
        result.add(DebugInfo("rating_request", ratingRequest))
        result.add(DebugInfo("Iterable ID", iterableManager.getIterableID() ?: "<?>"))
        return result
    }

    /**
     * On the main thread the value is set synchronously. From other threads, such as the io
     * scheduler used by the refresh, postValue hands the value to the main thread to apply later.
     */
    private fun <T> MutableLiveData<T>.postOnMainThread(value: T){
        if(Thread.currentThread() == Looper.getMainLooper().thread){
            this.value = value
        }else{
            this.postValue(value)
        }
    }

    data class DebugInfo(val key : String, val value: String)
}
