/*
 * Keeps the app running as a started service. On creation it receives its notification center by
 * injection from the application's component and asks that center to start this service with a
 * notification.
 */
package de.quavera.dravelio.control

import android.app.Service
import android.content.Intent
import android.os.IBinder
import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.control.notification.INotificationCenter
import javax.inject.Inject

class DummyService : Service() {

    @Inject
    internal lateinit var mNotificationCenter: INotificationCenter

    override fun onCreate() {
        super.onCreate()
        (application as CgApp).appComponent.inject(this)
        mNotificationCenter.startServiceWithNotification(this)
    }

    /**
     * Returning null means clients cannot bind, so the service only runs when started.
     */
    override fun onBind(intent: Intent?): IBinder? = null

}
