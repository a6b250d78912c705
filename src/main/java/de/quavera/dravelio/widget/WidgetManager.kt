/*
 * Keeps the app's home-screen widgets in step with the VPN connection state and turns widget taps
 * into start or stop requests. initialize subscribes once to the VPN manager's vpnInfo stream, and
 * each emission goes through onVpnStatusChangeUpdate, which picks a title, optional IP text and a
 * connected flag that internalUpdateWidgets renders into RemoteViews for every widget id.
 * updateWidgets runs the same rendering on demand from the current VPN snapshot, initializing
 * first if needed. The injected fields must be set before initialize or updateWidgets runs, since
 * both read mContext and mVpnManager.
 */
package de.quavera.dravelio.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.dravelio.netutils.utils.NetworkUtils
import dravelio.cgapi2.model.dedicated_ip.DedicatedIPInfo
import dravelio.cgapi2.model.servers.Server
import dravelio.vpnmanager.control.vpnmanager.IVpnManager3
import dravelio.vpnmanager.model.ConnectionStatus
import dravelio.vpnmanager.model.VpnInfo
import de.quavera.dravelio.R
import de.quavera.dravelio.helper.CountryHelper
import de.quavera.dravelio.helper.Toaster
import de.quavera.dravelio.repositories.contracts.DedicatedIpInfoRepository
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository
import de.quavera.dravelio.repositories.contracts.TelemetryRepository
import de.quavera.dravelio.tracking.ConnectionSource
import de.quavera.dravelio.tracking.ITrackingManager
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Scoped as a singleton by the injector, so the vpnInfo subscription, the initialized flag and the
 * cached bitmaps are shared by every caller.
 */
@Singleton
class WidgetManager @Inject constructor() {

    companion object {
        private val TAG = WidgetManager::class.simpleName!!
    }

    /**
     * Holds the subscriptions made by initialize, updateWidgets and internalDoConnect.
     */
    private val composite = CompositeDisposable()
    /**
     * Set at the start of initialize, before subscribing, so any later call returns without
     * creating a second vpnInfo subscription.
     */
    private var initialized = false

    @Inject lateinit var mContext:         Context
    @Inject internal lateinit var mVpnManager:      IVpnManager3
    @Inject lateinit var mToaster:         Toaster
    @Inject lateinit var mCountryHelper:   CountryHelper
    @Inject lateinit var tracker:          ITrackingManager
    @Inject lateinit var targets:          TargetSelectionRepository
    @Inject lateinit var dipRepository:    DedicatedIpInfoRepository
    @Inject lateinit var telemetry:        TelemetryRepository

    /**
     * Assigned in initialize; reading either before that throws
     * UninitializedPropertyAccessException, which is why updateWidgets initializes first.
     */
    private lateinit var mAwm:  AppWidgetManager
    private lateinit var mName: ComponentName


    /**
     * Filled only below Lollipop, where the switch is set as a pre-rendered bitmap instead of a
     * vector resource id; on newer versions both stay null.
     */
    private var mBmpConnected: Bitmap?    = null
    private var mBmpDisconnected: Bitmap? = null

