/*
 * Records the app launch when the observed lifecycle reaches onCreate. On the first launch ever it
 * sends a first-start event to Kibana and to Iterable; on later launches it sends a plain
 * app-start event to Kibana. setup waits on the main dispatcher for initJob before it registers
 * the observer. state moves from 0 to 1 once onCreate has run. Send errors pass through the
 * ignorer objects and are discarded.
 */
package de.quavera.dravelio.view.launch

import android.annotation.SuppressLint
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import com.dravelio.logging.Logger
import de.quavera.dravelio.iterable.IterableEvent
import de.quavera.dravelio.kibana.KibanaEventFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import de.quavera.dravelio.iterable.IterableRepository
import de.quavera.dravelio.kibana.KibanaClient
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import de.quavera.dravelio.repositories.contracts.AppsFlyerRepository
import de.quavera.dravelio.repositories.contracts.TelemetryRepository
import de.quavera.dravelio.tracking.ITrackingManager
import de.quavera.dravelio.view.base.BaseViewModel

class InitialLaunchViewModel : BaseViewModel() {

    companion object {
        private val TAG = InitialLaunchViewModel::class.java.simpleName
    }

    lateinit var iterable: IterableRepository

    lateinit var kibana: KibanaClient

    lateinit var telemetryRepository: TelemetryRepository

    lateinit var appsFlyerRepository: AppsFlyerRepository

    lateinit var logger: Logger

    lateinit var tracker: ITrackingManager

    /**
     * Stops this ViewModel from counting a second launch when onCreate fires again for a new
     * lifecycle.
     */
    private var launchHandled = false

    private val disposables = CompositeDisposable()
    /**
     * Initialised to 0 during construction, through the same main-thread check as every later
     * write.
     */
    private val mutableState = MutableLiveData<Int>().also { setLiveValue(it, 0) }

    val state: LiveData<Int> = mutableState

    private val lifecycleObserver = object : DefaultLifecycleObserver {

        @SuppressLint("CheckResult")
        override fun onCreate(owner: LifecycleOwner) {
            // Stores the first start time once; later writes keep the stored value.
            appsFlyerRepository.appFirstStart = 0L
            // Only the first launch of a process is counted and sent; later ones are logged as a
            // re-open.
            if (launchHandled || !telemetryRepository.shouldSendApplicationLaunch()) {
                logger.info().log(TAG, "current running process: app re-opened")
            } else {
                logger.info().log(TAG, "current running process: first app launch")
                launchHandled = true
                // first start: nothing counted yet and the first start event was never sent
                val isFirstStart = telemetryRepository.appLaunchCount == 0L && !telemetryRepository.hasTrackedFirstStart
                telemetryRepository.appLaunchCount = telemetryRepository.appLaunchCount + 1L
                if (isFirstStart) {
                    val event = KibanaEventFactory.createFirstStartEvent(KibanaEventFactory.createAppStartEvent())
                    // The id and the flag are stored before sending, so even if the send fails,
                    // the next launch is not treated as a first start.
                    telemetryRepository.setFirstStartEventId(event.header.eventId)
                    telemetryRepository.hasTrackedFirstStart = true
                    kibana.send(event)
                        .subscribe(Action { onFirstStartEventSent() }, { onFirstStartEventError(InitialLaunchFirstStartErrorIgnorer, it) })

                    iterable.trackEvent(IterableEvent.CLIENT_FIRST_START)
                        .subscribe(Action { onIterableFirstStartSent() }, { onIterableFirstStartError(InitialLaunchIterableErrorIgnorer, it) })
                } else {
                    kibana.send(KibanaEventFactory.createAppStartEvent())
                        .subscribe(Action { onReopenSent() }, { onReopenError(InitialLaunchReopenErrorIgnorer, it) })
                }
            }
            // Returns early when state is already 1, so observers see no repeated value.
            state.value?.let { if (it == 1) return }
            setLiveValue(mutableState, 1)
        }

        private fun onReopenSent() {}

        // Hands the error to the given handler, which here is InitialLaunchReopenErrorIgnorer.
        private fun onReopenError(onError: (Throwable) -> Unit, err: Throwable) {
            onError(err)
        }

    }

    /**
     * Disposes the CompositeDisposable when the ViewModel is cleared.
     */
    override fun onCleared() {
        disposables.dispose()
    }

    /**
     * Returns the launched Job; the observer is only added once initJob has completed.
     */
    fun setup(lifecycle: Lifecycle) = scope.launch(Dispatchers.Main) {
        initJob.join()
        lifecycle.addObserver(lifecycleObserver)
    }

    private fun onFirstStartEventSent() {}

    /**
     * Forwards the error to the handler passed in, which is InitialLaunchFirstStartErrorIgnorer.
     */
    private fun onFirstStartEventError(onError: (Throwable) -> Unit, err: Throwable) {
        onError(err)
    }

    private fun onIterableFirstStartSent() {}

    /**
     * Forwards the error to the handler passed in, which is InitialLaunchIterableErrorIgnorer.
     */
    private fun onIterableFirstStartError(onError: (Throwable) -> Unit, err: Throwable) {
        onError(err)
    }

    /**
     * Same thread check as the public helper: setValue on the main thread, postValue from any
     * other.
     */
    private fun <T> setLiveValue(live: MutableLiveData<T>, value: T) {
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            live.setValue(value)
        } else {
            live.postValue(value)
        }
    }

}
