/*
 * Holds one nullable ConnectionStatus that readers and writers share.
 */
package de.quavera.dravelio.repositories.contracts

import dravelio.vpnmanager.model.ConnectionStatus

interface NotificationStatusRepository {
    var status: ConnectionStatus?
}
