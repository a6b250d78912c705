/*
 * Implements the branding contract on top of FragmentMainBinding. createBinding inflates
 * fragment_main, and each accessor casts the passed binding back to that type. The display methods
 * set the title and progress text and animate the connection button. When an animation completes,
 * they push the target state into a subject and set the location and status panel flags. The
 * subject is throttled and filtered before it reaches liveButtonAnimationFinished. Every
 * subscription sits in one CompositeDisposable that onDestroy clears, and all LiveData writes go
 * through nextValue so they can come from any thread.
 */
package de.quavera.dravelio.view.main

import android.content.Context
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton

import de.quavera.dravelio.R
import de.quavera.dravelio.databinding.FragmentMainBinding
import de.quavera.dravelio.databinding.FragmentStatusConnectionBinding
import de.quavera.dravelio.utils.MaterialUtils

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

/**
 * context is used here only for the ripple color lookup, and viewModel is bound into the inflated
 * layout.
 */
class BrandingLogicImpl(private val context: Context, private val viewModel: HomeViewModel) : BrandingLogic {

    /**
     * Holds the subject subscription plus one subscription per display call, so an animation
     * finishing after onDestroy no longer changes the panels.
     */
    private val composite = CompositeDisposable()
    private val subjectButtonAnimationEnd = PublishSubject.create<Int>()

    init {
        // The init block runs before the LiveData properties declared below are initialized; this
        // works only because the lambda reads mButtonAnimationFinished once an item arrives.
        // throttleLast keeps only the last state of each 500 ms window, so 3 followed by 2 within
        // one window emits 2, which the filter then drops, and the 3 is lost.
        composite.add(subjectButtonAnimationEnd
            .observeOn(Schedulers.io())
            .throttleLast(500, TimeUnit.MILLISECONDS)
            // only the settled states (1 = disconnected, 3 = connected) are forwarded
            .filter{buttonState -> buttonState == 1 || buttonState == 3}
            .subscribe({buttonEnd -> nextValue(mButtonAnimationFinished, buttonEnd)},
                {}))
    }

    /**
     * Set true only after a connected animation ends, and false in every other path.
     */
    private val mVisibleStatus = MutableLiveData<Boolean>()
    override val liveVisibleStatus: LiveData<Boolean>
        get() = mVisibleStatus

    /**
     * Set true only after a disconnected animation ends.
     */
    private val mVisibleLocation = MutableLiveData<Boolean>()
    override val liveVisibleLocation: LiveData<Boolean>
        get() = mVisibleLocation

    /**
     * Written from the io scheduler, so nextValue always posts these values.
     */
    private val mButtonAnimationFinished = MutableLiveData<Int>()
    override val liveButtonAnimationFinished: LiveData<Int>
        get() = mButtonAnimationFinished

    /**
     * attachToParent is false, so the returned root is not added to container here.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) : ViewDataBinding {
        val binding = DataBindingUtil.inflate<FragmentMainBinding>(inflater, R.layout.fragment_main, container, false)

        binding.viewModel = viewModel
        MaterialUtils.setRippleColor(binding.mainScreenUpgradeButton, ContextCompat.getColor(context, R.color.gray_light))
        return binding
    }

    /**
     * clear() disposes current subscriptions but, unlike dispose(), leaves the composite usable,
     * so later display calls still register.
     */
    override fun onDestroy() {
        composite.clear()
    }


    /**
     * Every accessor accepts only FragmentMainBinding; any other binding, including the status
     * layout binding, throws a RuntimeException without a message.
     */
    override fun getToolbar(binding: ViewDataBinding): Toolbar {
        if (binding is FragmentMainBinding) {
           return binding.toolbar
        } else {
            throw RuntimeException()
        }
    }

    override fun getUpgradeButton(binding: ViewDataBinding): View {
        if (binding is FragmentMainBinding) {
            return binding.mainScreenUpgradeButton
        } else {
            throw RuntimeException()
        }
    }

    override fun getConnectionButton(binding: ViewDataBinding): View {
        if (binding is FragmentMainBinding) {
            return binding.connectionButton
        } else {
            throw RuntimeException()
        }
    }

    override fun getDebugInfoList(binding: ViewDataBinding): RecyclerView {
        if (binding is FragmentMainBinding) {
            return binding.debugInfoList
        } else {
            throw RuntimeException()
        }
    }

    override fun getConversionWindow(binding: ViewDataBinding): LinearLayout {
        if (binding is FragmentMainBinding) {
            return binding.conversionWindow
        } else {
            throw RuntimeException()
        }
    }

