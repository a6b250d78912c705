/*
 * Names the UI spot or mechanism that started a VPN connection, for tracking.
 */
package de.quavera.dravelio.tracking

import java.util.Locale

enum class ConnectionSource {

    MAIN_BUTTON,
    WIFI,
    ALL_COUNTRIES_TABLE,
    STREAMING_COUNTRIES_TABLE,
    FAVORITE_SERVERS_TABLE,
    POPOVER_SERVERS,
    POPOVER_COUNTRY,
    WIDGET,
    SHORTCUT,
    QUICK_SETTINGS,
    FALLBACK_DIALOG,
    WIFI_PROTECT,
    ALL_SERVERS_TABLE,
    CONNECTION_CHECKER,
    ALL_CITIES_TABLE;

    /**
     * Locale.ENGLISH keeps the lowercasing the same on every device, so ALL_COUNTRIES_TABLE always
     * becomes "all_countries_table".
     */
    val trackingName: String = this.name.lowercase(Locale.ENGLISH)

    companion object {
        const val SERIALIZER_ID = "connectionSource"
    }
}
