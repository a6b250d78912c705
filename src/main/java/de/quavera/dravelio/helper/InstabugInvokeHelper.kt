/*
 * Turns events on subject into a contact-support StickyDialog shown in a registered fragment.
 * register ties a subscription to the fragment's resume and pause cycle, and invokeInstabug
 * decides whether the dialog may appear.
 */
package de.quavera.dravelio.helper

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.instabug.library.Instabug
import de.quavera.dravelio.repositories.contracts.SettingsRepository
import de.quavera.dravelio.view.components.stickydialog.StickyDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.TimeUnit

class InstabugInvokeHelper(
    private val repository: SettingsRepository
) {

    val subject: Subject<Boolean> = PublishSubject.create()

    /**
     * throttleFirst passes the first event and drops any others in the next 500 ms, so a burst of
     * shakes or flings opens only one dialog.
     */
    private val observable = subject.throttleFirst(500, TimeUnit.MILLISECONDS)

    fun register(fragment: Fragment) {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {

            private var disposable: Disposable? = null

            override fun onResume(owner: LifecycleOwner) {
                disposable = observable.observeOn(AndroidSchedulers.mainThread())
                    .doOnNext {
                        invokeInstabug(fragment)
                    }.subscribe({}) {}

            }

            // Events emitted while paused are lost, because a PublishSubject does not replay them
            // to the next subscription.
            override fun onPause(owner: LifecycleOwner) {
                disposable?.dispose()
            }

        })
    }

    private fun invokeInstabug(fragment: Fragment){

        if (!Instabug.isEnabled()) return

        var taggedFragment = fragment.childFragmentManager.findFragmentByTag("progess")
        // Nothing is shown while a child fragment tagged "progess" is added.
        if (taggedFragment != null && taggedFragment.isAdded) return

        val lifecycle = fragment.lifecycle
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {

            taggedFragment = fragment.childFragmentManager.findFragmentByTag("dialog")
            // Shows the dialog only when no fragment is tagged "dialog" or the tagged StickyDialog
            // is no longer added, which keeps duplicates from stacking.
            if (taggedFragment == null || (taggedFragment is StickyDialog && !taggedFragment.isAdded))
                StickyDialog.contactSupportDialog()
                    .show(fragment.childFragmentManager, "dialog")
        }

    }
}
