/*
 * Drives a Quick Settings tile that starts and stops the VPN. onCreate injects dependencies on an
 * IO coroutine and then completes permissionFlow, so each tile callback suspends until the
 * injected fields are set. A click reads the tile state: an inactive tile runs ConnectionChecker
 * and starts the VPN only from its last callback, and an active tile records the source in
 * telemetry and stops the VPN. While the tile is listening, the vpnInfo stream passes each status
 * to onVpnStatusChangeUpdate, which sets labels on IO and then sets the tile state on the main
 * thread. Listening subscriptions and start or stop subscriptions are kept in two separate
 * CompositeDisposables so they can be cleared at different times.
 */
package de.quavera.dravelio.view.quick_actions

import android.app.NotificationManager
import android.content.Intent
import android.os.Build
import android.service.quicksettings.Tile
import android.service.quicksettings.TileService
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.dravelio.logging.Logger

import dravelio.vpnmanager.model.ConnectionStatus

import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.tracking.ConnectionSource

import javax.inject.Inject

import de.quavera.dravelio.control.user2.IUserManager2
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository
import de.quavera.dravelio.repositories.contracts.TelemetryRepository
import de.quavera.dravelio.tracking.ITrackingManager
import de.quavera.iclasses.IServiceNotificationManager
import dravelio.vpnmanager.control.vpnmanager.IVpnManager3
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import one.connection.ConnectionChecker

/**
 * Service for the VPN Toggle Quick Settings Tile
 */
class VpnTileService : TileService() {

    /**
     * The injected fields are filled by the inject call in onCreate. Reading any of them before
     * permissionFlow completes throws UninitializedPropertyAccessException, so every user awaits
     * permissionFlow first.
     */
    @Inject
    lateinit var vpnManager: IVpnManager3
    @Inject
    lateinit var logger: Logger
    @Inject
    lateinit var telemetry: TelemetryRepository
    @Inject
    lateinit var snm: IServiceNotificationManager
    @Inject
    lateinit var targets: TargetSelectionRepository
    @Inject
    lateinit var trackingManager: ITrackingManager
    @Inject
    lateinit var userManager: IUserManager2

    /**
     * It is assigned in the same coroutine as injection and before permissionFlow completes, so
     * showNoVpnPermission can use it once a click has passed the await.
     */
    private lateinit var notificationManager: NotificationManager

    /**
     * Holds the start and stop subscriptions made from clicks. It is cleared only in onDestroy.
     */
    private val disposables: CompositeDisposable =
            CompositeDisposable()

    /**
     * Holds the vpnInfo subscription. A new one is added on each onStartListening and cleared in
     * onStopListening, so repeated listen cycles do not stack up.
     */
    private val listeningDisposables: CompositeDisposable =
            CompositeDisposable()

    /**
     * With SupervisorJob, one failing child coroutine does not cancel the scope, so later
     * callbacks can still launch into it.
     */
    private val scope = CoroutineScope(SupervisorJob().plus(Dispatchers.IO))

    // Completed once injection has finished; every tile callback waits for it
    private val permissionFlow: CompletableDeferred<Boolean> = CompletableDeferred()

    companion object {
        private val TAG = VpnTileService::class.java.simpleName
    }

