/*
 * Inflates the connection-status layout as a data binding and hands out its views to callers that
 * only hold the generic ViewDataBinding type. createBinding builds the binding that the getters
 * later receive. Each getter casts that binding back to FragmentStatusConnectionNewBinding and
 * throws RuntimeException for any other binding. The inner status-box container is the one slot
 * this layout does not provide, so its getter returns null.
 */
package de.quavera.dravelio.view.main

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import de.quavera.dravelio.R
import de.quavera.dravelio.databinding.FragmentStatusConnectionNewBinding

class BrandingLogicStatusImpl(context: Context) : BrandingLogicStatus {

    override fun createBinding(
        inflater: LayoutInflater,
        group: ViewGroup?,
        fragment: ConnectionInformationFragment,
        viewModel: HomeViewModel
    ): ViewDataBinding {
        // attachToParent is false, so the caller must add the returned root to the group. The cast
        // succeeds only because this layout id generates FragmentStatusConnectionNewBinding.
        return (DataBindingUtil.inflate<ViewDataBinding>(
            inflater,
            R.layout.fragment_status_connection_new,
            group,
            false
        ) as FragmentStatusConnectionNewBinding).apply {
            // The fragment and view model variables are set before returning, so the layout's
            // binding expressions have their targets on the first bind.
            setFragment(fragment)
            setViewModel(viewModel)
            // Both the IP block and the connection-info block are forced visible here, whatever
            // the layout declares.
            clIpInfo.visibility = View.VISIBLE
            clConnectionInfo.visibility = View.VISIBLE
        }
    }

    override fun getVpnLocationInfoImageView(binding: ViewDataBinding): ImageView {
        // The safe cast plus elvis means a binding of the wrong type ends in a RuntimeException
        // with no message, not a ClassCastException.
        return (binding as? FragmentStatusConnectionNewBinding)?.locationFlag
            ?: throw RuntimeException()
    }

    override fun getVpnLocationInfoTextView(binding: ViewDataBinding): AppCompatTextView {
        return (binding as? FragmentStatusConnectionNewBinding)?.locationValue
            ?: throw RuntimeException()
    }

    override fun getFavoriteContainer(binding: ViewDataBinding): ViewGroup {
        return (binding as? FragmentStatusConnectionNewBinding)?.flFavorite
            ?: throw RuntimeException()
    }

    override fun getFavoriteView(binding: ViewDataBinding): CheckBox {
        return (binding as? FragmentStatusConnectionNewBinding)?.addToFavorite
            ?: throw RuntimeException()
    }

    override fun getVpnIpInfoTextView(binding: ViewDataBinding): AppCompatTextView {
        return (binding as? FragmentStatusConnectionNewBinding)?.valueVpnIpInfo
            ?: throw RuntimeException()
    }

    override fun getLabelVpnIpInfoTextView(binding: ViewDataBinding): AppCompatTextView {
        return (binding as? FragmentStatusConnectionNewBinding)?.labelVpnIpInfo
            ?: throw RuntimeException()
    }

    override fun getLocalIpInfoTextView(binding: ViewDataBinding): AppCompatTextView {
        return (binding as? FragmentStatusConnectionNewBinding)?.valueLocalIpInfo
            ?: throw RuntimeException()
    }

    /**
     * This returns null for any binding, so callers must treat the container as absent for this
     * layout.
     */
    override fun getConnectionStatusBoxInnerContainer(binding: ViewDataBinding): ViewGroup? {
        return null
    }

    override fun getDownloadInfoTextView(binding: ViewDataBinding): AppCompatTextView {
        return (binding as? FragmentStatusConnectionNewBinding)?.valueInfoDownloaded
            ?: throw RuntimeException()
    }

    override fun getUploadInfoTextView(binding: ViewDataBinding): AppCompatTextView {
        return (binding as? FragmentStatusConnectionNewBinding)?.valueInfoUploaded
            ?: throw RuntimeException()
    }

    override fun getProtocolInfoTextView(binding: ViewDataBinding): AppCompatTextView {
        return (binding as? FragmentStatusConnectionNewBinding)?.valueInfoProtocol
            ?: throw RuntimeException()
    }

    override fun getConnectedTimeTextView(binding: ViewDataBinding): AppCompatTextView {
        return (binding as? FragmentStatusConnectionNewBinding)?.valueVpnConnectionTime
            ?: throw RuntimeException()
    }
}
