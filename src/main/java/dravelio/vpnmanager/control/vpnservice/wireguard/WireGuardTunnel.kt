/*
 * Adapts a WireGuardConfig to the backend's Tunnel interface and records each state the backend
 * reports.
 */
package dravelio.vpnmanager.control.vpnservice.wireguard

import com.wireguard.android.backend.Tunnel
import com.wireguard.config.Config
import dravelio.vpnmanager.model.WireGuardConfig
import java.util.concurrent.atomic.AtomicReference

class WireGuardTunnel(val config: WireGuardConfig, val actualConfig: Config) : Tunnel {

    private val mState = AtomicReference(Tunnel.State.DOWN)

    override fun getName(): String {
        return config.requestData?.sessionName ?: ""
    }

    override fun onStateChange(state: Tunnel.State?) {
        // A null state is ignored, keeping the last known one.
        state?.run { mState.set(state) }
    }

    val state: Tunnel.State
        get() = mState.get()
}
