/*
 * Backs the sticky dialog's dedicated IP token entry and its log upload. A token is stored at once
 * and then checked with the server on an IO thread. Each stage writes an entry to the dedicated IP
 * repository and pushes true to mLiveUpdateScreen so the screen can refresh.
 * stateVerifyDedicatedIpToken lets only one check start at a time, and nextValue picks the
 * LiveData call that suits the current thread.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.os.Looper

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import dravelio.cgapi2.control.IApi2Manager
import dravelio.cgapi2.model.dedicated_ip.DedicatedIPInfo
import dravelio.cgapi2.model.zendesk.Comment
import dravelio.cgapi2.model.zendesk.CustomField
import dravelio.cgapi2.model.zendesk.Request
import dravelio.cgapi2.model.zendesk.Requester
import dravelio.cgapi2.model.zendesk.Ticket

import de.quavera.dravelio.repositories.contracts.DedicatedIpInfoRepository
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository

import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.atomic.AtomicInteger

import javax.inject.Inject

class StickyDialogViewModel : ViewModel(){
    @Inject lateinit var apiManager: IApi2Manager

    @Inject lateinit var dipRepositry: DedicatedIpInfoRepository
    @Inject lateinit var targetRepository: TargetSelectionRepository

    private val composite = CompositeDisposable()
    /**
     * -1 means no check is running and -2 means one is; the save method switches it with
     * compareAndSet, and the check's doFinally sets it back.
     */
    internal val stateVerifyDedicatedIpToken: AtomicInteger = AtomicInteger(-1)

    internal val mLiveUpdateScreen: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Seeding false gives observers a value before any save.
     */
    init {
        nextValue(mLiveUpdateScreen, false)
    }

    /**
     * Token of the first stored entry, or an empty string when none is stored.
     */
    val dialogDedicatedIpValue: String
        get() = dipRepositry.infoList.firstOrNull()?.token ?: ""

    /**
     * The Boolean result is dropped and no reload callback is given, so only mLiveUpdateScreen
     * signals the refresh.
     */
    fun onDialogClickSaveDedicatedIp(token: String) {
        onDialogClickSaveDedicatedIpToken(token) {}
    }

    /** A blank token clears the stored entries. */
    fun onDialogClickDeleteDedicatedIp() {
        onDialogClickSaveDedicatedIpToken("") {}
    }

    /**
     * Sends the log as a support ticket, in the form the TV dialog's ticket uses: the log goes
     * into the custom field vpnLog.
     */
    fun sendLogFile(email: String?, name: String?, log: String) {
        // A null name or email becomes "unknown", and the request runs on an IO thread.
        composite.add(
                apiManager.submitZendeskTicket(
                        TICKET_URL,
                        Ticket(
                                Request(
                                        Requester(name ?: "unknown", email ?: "unknown"),
                                        "Bug Report from Android",
                                        Comment("See custom field vpnLog (360008027859) for the log file."),
                                        listOf(CustomField(360008027859L, log))
                                )
                        )
                ).subscribeOn(Schedulers.io()).subscribe(NoOpAction, NoOpErrorConsumer)
        )
    }

    /**
     * Returns false only when a check is already running. A blank token, or a check that has just
     * started, returns true at once, before the server answers.
     */
    fun onDialogClickSaveDedicatedIpToken(
            token: String,
            reloadView: () -> Unit
    ): Boolean {
        // A blank token clears the repository synchronously and bypasses the busy guard.
        if (token.isBlank()) {
            dipRepositry.clear()
            nextValue(mLiveUpdateScreen, true)
            reloadView()
            return true
        }
        // The atomic swap from -1 to -2 lets one caller start a check; a second tap during that
        // check gets false.
        if(!stateVerifyDedicatedIpToken.compareAndSet(-1, -2)){
            return false
        }
        // defer delays the repository reads until subscription, so they run on the IO thread. The
        // first stored entry's uuid is reused, or newUUID() supplies one.
        composite.add(
                Completable.defer {
                    (dipRepositry.infoList.firstOrNull()?.uuid ?: dipRepositry.newUUID())?.let { uuid ->
                        val tmpInfo = DedicatedIPInfo(
                                uuid,
                                null,
                                null,
                                "",
                                "",
                                token,
                                0,
                                null,
                                System.currentTimeMillis(),
                                1)
                        // The token is saved at once with validityState 1 and no addresses, so the
                        // screen can show it before the reply.
                        dipRepositry.putInfo(tmpInfo)
                        nextValue(mLiveUpdateScreen, true)
                        reloadView()
                        // A failed request skips doOnSuccess and becomes an empty list, so the
                        // entry keeps validityState 1.
                        apiManager.verifyDedicatedIpServers(listOf(token)).doOnSuccess {
                            val timeNow = System.currentTimeMillis()
                            // A result counts only if its token matches and exactly one address is
                            // set. For example, ipv4 set and ipv6 null gives true xor false =
                            // true, so the entry is stored with validityState 2 and passed to
                            // setFavoriteDedicated. If both addresses or neither are set, the
                            // elvis branch stores validityState 3.
                            it.find { item -> item.token == token }?.takeIf { (it.ipv4 != null).xor(it.ipv6 != null) }?.let { result ->
                                val newInfo = DedicatedIPInfo(
                                        uuid = uuid,
                                        ipv4 = result.ipv4,
                                        ipv6 = result.ipv6,
                                        countryCode = result.countryCode,
                                        city = result.city,
                                        token = token,
                                        runtime = result.runtime,
                                        expiredAt = result.expiredAt,
                                        lastVerified = timeNow,
                                        validityState = 2)
                                dipRepositry.putInfo(newInfo)
                                targetRepository.setFavoriteDedicated(newInfo, true)
                                // successfully verified
                            } ?: dipRepositry.putInfo(
                                    DedicatedIPInfo(
                                            uuid,
                                            null,
                                            null,
                                            "",
                                            "",
                                            token,
                                            0,
                                            null,
                                            timeNow,
                                            3))
                        }.onErrorReturn { emptyList<DedicatedIPInfo>() }.doFinally {
                            // if failed or passed
                            nextValue(mLiveUpdateScreen, true)
                            // Runs after success or error, so a later save can start a new check.
                            stateVerifyDedicatedIpToken.set(-1)
                            reloadView()
                        }.ignoreElement()
                    } ?: Completable.complete()
                }.subscribeOn(Schedulers.io()).subscribe(
                        StickyDialogViewModelOnDialogClickSaveDedicatedIpToken3,
                        StickyDialogViewModelOnDialogClickSaveDedicatedIpToken4)
        )
        return true
    }

    /**
     * LiveData.setValue is allowed only on the main thread, so the IO thread uses postValue, which
     * delivers the value on the main thread later.
     */
    internal fun <T> nextValue(live: MutableLiveData<T>, item: T) {
            if (Looper.getMainLooper().thread == Thread.currentThread()) {
                live.value = item
            } else{ live.postValue(item) }
    }

    companion object {
        private const val TICKET_URL = "https://helpdesk.example/api/v2/requests.json"
    }
}