    override fun getTopLeftCorner(binding: ViewDataBinding): LinearLayout {
        if (binding is FragmentMainBinding) {
            return binding.topLeftCorner

        } else {
            throw RuntimeException()
        }
    }

    override fun getWifiButton(binding: ViewDataBinding): MaterialButton {
        if (binding is FragmentMainBinding) {
            return binding.wifiWindow
        } else {
            throw RuntimeException()
        }
    }

    override fun getTrialTimeLeftTextView(binding: ViewDataBinding): TextView {
        if (binding is FragmentMainBinding) {
            return binding.trialTimeLeft
        } else {
            throw RuntimeException()
        }
    }

    /**
     * Unlike the accessors, this accepts only FragmentStatusConnectionBinding and silently does
     * nothing for other bindings.
     */
    override fun setTime(binding: ViewDataBinding, time: String?) {
        if (binding is FragmentStatusConnectionBinding) {
            binding.timer.text = time
        }
    }

    override fun displayVPNConnectedState(binding: ViewDataBinding) {
        if (binding is FragmentMainBinding) {
            binding.titleText.setText(R.string.label_vpn_connected)
            binding.progressText.visibility = View.GONE

            // Hide both dialogs while the switch is not yet in the connected state (3)
            if (binding.connectionButton.getSwitchState() != 3) {
                hideLocationControl()
                hideStatusInformation()
            }

            // setSwitchState returns an Completable
            val animationCompleted = binding.connectionButton.setSwitchState(
                3,
                true,
                communicateState = false
            )
            // Fire an event when the animation has finished
            composite.add(animationCompleted
                .subscribe(
                    {
                        // The 3 reaches liveButtonAnimationFinished only if no other state follows
                        // within the same throttle window.
                        subjectButtonAnimationEnd.onNext(3)
                        hideLocationControl()
                        showStatusInformation()
                    }, {}
                ))
        }
    }

    override fun displayVPNDisconnectedState(binding: ViewDataBinding) {
        if (binding is FragmentMainBinding) {
            binding.titleText.setText(R.string.label_vpn_not_connected)
            binding.progressText.visibility = View.GONE

            // Hide both dialogs while the switch is not yet in the disconnected state (1)
            if (binding.connectionButton.getSwitchState() != 1) {
                hideLocationControl()
                hideStatusInformation()
            }

            val animationCompleted = binding.connectionButton.setSwitchState(
                1,
                animated = true,
                communicateState = false
            )
            // Fire an event when the animation has finished
            composite.add(animationCompleted
                .subscribe(
                    {
                        // This path is the only one that shows the location control.
                        subjectButtonAnimationEnd.onNext(1)
                        showLocationControl()
                        hideStatusInformation()
                    }, {}
                ))
        }
    }

    /**
     * State 2 is emitted after its animation, but the filter in init drops it, so observers never
     * see it.
     */
    override fun displayVPNConnectingState(binding: ViewDataBinding) {
        if (binding is FragmentMainBinding) {
            binding.titleText.setText(R.string.label_vpn_connecting)
            binding.progressText.visibility = View.VISIBLE

            // Hide both dialogs while the switch is not yet in the connecting state (2)
            if (binding.connectionButton.getSwitchState() != 2) {
                hideLocationControl()
                hideStatusInformation()
            }

            val animationCompleted = binding.connectionButton.setSwitchState(
                2,
                animated = true,
                communicateState = false
            )
            // Fire an event when the animation has finished
            composite.add(animationCompleted
                .subscribe(
                    {
                        subjectButtonAnimationEnd.onNext(2)
                        hideLocationControl()
                        hideStatusInformation()
                    }, {}
                ))
        }
    }

    /**
     * The text shows only while connecting, because the connected and disconnected paths hide
     * progressText.
     */
    override fun displayVPNConnectProgress(binding: ViewDataBinding, progress:String) {
        if (binding is FragmentMainBinding) {
            binding.progressText.setText(progress)
        }
    }


    private fun showStatusInformation() {
        nextValue(mVisibleStatus, true)
    }

    private fun hideStatusInformation() {
        nextValue(mVisibleStatus, false)
    }

    private fun showLocationControl() {
        nextValue(mVisibleLocation, true)
    }

    private fun hideLocationControl() {
        nextValue(mVisibleLocation, false)
    }

    // setValue() causes a "crash" if you call when not being on main thread
    private fun <T> nextValue(liveData: MutableLiveData<T>, value: T) {
        // On the main thread the value is set synchronously and observers run at once. Elsewhere
        // postValue defers it, and several posts before the main thread runs keep only the last
        // one.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            liveData.value = value
        } else {
            liveData.postValue(value)
        }
    }
}