    override fun onCreate() {
        scope.launch(Dispatchers.IO) {
            val app = application as CgApp

            // The cast needs the application to be CgApp, because its component does the field
            // injection.
            app.appComponent.inject(this@VpnTileService)

            // If getSystemService returns null, the !! throws before permissionFlow completes, and
            // later callbacks then stay suspended on the await.
            notificationManager =
                    ContextCompat.getSystemService(
                            this@VpnTileService,
                            NotificationManager::class.java
                    )!!
            // Completion comes before initializeTile because initializeTile awaits the same
            // deferred itself.
            permissionFlow.complete(true)
            initializeTile()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear disposes the subscriptions it holds but leaves the composite usable.
        listeningDisposables.clear()
        disposables.clear()
    }

    override fun onClick() {
        scope.launch(Dispatchers.IO) {
            permissionFlow.await()
            // qsTile is null when the tile is not bound, and let then skips the whole click.
            qsTile?.let {
                // This state string is used only for the log line below.
                val state =
                        when (it.state) {
                            Tile.STATE_UNAVAILABLE -> "unavailable"
                            Tile.STATE_INACTIVE -> "inactive"
                            Tile.STATE_ACTIVE -> "active"
                            else -> "unknown"
                        }

                logger.info().log(TAG, "Quick Settings Tile clicked, state: $state")

                // toggleTile runs on this IO coroutine, and its start or stop calls subscribe on
                // the io scheduler.
                toggleTile(it)
            }
        }
    }

    override fun onStartListening() {
        scope.launch(Dispatchers.IO) {
            permissionFlow.await()
            initializeTile()
            // Only doOnNext does any work. Each emission updates the tile, while the success and
            // error handlers do nothing.
            listeningDisposables.add(
                    vpnManager
                            .observable
                            .vpnInfo
                            .doOnNext {
                                onVpnStatusChangeUpdate(it.status)
                            }
                            .subscribeOn(Schedulers.io())
                            .subscribe(
                                    { onToggleSuccess() },
                                    { onToggleError(it) }
                            )
            )
        }
    }

    override fun onStopListening() {
        // Only the status subscription is cleared here; a connect or disconnect started from a
        // click keeps running.
        listeningDisposables.clear()
    }

    override fun onTileAdded() {
        scope.launch(Dispatchers.IO) {
            permissionFlow.await()
            logger.info().log(TAG, "Quick Settings Tile added")
            initializeTile()
        }
    }

    override fun onTileRemoved() {
        // Not used
    }

    private fun initializeTile() {
        scope.launch(Dispatchers.IO) {
            permissionFlow.await()
            qsTile?.let {
                // The state comes from a one-time snapshot of the current status. For example,
                // CONNECTING gives STATE_ACTIVE, and DISCONNECTING or a null vpnInfo gives
                // STATE_INACTIVE.
                val connStatus = vpnManager.info.vpnInfo?.status
                it.state =
                        when (connStatus) {
                            ConnectionStatus.CONNECTED, ConnectionStatus.CONNECTING ->
                                Tile.STATE_ACTIVE
                            else -> Tile.STATE_INACTIVE
                        }
                // This resets the label to the app name. Subtitle only exists from API 29 (Q), so
                // it is cleared only there.
                it.label = getString(R.string.whitelabel_name)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    it.subtitle = null
                }

                it.updateTile()
            }
        }
    }

    private fun toggleTile(tile: Tile) {
        // STATE_UNAVAILABLE and any other state match no branch, so the click does nothing.
        when (tile.state) {
            Tile.STATE_INACTIVE -> {
                // The seven callbacks are told apart only by their position. The first four all
                // show the feature-not-available toast, the fifth covers no network, the sixth
                // covers missing VPN permission, and only the last one starts the VPN.
                ConnectionChecker.check(
                        applicationContext,
                        { showFeatureNotAvailableToast() },
                        { showFeatureNotAvailableToast() },
                        { showFeatureNotAvailableToast() },
                        { showFeatureNotAvailableToast() },
                        {
                            showNoNetworkToast()
                        },
                        {
                            // Each of these calls launches its own Main coroutine, so the notice
                            // and toast are queued before the app's launch intent is started.
                            showNoVpnPermission()
                            launchApp()
                        },
                        {
                            // Added to disposables, so onDestroy cancels a connect that is still
                            // pending.
                            disposables.add(
                                    vpnManager
                                            .start(ConnectionSource.QUICK_SETTINGS.trackingName)
                                            .subscribeOn(Schedulers.io())
                                            .subscribe(
                                                    { onToggleSuccess() },
                                                    { onToggleError(it) }
                                            )
                            )
                        }
                )
            }
            Tile.STATE_ACTIVE -> {
                val connectionSource = ConnectionSource.QUICK_SETTINGS
                // Stop takes no source argument, so the source is recorded in telemetry first.
                // Start, by contrast, gets the tracking name passed directly.
                telemetry.setConnectionSource(connectionSource.trackingName)
                disposables.add(
                        vpnManager
                                .stop()
                                .subscribeOn(Schedulers.io())
                                .subscribe({ onToggleSuccess() }, { onToggleError(it) })
                )
            }
        }
    }

