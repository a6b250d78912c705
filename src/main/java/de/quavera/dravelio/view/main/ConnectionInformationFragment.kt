/*
 * Shows the live details of the current VPN connection (location, VPN IP, local IP, protocol,
 * elapsed time and traffic counters) and a favourite toggle, using the HomeViewModel shared with
 * the parent fragment. onCreate injects dependencies, gets the view model and registers LiveData
 * observers. onCreateView then builds the binding through brandingLogicStatus, which also returns
 * each single view, any of which may be null. The observers write into binding and rely on
 * LiveData delivering only once this fragment is started, which is after onCreateView.
 * updateLocationInfo serves both the first fill from the current snapshot and every later vpnInfo
 * change.
 */
package de.quavera.dravelio.view.main

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.shapes.OvalShape
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import dravelio.cgapi2.model.dedicated_ip.DedicatedIPInfo
import dravelio.vpnmanager.control.vpnmanager.protocol.VpnProtocol
import dravelio.vpnmanager.model.VpnInfo
import dravelio.vpnmanager.model.VpnTarget

import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository
import de.quavera.dravelio.view.CgViewModelFactory
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel

import java.util.Locale
import javax.inject.Inject

class ConnectionInformationFragment: Fragment() {

    /**
     * Application-level context used to build the target items in updateLocationInfo.
     */
    @Inject
    lateinit var mContext: Context

    @Inject
    lateinit var vmFactory: CgViewModelFactory

    @Inject
    lateinit var targetSelectionRepository: TargetSelectionRepository

