package com.dravelio.netutils.ping

import com.dravelio.netutils.model.Destination
import com.dravelio.netutils.model.PingConnection
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Implementations hand out RxJava sources, so nothing is pinged until a subscriber attaches to the
 * returned Single or Observable.
 */
interface PingManager {
	/**
	 * Starts a ping and returns a single that delivers its [PingConnection].
	 *
	 * @param dst [Destination] to ping
	 */
	fun ping ( dst: Destination ): Single<PingConnection>

	/**
	 * Pings several destinations; the observer receives the results as they come in.
	 *
	 * @param list all destinations to ping
	 * @param maxConcurrent how many pings run at the same time
	 */
	fun ping ( list: List<Destination>, maxConcurrent: Int = MAX_CONNECTIONS ): Observable<PingConnection>

	companion object {
		// Default cap on parallel pings for the list overload.
		const val MAX_CONNECTIONS = 10
	}
}
