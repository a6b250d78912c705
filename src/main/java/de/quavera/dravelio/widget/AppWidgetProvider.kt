/*
 * Handles the broadcasts for the connect widget, filling the injected WidgetManager on the first
 * receive. Broadcasts with the click action become connect or disconnect according to their extra.
 * Everything else goes to the framework's handling, which calls onUpdate for update broadcasts,
 * and onUpdate forwards the widget ids.
 */
package de.quavera.dravelio.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent

import de.quavera.dravelio.control.application.CgApp

import javax.inject.Inject

/**
 * The connect widget: hands updates to the WidgetManager and turns a tap into connect or
 * disconnect.
 */
class AppWidgetProvider : android.appwidget.AppWidgetProvider() {

    companion object {
        private const val ACTION_ONCLICK_WIDGET = "de.quavera.widget.ACTION_ONCLICK_WIDGET"
        private const val EXTRA_DO_CONNECT = "doConnect"
    }

    @Inject
    lateinit var mWidgetManager: WidgetManager

    override fun onReceive(context: Context, intent: Intent) {
        // Injection happens before either branch, because onUpdate is reached through
        // super.onReceive and also uses the field.
        if (!this::mWidgetManager.isInitialized) {
            (context.applicationContext as CgApp).appComponent.inject(this)
        }
        if (intent.action == ACTION_ONCLICK_WIDGET) {
            // A click intent without the extra reads false and so disconnects.
            if (intent.getBooleanExtra(EXTRA_DO_CONNECT, false)) {
                mWidgetManager.onWidgetClickConnect()
            } else {
                mWidgetManager.onWidgetClickDisconnect()
            }
        } else {
            super.onReceive(context, intent)
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        mWidgetManager.updateWidgets(*appWidgetIds)
    }
}
