/*
 * Saves the connection status in the given SharedPreferences under the key "connectionStatus" as
 * the enum constant's name, and turns that name back into a ConnectionStatus when read.
 */
package de.quavera.dravelio.repositories.implementation

import android.content.SharedPreferences

import dravelio.vpnmanager.model.ConnectionStatus

import de.quavera.dravelio.repositories.contracts.NotificationStatusRepository

@Suppress("SpellCheckingInspection")
class NotificationStatusStore(private val prefs: SharedPreferences) :
    NotificationStatusRepository {

    override var status: ConnectionStatus?
        get() {
            // A missing key gives the "" default, which matches no constant. Any other unknown
            // string also falls to the else branch, so the getter returns null rather than
            // throwing.
            return prefs.getString(
                    "connectionStatus",
                    ""
            )?.let { status ->
                when (status) {
                    ConnectionStatus.CONNECTED.name -> ConnectionStatus.CONNECTED
                    ConnectionStatus.CONNECTING.name -> ConnectionStatus.CONNECTING
                    ConnectionStatus.DISCONNECTED.name -> ConnectionStatus.DISCONNECTED
                    ConnectionStatus.DISCONNECTING.name -> ConnectionStatus.DISCONNECTING
                    else -> null
                }
            }
        }
        set(status) {
            // A null status is stored as "", which reads back as null. apply() writes to disk in
            // the background, but the in-memory value is updated at once.
            prefs.edit().putString("connectionStatus", status?.name ?: "").apply()
        }

}
