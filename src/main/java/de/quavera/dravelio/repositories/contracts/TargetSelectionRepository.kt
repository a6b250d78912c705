/*
 * Declares how the VPN destination is chosen and remembered. Setters pick a country, server,
 * streaming country, dedicated IP or smart location as vpnTarget, and favorites are kept for each
 * kind through is, set and list members. It also holds the last selected tab index and a shortcut
 * flag for showing favorites.
 */
package de.quavera.dravelio.repositories.contracts

import dravelio.cgapi2.model.dedicated_ip.DedicatedIPInfo
import dravelio.cgapi2.model.servers.City
import dravelio.cgapi2.model.servers.Country
import dravelio.cgapi2.model.servers.Server
import dravelio.vpnmanager.model.VpnTarget

interface TargetSelectionRepository {
    fun clearShortcutShowFavorites()
    fun triggerShortcutShowFavorites()
    val vpnTarget: VpnTarget
    fun setVpnTargetCountry(country: Country)
    fun setVpnTargetServer(server: Server)
    fun setVpnTargetStreaming(country: Country)
    fun setVpnTargetDedicatedIpServer(info: DedicatedIPInfo)
    fun selectCity(city: City)
    /**
     * May be null, while vpnTarget is declared non-null.
     */
    val lastVpnTarget: VpnTarget?
    fun setVpnTargetSmartLocation()
    fun isFavoriteCountry(country: Country): Boolean
    fun setFavoriteCountry(country: Country, favorite: Boolean): Boolean
    /**
     * The country and server favorite lists allow null entries, unlike the dedicated and streaming
     * lists.
     */
    val favoriteCountryList: List<Country?>
    fun isFavoriteServer(server: Server): Boolean
    fun setFavoriteServer(server: Server, favorite: Boolean): Boolean
    val favoriteServerList: List<Server?>
    fun isCityFavorite(city: City): Boolean
    fun setCityFavorite(city: City, favorite: Boolean): Boolean
    fun setFavoriteDedicated(dedicatedIpInfo: DedicatedIPInfo,favorite : Boolean) : Boolean
    fun isFavoriteDedicated(dedicatedIpInfo: DedicatedIPInfo) : Boolean
    val favoriteDedicatedServerList: List<DedicatedIPInfo>
    fun isFavoriteStreaming(country: Country): Boolean
    fun setFavoriteStreaming(country: Country, favorite: Boolean): Boolean
    val favoriteStreamingList: List<Country>
    var lastSelectedTabIndex: Int
    fun init()
}