    /**
     * Builds a fresh RemoteViews for each id and replaces that widget's content; connected selects
     * the switch drawable and the value the tap will request.
     */
    private fun internalUpdateWidgets(title: String, info: String?, connected: Boolean, vararg widgetId: Int) {
        val resId: Int
        val bmp: Bitmap?
        if( connected ) {
            resId = R.drawable.widget_connection_switch_connected
            bmp   = mBmpConnected
        } else {
            resId = R.drawable.widget_connection_switch_disconnected
            bmp   = mBmpDisconnected
        }

        widgetId.forEach { id ->
            val textPadding = (20 * mContext.resources.displayMetrics.density).toInt()
            val options = mAwm.getAppWidgetOptions(id)
            val alpha = 0x44
            val red = 0x27
            val green = 0x27
            val blue = 0x27
            // Packs ARGB into one int: 0x44 alpha with 0x27 grey channels gives 0x44272727, a
            // mostly transparent dark grey.
            val widgetBackgroundColor = (alpha shl 24) or (red shl 16) or (green shl 8) or (blue)
            // Options the host did not report come back as -1, which the check below treats as an
            // unknown size.
            val minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, -1)
            val maxWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, -1)
            val minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, -1)
            val maxHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, -1)
            val views = RemoteViews(mContext.packageName, R.layout.widget_connection_info)
            // Lollipop and newer take the vector resource directly; older versions use the cached
            // bitmap and hide the button when conversion produced null, clearing the image with
            // resource 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                views.setImageViewResource(R.id.btnConnect, resId)
                views.setViewVisibility(R.id.btnConnect, View.VISIBLE)
            } else {
                if (bmp != null) {
                    views.setImageViewBitmap(R.id.btnConnect, bmp)
                    views.setViewVisibility(R.id.btnConnect, View.VISIBLE)
                } else {
                    views.setImageViewResource(R.id.btnConnect, 0)
                    views.setViewVisibility(R.id.btnConnect, View.GONE)
                }
            }


            var hasValidSize = false
            // Texts appear only when the maximum width is at least 180 dp; a widget with max width
            // 150 gets the text block hidden and both strings cleared.
            if (maxWidth >= 180) {
                hasValidSize = true
                views.setViewVisibility(R.id.llTexts, View.VISIBLE)
                views.setTextViewText(R.id.tvTitle, title)
                views.setTextViewText(R.id.tvInfo,  info)
            } else {
                views.setViewVisibility(R.id.llTexts, View.GONE)
                views.setTextViewText(R.id.tvTitle, "")
                views.setTextViewText(R.id.tvInfo, "")
            }

            // Background and text sizing need both a wide enough widget and all four size options;
            // if any option is -1 the else branch hides the texts again even though width passed,
            // and the background becomes fully transparent.
            if (
                hasValidSize &&
                (minWidth != -1 &&
                        maxWidth != -1 &&
                        minHeight != -1 &&
                        maxHeight != -1)
            ) {
                views.setViewVisibility(R.id.llTexts, View.VISIBLE)
                views.setInt(R.id.widget_root, "setBackgroundColor", widgetBackgroundColor)

                if (info != null) {
                    // Info made only of whitespace or control characters (all at or below the
                    // space character) hides the info line just as null does; the title always
                    // stays visible.
                    val empty = info.trim { it <= ' ' }.length == 0
                    if (empty) {
                        views.setViewVisibility(R.id.tvTitle, View.VISIBLE)
                        views.setViewVisibility(R.id.tvInfo, View.GONE)
                    } else {
                        views.setViewVisibility(R.id.tvTitle, View.VISIBLE)
                        views.setViewVisibility(R.id.tvInfo, View.VISIBLE)
                    }
                } else {
                    views.setViewVisibility(R.id.tvTitle, View.VISIBLE)
                    views.setViewVisibility(R.id.tvInfo, View.GONE)
                }

                // Both lines use the same 20 dp value in pixels, so title and info share one size.
                val textSize: Float = textPadding.toFloat()
                views.setTextViewTextSize(R.id.tvTitle, TypedValue.COMPLEX_UNIT_PX, textSize)
                views.setTextViewTextSize(R.id.tvInfo, TypedValue.COMPLEX_UNIT_PX, textSize)
            } else {
                views.setInt(R.id.widget_root, "setBackgroundColor", 0)
                views.setViewVisibility(R.id.llTexts, View.GONE)
            }
            // The tap broadcasts to AppWidgetProvider with doConnect set to the opposite of
            // connected, so a connected widget asks to disconnect. Request code 1 with
            // FLAG_UPDATE_CURRENT makes all widgets share one PendingIntent whose extra is
            // replaced by the latest update.
            views.setOnClickPendingIntent(R.id.widget_root, PendingIntent.getBroadcast(mContext, 1, Intent(mContext, AppWidgetProvider::class.java).setAction("de.quavera.widget.ACTION_ONCLICK_WIDGET").putExtra("doConnect", !connected), PendingIntent.FLAG_UPDATE_CURRENT))
            mAwm.updateAppWidget(id, views)
        }
    }

    fun initialize() {
        if( !initialized ) {
            initialized = true
            // Widget ids are looked up through mName on each update, so widgets added after
            // initialization are included.
            mAwm = AppWidgetManager.getInstance(mContext)
            mName = ComponentName(mContext, AppWidgetProvider::class.java)
            // Bitmaps are rendered once here, below Lollipop only, and reused for every later
            // update.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                mBmpConnected = drawableToBitmap(R.drawable.widget_connection_switch_connected)
                mBmpDisconnected = drawableToBitmap(R.drawable.widget_connection_switch_disconnected)
            }
            // Each vpnInfo emission redraws all current widgets as a side effect; ignoreElements
            // drops the values and onErrorComplete ends the stream quietly on error, after which
            // no further status changes reach the widgets.
            composite.add(mVpnManager.observable
                    .vpnInfo
                    .subscribeOn(Schedulers.io())
                    .doOnNext { info ->
                        mAwm.getAppWidgetIds(mName).let {
                            onVpnStatusChangeUpdate(info, *it)
                        }
                    }
                    .ignoreElements()
                    .onErrorComplete()
                    .subscribeOn(Schedulers.computation())
                    .subscribe({}, {}))
        }
    }

    /**
     * Runs on the computation scheduler from the VPN manager's current snapshot, so callers get no
     * result and failures are dropped.
     */
    fun updateWidgets( vararg widgetId: Int ) {
        composite.add(Completable.fromAction {
            if( !initialized ) {
                initialize()
            }
            onVpnStatusChangeUpdate(mVpnManager.info.vpnInfo, *widgetId)
        }.onErrorComplete().subscribeOn(Schedulers.computation()).subscribe({}, {}))
    }

    fun onWidgetClickConnect() {
        // A null vpnInfo counts as DISCONNECTED, so a tap then tries to start a connection.
        internalDoConnect(mVpnManager.info.vpnInfo?.status ?: ConnectionStatus.DISCONNECTED)
    }

    fun onWidgetClickDisconnect() {
        internalDoDisconnect(mVpnManager.info.vpnInfo?.status ?: ConnectionStatus.DISCONNECTED)
    }

    /**
     * A connection starts only from DISCONNECTED with network available; without network, or in
     * any other state, the user gets a toast instead.
     */
    private fun internalDoConnect( status: ConnectionStatus) {
        when (status) {
            ConnectionStatus.DISCONNECTED -> {
                if( NetworkUtils.hasNetwork(mContext) ) {
                    composite.add(mVpnManager.start(ConnectionSource.WIDGET.trackingName).subscribe({},{}))
                } else {
                    mToaster.toast(mContext.getString(R.string.message_text_not_connected_to_internet))
                }
            }
            else -> mToaster.toast(mContext.getString(R.string.message_vpn_session_in_progress))
        }
    }

    /**
     * Stop is requested for CONNECTED, CONNECTING and DISCONNECTING; any other status is ignored
     * without feedback.
     */
    private fun internalDoDisconnect( status: ConnectionStatus) {
        when (status) {
            ConnectionStatus.CONNECTED, ConnectionStatus.CONNECTING, ConnectionStatus.DISCONNECTING -> {
                mVpnManager.stop()
                    .subscribeOn(Schedulers.io())
                    .subscribe({},{})
            }
            else -> {}
        }
    }

    private fun onVpnStatusChangeUpdate( info: VpnInfo?, vararg widgetId: Int ) {
        // Only CONNECTED renders the connected look; CONNECTING, DISCONNECTING and DISCONNECTED
        // show a status title with no info text, and any other status leaves the widgets
        // unchanged.
        when( info?.status ?: ConnectionStatus.DISCONNECTED) {
            ConnectionStatus.CONNECTING -> {
                val title = mContext.getString(R.string.label_widget_connecting)
                internalUpdateWidgets(title, null, false, *widgetId)
            }
            ConnectionStatus.CONNECTED -> {
                val server: Server? = info?.target?.server
                var dipInfo: DedicatedIPInfo? = info?.target?.dipInfo
                // When the target carries no dedicated IP info, its dipUUID is parsed and looked
                // up in the repository; a missing or malformed id yields null.
                if( dipInfo == null ) {
                    // fall back to the repository when only the dedicated IP id is known
                    val dipUUID = info?.target?.dipUUID
                    dipInfo = if( info != null && dipUUID != null ) {
                        val uuid: UUID? = try {
                            UUID.fromString(dipUUID)
                        } catch( e: Throwable ) {
                            null
                        }
                        if( uuid != null ) {
                            dipRepository.getInfo(uuid)
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                }
                // With both server and dipInfo null the helper returns early, so the widget keeps
                // its previous content.
                internalUpdateWidgetConnected(server, dipInfo, *widgetId)
            }
            ConnectionStatus.DISCONNECTING -> {
                val title = mContext.getString(R.string.label_widget_disconnecting)
                internalUpdateWidgets(title, null, false, *widgetId)
            }
            ConnectionStatus.DISCONNECTED -> {
                val title = mContext.getString(R.string.label_widget_disconnected)
                internalUpdateWidgets(title, null, false, *widgetId)
            }
            else -> {}
        }
    }

    /**
     * Title comes from the server's country when a server is known, otherwise from the dedicated
     * IP's country; the IP text prefers server.ip, then ipv4, then ipv6, falling back to an empty
     * string.
     */
    private fun internalUpdateWidgetConnected( server: Server?, info: DedicatedIPInfo?, vararg widgetId: Int ) {
        val title: String
        var     ip: String = ""
        if( server != null ) {
            title = mCountryHelper.getCountryStub(server.countryCode ?: "").name
            ip = server.ip ?: ""
        } else if( info != null ) {
            title = mCountryHelper.getCountryStub(info.countryCode ?: "").name
            ip = when {
                (info.ipv4) != null -> info.ipv4.toString()
                (info.ipv6) != null -> info.ipv6.toString()
                else -> null
            } ?: ""
        } else {
            return
        }
        internalUpdateWidgets(title, ip, true, *widgetId)
    }

    //region drawable helper
    private fun drawableToBitmap( resId: Int): Bitmap? {
        // Draws the vector at its intrinsic size into an ARGB_8888 bitmap; returns null when
        // VectorDrawableCompat cannot create the drawable.
        val drawable = VectorDrawableCompat.create(mContext.resources, resId, mContext.theme)
        drawable?.let {
            val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            it.setBounds(0, 0, bitmap.width, bitmap.height)
            val canvas = Canvas(bitmap)
            it.draw(canvas)
            return bitmap
        }
        return null
    }
    //endregion
}
