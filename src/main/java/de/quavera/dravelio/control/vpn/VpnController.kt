/*
 * Connection control contract: connecting with a session streams progress, while disconnecting and
 * interrupting a connect only signal completion.
 */
package de.quavera.dravelio.control.vpn

import io.reactivex.Completable
import io.reactivex.Observable

interface VpnController {
    fun startConnect(session: Session): Observable<VpnProgress>
    fun startDisconnect(): Completable
    fun startRunning(): Boolean
    fun isRunning(): Boolean
    fun interruptConnect(): Completable
}
