/*
 * Declares the contract a main-screen fragment uses to inflate its data binding, reach particular
 * views inside it and switch that layout between VPN connection states. A caller creates the
 * binding first, passes that same binding to every other method, and observes the two LiveData
 * streams for finished connection-button animations and for panel visibility changes.
 */
package de.quavera.dravelio.view.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData

import com.google.android.material.button.MaterialButton

import dravelio.cgapi2.model.crm.CrmTooltipInfo

import java.util.concurrent.atomic.AtomicBoolean

interface BrandingLogicMain {
    companion object

    /**
     * Pairs a panel mode code with whether the change should animate; the flag is held in a
     * mutable AtomicBoolean while the mode code is fixed.
     */
    data class VisibleState(val type: Int, val animateMove: AtomicBoolean)

    val liveButtonAnimationFinished: LiveData<Int?>
    val liveVisibleState: LiveData<VisibleState?>

    fun createBinding(
        fragment: MainFragment,
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewDataBinding

    fun onDestroyView(binding: ViewDataBinding)
    fun onDestroy()
    fun getToolbar(binding: ViewDataBinding): Toolbar

    fun getConnectionButton(binding: ViewDataBinding): View

    fun getConversionWindow(binding: ViewDataBinding): LinearLayout

    /**
     * Unlike the other view getters, the Wi-Fi button may be null.
     */
    fun getWifiButton(binding: ViewDataBinding): MaterialButton?

    fun getTrialTimeLeftTextView(binding: ViewDataBinding): TextView

    fun displayVPNConnectedState(binding: ViewDataBinding, animateMove: Boolean)

    fun displayVPNDisconnectedState(binding: ViewDataBinding, animateMove: Boolean)

    fun displayVPNConnectingState(binding: ViewDataBinding, animateMove: Boolean)

    fun displayVPNDisconnectingState(binding: ViewDataBinding, animateMove: Boolean)

    /**
     * The info may be null, and getCrmInfo returns null when nothing is shown.
     */
    fun displayCrmInfo(binding: ViewDataBinding, info: CrmTooltipInfo?)

    fun getCrmButton(binding: ViewDataBinding): View?

    fun getCrmInfo(binding: ViewDataBinding): CrmTooltipInfo?
}
