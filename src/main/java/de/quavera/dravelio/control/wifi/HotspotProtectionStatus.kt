package de.quavera.dravelio.control.wifi

/**
 * State of the Wi-Fi hotspot protection setting: on, off, or on but limited because the location
 * access it needs to read the network is missing. Stored by its name.
 */
enum class HotspotProtectionStatus {
    ENABLED,
    DISABLED,
    /**
     * Protection still runs when LIMITED; only DISABLED turns it off.
     */
    LIMITED
}
