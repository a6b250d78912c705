/*
 * Defines control of a VPN: callers read or observe its VpnStatus, check and request permission,
 * then start, stop or block it, with each action returned as a Completable. Both requestPermission
 * overloads do nothing unless an implementation overrides them.
 */
package de.quavera.dravelio.control.vpn2

import android.app.Activity
import androidx.fragment.app.Fragment
import io.reactivex.Completable
import io.reactivex.Observable

interface VpnManager2 {

    fun observeVpnStatus(): Observable<VpnStatus>

    fun vpnStatus(): VpnStatus

    fun hasPermission(): Boolean

    /**
     * Request VPN permission with activity.
     */
    fun requestPermission(activity: Activity, requestCode: Int) { }

    /**
     * Request VPN permission with fragment.
     */
    fun requestPermission(fragment: Fragment, requestCode: Int) { }

    fun start(): Completable

    fun stop(): Completable

    fun block(): Completable

}
