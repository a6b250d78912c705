/*
 * Exposes a LiveData flag that turns true once 90 seconds have passed since observeLifecycle was
 * first called, checked only while the observed lifecycle is started. On each start a 250 ms timer
 * calls checkTimeout at once and then repeatedly; stopping clears the timer. The start time is
 * recorded once, and nothing here sets the flag back to false.
 */
package de.quavera.dravelio.view.components.loadingspinner

import android.os.Looper
import android.os.SystemClock

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class SpinnerAlertDialogViewModel : ViewModel() {

  // Tracks all subscriptions (timers) so they can be disposed of.
  private val disposables: CompositeDisposable = CompositeDisposable()

  private val startTimeMillis: AtomicLong = AtomicLong(0L)
  private val showSpinnerLive = MutableLiveData<Boolean>(false)

  private val showSpinner: LiveData<Boolean> = showSpinnerLive

  fun getShowSpinner(): LiveData<Boolean> {
    return showSpinner
  }

  // Attach to your fragment/activity lifecycle
  fun observeLifecycle(lifecycle: Lifecycle) {
    lifecycle.addObserver(lifecycleObserver)
    // compareAndSet only succeeds while the value is still 0, so the first call fixes the start
    // time and later calls keep it.
    startTimeMillis.compareAndSet(0L, SystemClock.elapsedRealtime())
  }

  private val lifecycleObserver: LifecycleObserver = object : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
      
    }

    override fun onDestroy(owner: LifecycleOwner) {
      
    }

    override fun onPause(owner: LifecycleOwner) {
      
    }

    override fun onResume(owner: LifecycleOwner) {
      
    }

    override fun onStart(owner: LifecycleOwner) {
      disposables.add(
          Observable
              .interval(
                  0L,
                  250L,
                  TimeUnit.MILLISECONDS
              )
              .doOnNext { t ->
                try {
                  // Interval ticks arrive on a background scheduler thread, so setLiveValue takes
                  // the postValue path here.
                  checkTimeout()
                } catch (error: Throwable) {
                  
                }
              }
              .subscribeOn(Schedulers.io())
              .subscribe(
                  { t -> }
              ) { error -> }
      )
    }

    override fun onStop(owner: LifecycleOwner) {
      // Drop the running timer while stopped
      disposables.clear()
    }
  }

  private fun checkTimeout() {
    // 0 means observeLifecycle has not recorded a start yet.
    if (startTimeMillis.get() == 0L) return

    val now: Long = SystemClock.elapsedRealtime()
    // E.g. start at 10,000 ms and now at 100,000 ms: 90,000 >= 90,000, so the flag becomes true.
    if (now - startTimeMillis.get() >= spinnerTimeoutMillis) {
      // Only the first crossing posts; later ticks find true and skip it.
      if (showSpinnerLive.value != true) {
        showSpinnerLive.setLiveValue(true)
      }
    }
  }

  // Set LiveData value depending on the current thread.
  private fun <T> MutableLiveData<T>.setLiveValue(value: T) {
    if (Thread.currentThread() === Looper.getMainLooper().thread) {
      this.setValue(value)
    } else {
      this.postValue(value)
    }
  }

  companion object {
    private val spinnerTimeoutMillis: Long = TimeUnit.SECONDS.toMillis(90L)
  }
}
