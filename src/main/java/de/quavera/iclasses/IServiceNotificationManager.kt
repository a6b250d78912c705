/*
 * Contract for building the foreground Notification, either with no input or from an untyped
 * connection status.
 */
package de.quavera.iclasses

import android.app.Notification

interface IServiceNotificationManager {

    fun getForegroundNotification() : Notification

    fun getForegroundNotification(connectionStatus: Any) : Notification

    companion object
}