    /**
     * Set in onCreateView; any access before that throws an UninitializedPropertyAccessException.
     */
    private lateinit var binding: ViewDataBinding
    private lateinit var viewModel: HomeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireContext().applicationContext as CgApp).appComponent.newFragmentSubComponent().inject(this)
        // Scoped to the parent fragment, so this fragment gets the same HomeViewModel instance as
        // its parent.
        viewModel = ViewModelProvider(requireParentFragment(), vmFactory).get(HomeViewModel::class.java)

        // The elapsed time is in milliseconds and is formatted by getTime.
        viewModel.vpnManager.live.connectionTime.observe(this, Observer { time ->
            viewModel.brandingLogicStatus.getConnectedTimeTextView(binding)?.text = getTime(time)
        })
        viewModel.vpnManager.live.localIp.observe(this, Observer {
            // Prefers the IPv4 address and falls back to IPv6; if both are null the text is
            // cleared.
            viewModel.brandingLogicStatus.getLocalIpInfoTextView(binding)?.text = (it.localIpV4 ?: it.localIpV6)?.toString()
        })
        viewModel.vpnManager.live.vpnInfo.observe(this, Observer { info ->
            updateLocationInfo(info)
        })
        viewModel.liveIsFavorite.observe(this, Observer { info ->
            viewModel.brandingLogicStatus.getFavoriteView(binding)?.isChecked = info ?: false
        })
        viewModel.liveByteCountDownload.observe(this, Observer { info ->
            viewModel.brandingLogicStatus.getDownloadInfoTextView(binding)?.text = info
        })
        viewModel.liveByteCountUpload.observe(this, Observer { info ->
            viewModel.brandingLogicStatus.getUploadInfoTextView(binding)?.text = info
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = viewModel.brandingLogicStatus.createBinding(inflater, container, this, viewModel)

        // Fills the views from the current snapshot right away instead of waiting for the vpnInfo
        // observer.
        updateLocationInfo(viewModel.vpnManager.info.vpnInfo)

        viewModel.brandingLogicStatus.getFavoriteContainer(binding)?.apply {

            // Gives the favourite container a circular press effect, built differently depending
            // on the API level.
            this.background = run {
                val color = ContextCompat.getColor(binding.root.context, R.color.gray_light)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    //
                    // LOLLIPOP is easy. We can directly reuse the ripple effect
                    //
                    val maskDrawable = ShapeDrawable(OvalShape()).apply {
                        this.paint.apply {
                            // For a RippleDrawable only the mask's opacity matters, so the opaque
                            // oval simply clips the ripple to a circle.
                            this.color = Color.BLACK
                        }
                    }
                    // Null content means only the ripple itself is drawn, with no resting
                    // background.
                    RippleDrawable(ColorStateList.valueOf(color), null, maskDrawable)
                } else {
                    //
                    // Below LOLLIPOP the ripple effect is not available,
                    // so fake it. Create a circle drawable and set pressed
                    // state to a transparent version of the above color
                    //
                    val shape = ShapeDrawable(OvalShape()).apply {
                        this.paint.apply {
                            // Keeps the RGB of the gray and replaces its alpha with 0x44; for
                            // example 0xFFCCCCCC would become 0x44CCCCCC.
                            this.color = 0x44000000 or (color and 0x00ffffff)
                        }
                    }
                    StateListDrawable().apply {
                        // Only the pressed state has a drawable, so in every other state nothing
                        // is drawn.
                        this.addState(intArrayOf(android.R.attr.state_pressed), shape)
                    }
                }
            }

            // Recolours the inner status box's existing background to the screen background
            // colour; nothing happens if that container or its background is absent.
            viewModel.brandingLogicStatus.getConnectionStatusBoxInnerContainer(binding)?.let { container ->
                container.background?.let { background ->
                    val color = requireActivity().let {
                        ContextCompat.getColor(it, R.color.cg_screenBackground)
                    }
                    // A ShapeDrawable can be recoloured through its paint. Any other drawable is
                    // wrapped and tinted with SRC_IN, which keeps its alpha outline and replaces
                    // its colours.
                    if(background is ShapeDrawable) {
                        background.paint.color = color
                    } else {
                        val wrapped = DrawableCompat.wrap(background)
                        DrawableCompat.setTint(wrapped, color)
                        DrawableCompat.setTintMode(wrapped, PorterDuff.Mode.SRC_IN)
                        // The wrapped drawable is set back as the background, since wrap may
                        // return a different object than the original.
                        container.background = wrapped
                    }
                }
            }
        }
        // Replaces the checkbox's default button with the star drawable built below.
        viewModel.brandingLogicStatus.getFavoriteView(binding)?.setButtonDrawable(newFavoriteCheckBoxDrawable())
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Picks one target item by priority: a streaming country with a contentId and a non-blank name
     * first, then a dedicated IP with dipInfo, then a server. Without any of these it returns
     * early and leaves the views as they were, for example when info is null.
     */
    private fun updateLocationInfo(info: VpnInfo?) {
        val vpnTarget = info?.target
        val con = vpnTarget?.country
        val server = vpnTarget?.server
        val type = vpnTarget?.protocolType
        val udp = vpnTarget?.usesUdp ?: false
        val tcp = vpnTarget?.usesTcp ?: false
        val dip: DedicatedIPInfo? = vpnTarget?.dipInfo
        val targetName = vpnTarget?.type
        val item: TargetSelectionViewModel.BaseItem

        if(targetName == VpnTarget.Type.STREAMING_COUNTRY && con?.contentId != null && !con.name.isNullOrBlank()) {
            item = TargetSelectionViewModel.CountryItem(mContext, con, targetSelectionRepository)
        } else if(vpnTarget?.type == VpnTarget.Type.DEDICATED_IP_SERVER && dip != null) {
            item = TargetSelectionViewModel.DedicatedIpItem(mContext, dip, targetSelectionRepository)
        } else if(server != null) {
            item = TargetSelectionViewModel.ServerItem(mContext, server, targetSelectionRepository)
        } else {
            return
        }

        // This condition repeats the first branch's test, so the plain VPN label pairs with a
        // CountryItem and the VPN IP label with the other two item types.
        viewModel.brandingLogicStatus.getLabelVpnIpInfoTextView(binding)?.setText(
                if (vpnTarget?.type == VpnTarget.Type.STREAMING_COUNTRY && con?.contentId != null && !con.name.isNullOrBlank()) {
                    R.string.label_main_connection_status_vpn
                } else {
                    R.string.label_main_connection_status_vpn_ip
                }
        )

        val vpnLocationInfoImageView = viewModel.brandingLogicStatus.getVpnLocationInfoImageView(binding)
        val vpnLocationInfoTextView = viewModel.brandingLogicStatus.getVpnLocationInfoTextView(binding)
        val vpnIpInfoTextView = viewModel.brandingLogicStatus.getVpnIpInfoTextView(binding)
        val localIpInfoTextView = viewModel.brandingLogicStatus.getLocalIpInfoTextView(binding)
        val protocolInfoTextView = viewModel.brandingLogicStatus.getProtocolInfoTextView(binding)

        vpnLocationInfoImageView?.visibility = View.VISIBLE
        viewModel.brandingLogicStatus.getFavoriteContainer(binding)?.visibility = View.VISIBLE
        vpnLocationInfoImageView?.setImageDrawable(item.icon)
        vpnLocationInfoTextView?.text = item.textLocation
        vpnIpInfoTextView?.text = item.textIp
        // Falls back to an empty string when no local address is known.
        localIpInfoTextView?.text = (viewModel.vpnManager.live.localIp.value?.localIpV4 ?: viewModel.vpnManager.live.localIp.value?.localIpV6)?.toString() ?: ""
        // OpenVPN is labelled only when exactly one of UDP and TCP is set; with both or neither
        // the protocol row is hidden. WireGuard is labelled whatever the flags are.
        when {
            type == VpnProtocol.ProtocolType.OPENVPN && udp && !tcp -> {
                protocolInfoTextView?.visibility = View.VISIBLE
                protocolInfoTextView?.text = getString(R.string.label_vpn_protocol_openvpn)
            }
            type == VpnProtocol.ProtocolType.OPENVPN && !udp && tcp -> {
                protocolInfoTextView?.visibility = View.VISIBLE
                protocolInfoTextView?.text = getString(R.string.label_vpn_protocol_openvpn)
            }
            type == VpnProtocol.ProtocolType.WIREGUARD -> {
                protocolInfoTextView?.visibility = View.VISIBLE
                protocolInfoTextView?.text = getString(R.string.label_vpn_protocol_wireguard)
            }
            else -> {
                protocolInfoTextView?.visibility = View.GONE
                protocolInfoTextView?.text = null
            }
        }
    }

    /**
     * Builds the star checkbox drawable: a border star when unchecked and a solid star when
     * checked.
     */
    @Suppress("DEPRECATION")
    private fun newFavoriteCheckBoxDrawable(): Drawable {
        val context = requireContext()
        val unChecked = VectorDrawableCompat.create(context.resources, R.drawable.ic_favorite_star_border, context.theme)
        val checked = VectorDrawableCompat.create(context.resources, R.drawable.ic_favorite_star_solid, context.theme)
        return StateListDrawable().apply {
            // StateListDrawable uses the first state that matches, so the empty set added last
            // acts as the fallback when no checked state is reported.
            addState(intArrayOf(-android.R.attr.state_checked), unChecked)
            addState(intArrayOf(android.R.attr.state_checked), checked)
            addState(intArrayOf(), unChecked)
            // A single SRC_IN filter paints both stars in the accent colour, whatever colour the
            // vectors use.
            colorFilter = PorterDuffColorFilter(
                    ContextCompat.getColor(context, R.color.colorAccent),
                    PorterDuff.Mode.SRC_IN
            )
        }
    }

    /**
     * Formats milliseconds as H:MM:SS, with hours never wrapped. For example, 3,725,000 ms gives s
     * = 5, m = 2 and h = 1, which formats as "1:02:05".
     */
    private fun getTime(input: Long): String {
        val s = (input / 1000) % 60
        val m = (input / (60 * 1000)) % 60
        val h = (input / (60 * 60 * 1000))
        return String.format(Locale.ENGLISH, "%1\$d:%2\$02d:%3\$02d", h, m, s)
    }

    /**
     * Passes the favourite view's current checked state to the view model; nothing happens when
     * the branding has no favourite view. It needs binding to be set.
     */
    fun onClickFavorite() {
        viewModel.brandingLogicStatus.getFavoriteView(binding)?.let {
            viewModel.onClickFavorite(it.isChecked)
        }
    }
}
