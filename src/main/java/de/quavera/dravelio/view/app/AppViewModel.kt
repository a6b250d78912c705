/*
 * Keeps the dedicated IP entries in the repository fresh by re-verifying one due entry on a fixed
 * timer and refreshing API status each time the observed lifecycle resumes. After initJob
 * completes, setUp registers the resume observer and, once per view model, starts an interval
 * whose ticks run the check. Each check picks at most one entry, asks the API manager to verify
 * its token and writes the outcome back through putInfo before asking the settings view model, if
 * one is still alive, to recompute its list. All subscriptions share one CompositeDisposable that
 * is disposed in onCleared.
 */
package de.quavera.dravelio.view.app

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import dravelio.cgapi2.model.dedicated_ip.DedicatedIPInfo
import de.quavera.dravelio.view.settings.SettingsViewModelNew
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.min
import dravelio.cgapi2.control.IApi2Manager
import de.quavera.dravelio.repositories.contracts.ApiRepository
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository
import de.quavera.dravelio.repositories.contracts.DedicatedIpInfoRepository
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import de.quavera.dravelio.view.base.BaseViewModel
import org.joda.time.DateTime

class AppViewModel : BaseViewModel() {
    companion object {
        /**
         * Verification state 1 is treated as fresh for 5 minutes (300000 ms) and state 2 for 1
         * hour (3600000 ms).
         */
        private val minIntervalMillis = TimeUnit.MINUTES.toMillis(5)
        private val maxIntervalMillis = TimeUnit.HOURS.toMillis(1)
        /**
         * Half the shorter freshness window: min(300000, 3600000) / 2 = 150000 ms, so polling runs
         * every 2.5 minutes.
         */
        private val pollIntervalMillis = min(minIntervalMillis, maxIntervalMillis).div(2)
    }

    lateinit var apiRepository: ApiRepository

    lateinit var apiManager: IApi2Manager

    lateinit var dipRepository: DedicatedIpInfoRepository

    lateinit var appInternals: AppInternalsRepository

    /**
     * Prevents a second timer when setUp is called more than once.
     */
    private var timerStarted = false

    private val mHandleKeyListener =
            AtomicReference<HandleKeyListener>(HandleKeyListener.create())
    private val settingsViewModelRef = AtomicReference(WeakReference<SettingsViewModelNew>(null))
    /**
     * Starts at Long.MIN_VALUE until a caller sets it; this class only stores and returns it.
     */
    private val lastCheckMillis = AtomicLong(Long.MIN_VALUE)
    private val disposables = CompositeDisposable()

    /**
     * True while a verification request is in flight, so overlapping ticks skip instead of sending
     * parallel requests.
     */
    private val checkRunning = AtomicBoolean(false)

    private fun checkDedicatedIp(
            tick: Long,
    ) {
        val dateTime = DateTime.now()
        val now = dateTime.millis
        // first entry that is not final (3), not expired and not verified recently
        // (state 1 is re-checked after 5 minutes, state 2 after 1 hour)
        val serverIpInfo = dipRepository.infoList.filter { info ->
            (info.uuid == null || info.validityState == 3 ||
                    (info.expiredAt != null && !dateTime.isBefore(info.expiredAt)) ||
                    (info.validityState == 1 && (now - info.lastVerified) <= minIntervalMillis) ||
                    (info.validityState == 2 && (now - info.lastVerified) <= maxIntervalMillis)).not()
        }.firstOrNull()
        val uuid = serverIpInfo?.uuid
        // compareAndSet claims the flag only when no check is running; if it fails, this tick does
        // nothing and the entry is picked again on a later tick.
        serverIpInfo?.takeIf { checkRunning.compareAndSet(false, true) }?.run {
            val token = serverIpInfo.token
            apiManager.verifyDedicatedIpServers(listOf(token!!)).doOnSuccess { list ->
                val verifyStateTime = System.currentTimeMillis()
                val serverIpInfo = list.firstOrNull { it.token == token }
                // Exactly one address family must be present; a missing match, two null addresses
                // or two present addresses all store the entry as state 3, which the filter above
                // then never selects again.
                if (serverIpInfo == null || ((serverIpInfo.ipv4 == null) == (serverIpInfo.ipv6 == null)))
                    dipRepository.putInfo(
                        DedicatedIPInfo(
                            uuid,
                            null,
                            null,
                            "",
                            "",
                            token,
                            0,
                            null,
                            verifyStateTime,
                            3
                        )
                    )
                else
                    dipRepository.putInfo(
                        DedicatedIPInfo(
                            uuid,
                            serverIpInfo.ipv4,
                            serverIpInfo.ipv6,
                            serverIpInfo.countryCode,
                            serverIpInfo.city,
                            token,
                            serverIpInfo.runtime,
                            serverIpInfo.expiredAt,
                            verifyStateTime,
                            2
                        )
                    )
            }.onErrorReturn { emptyList() }.doFinally {
                // doFinally runs after success and after an error mapped to an empty list;
                // clearing the flag here lets the next tick start a new check.
                getSettingsViewModel()?.recomputeList()
                checkRunning.set(false)
            }.subscribe({ }, { })
                .let(disposables::add)
        }
    }

    override fun onCleared() {
        // Also stops the polling interval and any pending verification or status request.
        disposables.dispose()
    }

    private val lifecycleObserver: LifecycleObserver = object : DefaultLifecycleObserver {
        // Every resume triggers a status refresh on the io scheduler, and any errors are ignored.
        override fun onResume(owner: LifecycleOwner) {
            apiRepository.updateApiStatus()
                    .subscribeOn(Schedulers.io())
                    .subscribe({}, {})
                    .let(disposables::add)
        }
    }

    fun setUp(lifecycle: Lifecycle) = scope.launch(Dispatchers.Main) {
        // The observer and timer are registered only after initJob has completed.
        initJob.join()
        lifecycle.addObserver(lifecycleObserver)
        if (!timerStarted) {
            timerStarted = true
            // The zero initial delay runs the first check right away, then once every 150000 ms.
            Observable.interval(0L, pollIntervalMillis, TimeUnit.MILLISECONDS)
                    .doOnNext(this@AppViewModel.periodicConsumer)
                    .subscribeOn(Schedulers.io())
                    .run { subscribe({ }, { }) }
                    .let(disposables::add)
        }
    }

    /**
     * Bridges interval ticks to checkDedicatedIp, which ignores the tick value.
     */
    private val periodicConsumer = Consumer<Long> { checkDedicatedIp(it) }

    fun getLastCheckMillis() = lastCheckMillis.get()

    fun setLastCheckMillis(value: Long) {
        lastCheckMillis.set(value)
    }

    /**
     * Returns null when the referent is unset or has been garbage collected, so callers must
     * handle a missing settings view model.
     */
    fun getSettingsViewModel() = settingsViewModelRef.get()?.get()

    fun getHandleKeyListener(): HandleKeyListener = mHandleKeyListener.get()
}
