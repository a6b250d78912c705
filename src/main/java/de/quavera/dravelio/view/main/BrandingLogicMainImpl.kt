/*
 * Drives the main screen's layout from VPN state: it inflates fragment_main, binds the fragment
 * and HomeViewModel, and forwards the connection button's animation-end codes into
 * liveButtonAnimationFinished. Each display method sets the CRM article button's visibility and
 * usually the connection button's animation state, then publishes a VisibleState through hideAll,
 * showLocationControl or showVpnStatus, which publish only when the mode code changes. When the
 * button finishes animating to state 1 or 3 and the VPN status agrees, the matching panel appears.
 * Every LiveData write goes through nextValue, so writes work from any thread, and onDestroy
 * clears all subscriptions in the shared composite.
 */
package de.quavera.dravelio.view.main

import android.content.Context
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.android.material.button.MaterialButton

import dravelio.cgapi2.model.crm.CrmTooltipInfo
import dravelio.vpnmanager.model.ConnectionStatus

import de.quavera.dravelio.R
import de.quavera.dravelio.utils.DeviceInfoUtils
import de.quavera.dravelio.utils.MaterialUtils

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class BrandingLogicMainImpl(
    private val context: Context,
    private val viewModel: HomeViewModel
) : BrandingLogicMain {
    /**
     * Holds the init subscription plus one subscription per createBinding call; only onDestroy
     * clears it, so onDestroyView leaves those subscriptions running.
     */
    private val composite = CompositeDisposable()
    private val subjectButtonAnimationEnd: PublishSubject<Int> = PublishSubject.create()
    private val mVisibleLowerMain = MutableLiveData<Boolean?>()
    private val mButtonAnimationFinished = MutableLiveData<Int?>()
    /**
     * Null until the first display call; mode 1 hides all panels, 2 shows location control, 3
     * shows VPN status.
     */
    private val mVisibleState = MutableLiveData<BrandingLogicMain.VisibleState?>()

    init {
        // throttleLast emits only the latest code in each 500 ms window, and only codes 1 and 3
        // pass the filter; for example, 2 then 3 inside one window yields 3, but 1 then 2 yields
        // nothing.
        composite.add(
            subjectButtonAnimationEnd
                .observeOn(Schedulers.io())
                .throttleLast(500, TimeUnit.MILLISECONDS)
                .filter { type: Int -> type == 1 || type == 3 }
                .subscribe(Consumer {
                    nextValue(mButtonAnimationFinished, it)
                }, Consumer<Throwable?> { }
            ))
        // True on every device except a TV.
        nextValue(
            mVisibleLowerMain, !DeviceInfoUtils.isTV(
                context
            )
        )
    }

    override val liveButtonAnimationFinished: LiveData<Int?>
        get() = mButtonAnimationFinished

    override val liveVisibleState: LiveData<BrandingLogicMain.VisibleState?>
        get() = mVisibleState

    override fun createBinding(
        fragment: MainFragment,
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewDataBinding {
        // The root is not attached to the container; the container only supplies layout
        // parameters.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            inflater,
            R.layout.fragment_main,
            container,
            false
        )
        // This cast throws if the layout's generated binding is of another type.
        val dataBinding = binding as FragmentMainBinding
        dataBinding.setFragment(fragment)
        dataBinding.setViewModel(viewModel)

        // ripple color gray
        val selectorColor = ContextCompat.getColor(
            context,
            R.color.gray_light
        )
        MaterialUtils.setRippleColor(dataBinding.mainScreenUpgradeButton, selectorColor)
        MaterialUtils.setRippleColor(dataBinding.connectionButton.viewButton, selectorColor)
        MaterialUtils.setRippleColor(dataBinding.buttonCrmArticle, selectorColor)
        // Unlike the init pipeline, this forwards every code unthrottled and unfiltered; a panel
        // appears only if the VPN status still matches the finished animation, so a stale
        // animation end does not reveal the wrong panel.
        composite.add(dataBinding.connectionButton.observableAnimationEnd
            .subscribe(Consumer {
                nextValue(mButtonAnimationFinished, it)
                if (it == 1) {
                    val vpnInfo = viewModel.vpnManager.info.vpnInfo
                    if (vpnInfo?.status == ConnectionStatus.DISCONNECTED) {
                        showLocationControl(true)
                    }
                } else if (it == 3) {
                    val vpnInfo = viewModel.vpnManager.info.vpnInfo
                    if (vpnInfo?.status == ConnectionStatus.CONNECTED) {
                        showVpnStatus(true)
                    }
                }
            }, Consumer<Throwable?> { }
        ))
        return binding
    }

    override fun onDestroy() {
        composite.clear()
    }

    /**
     * Drops the binding's fragment reference while leaving the view model bound.
     */
    override fun onDestroyView(binding: ViewDataBinding) {
        if (binding is FragmentMainBinding) {
            binding.setFragment(null)
        }
    }

    /**
     * Like the getters below, this throws for any binding that is not FragmentMainBinding, whereas
     * getCrmButton and getCrmInfo return null instead.
     */
    override fun getToolbar(binding: ViewDataBinding): Toolbar {
        if (binding is FragmentMainBinding) {
            return binding.toolbar
        } else {
            throw RuntimeException()
        }
    }

    override fun getConnectionButton(binding: ViewDataBinding): View {
        if (binding is FragmentMainBinding) {
            return binding.connectionButton.viewButton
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

    override fun getWifiButton(binding: ViewDataBinding): MaterialButton? {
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
     * When animating, all panels are hidden first and the VPN status panel is revealed later by
     * the animation-end handler in createBinding; otherwise the status panel is shown immediately
     * without animation.
     */
    override fun displayVPNConnectedState(binding: ViewDataBinding, animateMove: Boolean) {
        if (binding is FragmentMainBinding) {
            binding.buttonCrmArticle.visibility = View.GONE
            binding.connectionButton.animateConnectionState(3, !animateMove) {}
            if (animateMove) {
                hideAll(animateMove)
            } else {
                showVpnStatus(false)
            }
        }
    }

    /**
     * The CRM button is made visible here, which displayCrmInfo requires before it shows any
     * title; the location control follows the same hide-then-reveal path as the connected state.
     */
    override fun displayVPNDisconnectedState(binding: ViewDataBinding, animateMove: Boolean) {
        if (binding is FragmentMainBinding) {
            binding.buttonCrmArticle.visibility = View.VISIBLE
            binding.connectionButton.animateConnectionState(1, !animateMove) {}
            if (animateMove) {
                hideAll(animateMove)
            } else {
                showLocationControl(animateMove)
            }
        }
    }

    /**
     * The connecting state never shows a panel; it only hides them.
     */
    override fun displayVPNConnectingState(binding: ViewDataBinding, animateMove: Boolean) {
        if (binding is FragmentMainBinding) {
            binding.buttonCrmArticle.visibility = View.GONE
            binding.connectionButton.animateConnectionState(2, !animateMove) {}
            hideAll(animateMove)
        }
    }

    /**
     * This leaves the connection button's animation state untouched and only hides the CRM button
     * and panels.
     */
    override fun displayVPNDisconnectingState(binding: ViewDataBinding, animateMove: Boolean) {
        if (binding is FragmentMainBinding) {
            binding.buttonCrmArticle.visibility = View.GONE
            hideAll(animateMove)
        }
    }

    /**
     * Publishes only when the current mode differs from 1, so a repeated call keeps the old flag:
     * with the state at {1, true}, hideAll(false) publishes nothing and the flag stays true.
     */
    private fun hideAll(animateMove: Boolean) {
        val value = mVisibleState.value
        if (value == null || value.type != 1) {
            val bind = BrandingLogicMain.VisibleState(
                1, AtomicBoolean(
                    animateMove
                ))

            nextValue(mVisibleState, bind)
        }
    }

    private fun showVpnStatus(animateMove: Boolean) {
        val value = mVisibleState.value
        if (value == null || value.type != 3) {
            val bind = BrandingLogicMain.VisibleState(
                3, AtomicBoolean(
                    animateMove
                ))

            nextValue(mVisibleState, bind)
        }
    }

    private fun showLocationControl(animateMove: Boolean) {
        val value = mVisibleState.value
        if (value == null || value.type != 2) {
            val bind = BrandingLogicMain.VisibleState(
                2, AtomicBoolean(
                    animateMove
                ))

            nextValue(mVisibleState, bind)
        }
    }


    /**
     * The title is shown only when the live VPN status is DISCONNECTED, the button is already
     * visible and the title is non-blank; a null info gives an empty title and so takes the
     * clearing branch. Once hidden here, the button returns only through
     * displayVPNDisconnectedState.
     */
    override fun displayCrmInfo(binding: ViewDataBinding, info: CrmTooltipInfo?) {
        if (binding is FragmentMainBinding) {
            val title = info?.title ?: ""
            val vpnInfoValue = viewModel.vpnManager.live.vpnInfo.value
            val vpnStatus = vpnInfoValue?.status

            val button: Button = binding.buttonCrmArticle
            if (vpnStatus == ConnectionStatus.DISCONNECTED && button.visibility == View.VISIBLE && !title.isBlank()) {
                button.text = title
                // The tag is what getCrmInfo reads back later.
                button.tag = info
                button.isFocusableInTouchMode = false
                // The button is clickable and focusable only when the info carries a link.
                if (info?.link != null) {
                    button.isFocusable = true
                    button.isClickable = true
                } else {
                    button.isFocusable = false
                    button.isClickable = false
                }
            } else {
                button.visibility = View.GONE
                button.isFocusableInTouchMode = false
                button.isFocusable = false
                button.isClickable = false

                button.text = null
                button.tag = null
            }
        }
    }

    override fun getCrmButton(binding: ViewDataBinding): View? {
        return if (binding is FragmentMainBinding) {
            binding.buttonCrmArticle
        } else null
    }

    /**
     * Returns the info stored in the tag by displayCrmInfo, or null after that method has cleared
     * it.
     */
    override fun getCrmInfo(binding: ViewDataBinding): CrmTooltipInfo? {
        if (binding is FragmentMainBinding) {
            val crmButton = binding.buttonCrmArticle
            val tag = crmButton.tag
            if (tag is CrmTooltipInfo) {
                return tag
            }
        }
        return null
    }

    /**
     * On the main thread the value is set synchronously, so the next read of .value sees it; from
     * other threads postValue defers the write, and several posts before the main thread runs
     * deliver only the last value.
     */
    private fun <T> nextValue(data: MutableLiveData<T>, value: T) {
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            data.value = value
        } else {
            data.postValue(value)
        }
    }
}
