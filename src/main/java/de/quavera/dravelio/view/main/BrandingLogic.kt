/*
 * Declares what a main-screen fragment needs from a branding implementation: building the layout
 * binding, reaching its views, and switching the connection display between connecting, connected
 * and disconnected. Every view accessor and display method takes the generic ViewDataBinding
 * returned by createBinding, so callers pass that same object back in. The three LiveData
 * properties let the fragment observe panel visibility and finished button animations.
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
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton

interface BrandingLogic {
    // Main layout
    fun createBinding(inflater : LayoutInflater, container: ViewGroup?): ViewDataBinding
    fun onDestroy()
    fun getToolbar(binding: ViewDataBinding): Toolbar
    fun getUpgradeButton(binding: ViewDataBinding): View
    fun getConnectionButton(binding: ViewDataBinding): View
    fun getDebugInfoList(binding: ViewDataBinding): RecyclerView
    fun getConversionWindow(binding: ViewDataBinding): LinearLayout
    fun getWifiButton(binding: ViewDataBinding): MaterialButton
    fun getTrialTimeLeftTextView(binding: ViewDataBinding): TextView
    fun getTopLeftCorner(binding: ViewDataBinding): LinearLayout

    // Status layout: FragmentStatusConnectionBinding
    fun setTime(binding: ViewDataBinding, time: String?)

    // Functions related to connection logic
    val liveVisibleStatus: LiveData<Boolean>
    val liveVisibleLocation: LiveData<Boolean>
    /**
     * Carries a connection-button state number once that button's animation has finished.
     */
    val liveButtonAnimationFinished: LiveData<Int>
    fun displayVPNConnectingState(binding: ViewDataBinding)
    fun displayVPNConnectProgress(binding: ViewDataBinding, progress:String)
    fun displayVPNConnectedState(binding: ViewDataBinding)
    fun displayVPNDisconnectedState(binding: ViewDataBinding)
}
