/*
 * Declares how a connection-information fragment inflates its binding with the fragment and
 * HomeViewModel and then reaches the views inside it: traffic, IP, protocol, location and
 * connected-time text, the location image, and the favorite checkbox with its container. Each
 * getter expects the binding that createBinding returned.
 */
package de.quavera.dravelio.view.main

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.ViewDataBinding

interface BrandingLogicStatus {
    fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?,
        fragment: ConnectionInformationFragment, viewModel: HomeViewModel): ViewDataBinding

    fun getUploadInfoTextView(binding: ViewDataBinding): AppCompatTextView

    fun getDownloadInfoTextView(binding: ViewDataBinding): AppCompatTextView

    fun getLocalIpInfoTextView(binding: ViewDataBinding): AppCompatTextView

    fun getLabelVpnIpInfoTextView(binding: ViewDataBinding): AppCompatTextView

    fun getProtocolInfoTextView(binding: ViewDataBinding): AppCompatTextView

    fun getFavoriteContainer(binding: ViewDataBinding): ViewGroup

    fun getFavoriteView(binding: ViewDataBinding): CheckBox

    fun getConnectedTimeTextView(binding: ViewDataBinding): AppCompatTextView

    fun getVpnLocationInfoTextView(binding: ViewDataBinding): AppCompatTextView

    fun getVpnLocationInfoImageView(binding: ViewDataBinding): ImageView

    fun getVpnIpInfoTextView(binding: ViewDataBinding): AppCompatTextView

    /**
     * This is the only getter here whose result may be null.
     */
    fun getConnectionStatusBoxInnerContainer(binding: ViewDataBinding): ViewGroup?
}
