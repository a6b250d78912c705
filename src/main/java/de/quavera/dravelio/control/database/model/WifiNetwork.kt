package de.quavera.dravelio.control.database.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A Wi-Fi network the app has seen, keyed by SSID: when it was first connected, the action mode
 * stored for it (1 ask, 2 protect, 4 disconnect, 8 ignore) and the last time the user was asked.
 */
@Entity(tableName = "wifi_network_table")
data class WifiNetwork(
    @PrimaryKey
    @ColumnInfo(name = "ssid")
    val ssid: String,
    @ColumnInfo(name = "first_connected")
    val firstConnected: Long,
    @ColumnInfo(name = "action_mode")
    val actionMode: Int,
    @ColumnInfo(name = "last_action_ask_time")
    val lastActionTriggerTime: Long
)
