/*
 * Maps each activity flag to whether an OpenVPN or WireGuard session counts as in use, reading the
 * outer manager's toggle and session at each emission.
 */
package dravelio.vpnmanager.control.vpnmanager

import android.util.Log
import com.dravelio.logging.Throwables
import dravelio.vpnmanager.control.vpnmanager.protocol.VpnProtocol
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.functions.Function

internal class ProtocolInUseTransformer(
    val outer: VpnManager3Impl
) : ObservableTransformer<Boolean, Boolean> {
    override fun apply(upstream: Observable<Boolean>): ObservableSource<Boolean> =
        upstream.map { isActive ->
            val action = outer.stateUserToggle.value?.action
            val protocolType = outer.protocolSession.get()?.protocolType
            // Action 1 with isActive false gives false; a null action counts as not 1.
            val activeOrLost = isActive || action != 1
            activeOrLost && listOf(
                VpnProtocol.ProtocolType.OPENVPN,
                VpnProtocol.ProtocolType.WIREGUARD
            ).contains(protocolType)
        }.onErrorResumeNext(Function<Throwable, Observable<Boolean>> {
            // Any error logs its stack trace, then emits one false and completes.
            Log.i(VpnManager3Impl.TAG, Throwables.getStackTraceString(it))
            Observable.just(false)
        })
}