    private fun onVpnStatusChangeUpdate(status: ConnectionStatus) {
        scope.launch(Dispatchers.IO) {
            permissionFlow.await()
            qsTile?.let {
                // From API 29, a transitional status keeps the app name as the label and shows the
                // progress text in the subtitle. Below that, only a label exists, so the progress
                // text goes there instead. For example, CONNECTING on API 29 gives label
                // whitelabel_name, subtitle connecting and STATE_ACTIVE. Statuses not listed here
                // leave the tile unchanged.
                when (status) {
                    ConnectionStatus.CONNECTED -> {
                        // The label is changed on IO, but it reaches the screen only through the
                        // updateTile call that turnOn makes on Main.
                        it.label = getString(R.string.label_quick_action_connected)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            it.subtitle = null
                        }
                        turnOn(it)
                    }
                    ConnectionStatus.CONNECTING -> {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            it.label = getString(R.string.whitelabel_name)
                            it.subtitle = getString(R.string.label_quick_action_connecting)
                            turnOn(it)
                        } else {
                            it.label = getString(R.string.label_quick_action_connecting)
                            turnOn(it)
                        }
                    }
                    ConnectionStatus.DISCONNECTED -> {
                        it.label = getString(R.string.label_quick_action_disconnected)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            it.subtitle = null
                        }
                        turnOff(it)
                    }
                    ConnectionStatus.DISCONNECTING -> {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            it.label = getString(R.string.whitelabel_name)
                            it.subtitle =
                                    getString(R.string.label_quick_action_disconnecting)
                            turnOff(it)
                        } else {
                            it.label = getString(R.string.label_quick_action_disconnecting)
                            turnOff(it)
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    private fun turnOn(tile: Tile) {
        // The state change and updateTile are posted to the main thread on the tile captured by
        // the caller, not re-read from qsTile.
        scope.launch(Dispatchers.Main) {
            tile.let {
                it.state = Tile.STATE_ACTIVE
                it.updateTile()
            }
        }
    }

    private fun turnOff(tile: Tile) {
        scope.launch(Dispatchers.Main) {
            tile.let {
                it.state = Tile.STATE_INACTIVE
                it.updateTile()
            }
        }
    }

    /**
     * This handler is shared by start, stop and the vpnInfo stream, and it takes no action.
     */
    private fun onToggleSuccess() {
        // Do nothing
    }

    /**
     * Errors from start, stop and the vpnInfo stream all end here and produce no user-visible
     * feedback.
     */
    private fun onToggleError(throwable: Throwable) {
        // Do nothing
    }

    /**
     * Each toast helper returns the launched Job, but callers ignore it. The toast is shown on the
     * main thread.
     */
    private fun showNoNetworkToast(): Job =
            scope.launch(Dispatchers.Main) {
                Toast.makeText(
                                applicationContext,
                                applicationContext.getString(
                                        R.string.message_text_not_connected_to_internet
                                ),
                                Toast.LENGTH_LONG
                        )
                        .show()
            }

    private fun showNoVpnPermission(): Job =
            scope.launch(Dispatchers.Main) {
                // Without VPN permission the service notification manager builds the permission
                // notice.
                val notification = snm.getForegroundNotification()
                try {
                    // Posting again with the same id 2 replaces the earlier notification instead
                    // of adding a second one.
                    notificationManager.notify(
                            2,
                            notification
                    )
                } catch (exception: Throwable) {}
                Toast.makeText(
                                applicationContext,
                                applicationContext.getString(R.string.message_no_vpn_permission),
                                Toast.LENGTH_LONG
                        )
                        .show()
            }

    private fun launchApp(): Job =
            scope.launch(Dispatchers.Main) {
                // getLaunchIntentForPackage returns null when the package has no launcher
                // activity, and then nothing starts. FLAG_ACTIVITY_NEW_TASK is required when
                // starting an activity from a service context.
                packageManager.getLaunchIntentForPackage(packageName)?.run {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(this)
                }
            }

    private fun showFeatureNotAvailableToast(): Job =
            scope.launch(Dispatchers.Main) {
                Toast.makeText(
                                applicationContext,
                                applicationContext.getString(R.string.message_text_feature_not_available),
                                Toast.LENGTH_LONG
                        )
                        .show()
            }
}
