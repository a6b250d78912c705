/*
 * Declares what a hotspot manager offers: setup, publishing Wi-Fi changes and decisions, and
 * deleting a network by name.
 */
package de.quavera.dravelio.control.wifi

import de.quavera.dravelio.control.wifi.model.CompatNetworkInfo

import io.reactivex.Completable

interface IHotspotManager {

    fun setup(): Unit

    fun publishWifiChange(compatNetworkInfo: CompatNetworkInfo): Unit

    fun publishDecision(networkInfo: String, decision: String): Unit

    fun deleteWifi(name: String): Completable
}
