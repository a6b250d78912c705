/*
 * Turns a launcher shortcut into an action. onCreate injects dependencies and picks one of three
 * handlers from the shortcut extra. The two connect handlers run an Rx chain on the IO scheduler:
 * it reads the live VPN status, sets a target in the repository, tracks a connection attempt,
 * starts the VPN and opens the launch screen with a cleared task. The favorites handler runs
 * synchronously and always opens the launch screen.
 */
package de.quavera.dravelio.view.shortcut

import android.content.Intent
import android.os.Bundle
import dravelio.vpnmanager.control.vpnmanager.IVpnManager3
import dravelio.vpnmanager.model.ConnectionStatus
import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository
import de.quavera.dravelio.tracking.ConnectionSource
import de.quavera.dravelio.tracking.Event
import de.quavera.dravelio.tracking.ITrackingManager
import de.quavera.dravelio.view.base.BaseActivity
import de.quavera.dravelio.view.launch.ActualLaunchActivity
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class ShortcutActivity : BaseActivity() {

    companion object {
        /**
         * Intent extra key whose string value selects the handler; the other three constants are
         * the accepted values.
         */
        const val SHORTCUT_EXTRA = "extraShortcut"
        const val SHORTCUT_BEST_LOCATION = "shortcut_best_location"
        const val SHORTCUT_LAST_SELECTED = "shortcut_last_selected"
        const val SHORTCUT_FIRST_FAVORITE = "shortcut_first_favorite"
    }

    @Inject
    lateinit var vpnManager: IVpnManager3
    @Inject
    lateinit var targetSelectionRepository: TargetSelectionRepository
    @Inject
    lateinit var tracker: ITrackingManager

    private val composite = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extra = intent.getStringExtra(SHORTCUT_EXTRA)
        (application as CgApp).appComponent.inject(this)
        // A missing or unknown extra falls to the else branch and only finishes the activity.
        when (extra) {
            SHORTCUT_BEST_LOCATION -> handleBestLocation()
            SHORTCUT_LAST_SELECTED -> handleLastLocation()
            SHORTCUT_FIRST_FAVORITE -> handleOpenFavorites()
            else -> finish()
        }
    }

    private fun handleBestLocation() {
        // The empty complete() only moves the work onto the IO scheduler. The deferred status
        // check, repository writes and start() then run off the main thread when the chain is
        // subscribed.
        composite.add(Completable.complete().subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .andThen(Completable.defer {
                    // Only CONNECTED skips connecting, so a null status or, for example,
                    // CONNECTING still starts the VPN.
                    if (vpnManager.live.vpnInfo.value?.status != ConnectionStatus.CONNECTED) {
                        targetSelectionRepository.setVpnTargetSmartLocation()
                        return@defer tracker.track(Event.CONNECTION_ATTEMPT)
                                .andThen(vpnManager.start(ConnectionSource.SHORTCUT.trackingName))
                                .andThen(Completable.fromAction {
                                    // The launch screen opens only after start() completes; an
                                    // error skips it and the error handler only finishes the
                                    // activity.
                                    finish()
                                    startActivity(Intent(this, ActualLaunchActivity::class.java)
                                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
                                })
                    } else {
                        // Already connected: close without opening the launch screen.
                        return@defer Completable.fromAction({
                            finish()
                        })
                    }
                })
                .subscribe({
                }, {
                    // An error from tracking or start() only closes the activity. Success needs no
                    // handler because the chain itself finishes and navigates.
                    finish()
                }))
    }

    private fun handleLastLocation() {
        composite.add(Completable.complete().subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .andThen(Completable.defer {
                    if (vpnManager.live.vpnInfo.value?.status != ConnectionStatus.CONNECTED) {
                        val target = targetSelectionRepository.lastVpnTarget
                        // With no stored last target nothing is changed, and start() uses whatever
                        // target the repository already holds.
                        target?.let {
                            // A country takes priority, and its contentId decides between a plain
                            // country and a streaming target. When the country is null, the stored
                            // server is used.
                            target.country?.let {
                                if (it.contentId == null)
                                    targetSelectionRepository.setVpnTargetCountry(it)
                                else
                                    targetSelectionRepository.setVpnTargetStreaming(it)
                            } ?: target.server?.let {
                                targetSelectionRepository.setVpnTargetServer(it)
                            }
                        }
                        return@defer tracker.track(Event.CONNECTION_ATTEMPT)
                                .andThen(vpnManager.start(ConnectionSource.SHORTCUT.trackingName))
                                .andThen(Completable.fromAction {
                                    finish()
                                    startActivity(Intent(this, ActualLaunchActivity::class.java)
                                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
                                })
                    } else {
                        return@defer Completable.fromAction {
                            finish()
                        }
                    }
                })
                .subscribe({
                }, {
                    finish()
                }))

    }

    private fun handleOpenFavorites() {
        // Here a null status counts as DISCONNECTED, so a CONNECTING state, unlike in the connect
        // handlers, does not trigger favorites.
        if ((vpnManager.live.vpnInfo.value?.status
                        ?: ConnectionStatus.DISCONNECTED) == ConnectionStatus.DISCONNECTED) {
            targetSelectionRepository.triggerShortcutShowFavorites()
        }
        // The launch screen opens whatever the status, without starting the VPN.
        startActivity(Intent(this, ActualLaunchActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
