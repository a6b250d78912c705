/*
 * Prepares an OpenVPN connection and tracks the state of that connection. prepareForOpenVPN runs a
 * chain of deferred Completables on the io scheduler: it checks the user and token, syncs the CA
 * and client certificates, fetches candidate servers for the chosen target, pushes feature
 * changes, and then builds VPNConfigurationCandidates. Each step reports VpnProgress through a
 * serialized subject that the caller observes. The steps share state through atomic fields.
 * mServers holds the server-to-candidate map: the fetch step fills it, composeConfig prunes it and
 * selectServer searches it. mIsInterrupted makes the steps that follow fail. The on* callbacks
 * move mStatus through its states and release the server map.
 */
package de.quavera.dravelio.control.vpn

import android.content.Context

import com.dravelio.logging.Logger

import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.exceptions.ApiResponseException
import dravelio.cgapi2.model.products.ApiFeature
import dravelio.cgapi2.model.servers.Server
import dravelio.cgapi2.util.CompatOauth

import com.google.common.collect.Collections2

import de.quavera.dravelio.R
import de.quavera.dravelio.control.api2.Api2Manager
import de.quavera.dravelio.control.api2.Feature
import de.quavera.dravelio.control.user2.IUserManager2
import de.quavera.dravelio.control.vpn2.ConnectionTarget
import de.quavera.dravelio.control.vpn2.NoServerCandidatesException
import de.quavera.dravelio.control.vpn2.VpnTarget
import de.quavera.dravelio.exception.InternalException
import de.quavera.dravelio.exception.UserNotRetrievableException
import de.quavera.dravelio.helper.ServerHelper
import de.quavera.dravelio.repositories.contracts.AppSplitTunnelRepository
import de.quavera.dravelio.repositories.contracts.CertificatesRepository
import de.quavera.dravelio.repositories.contracts.SettingsRepository
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository
import de.quavera.netutils.data.Protocol
import de.quavera.netutils.destinationselector.ServerCandidate
import de.quavera.netutils.destinationselector.ServerCandidateSelector
import de.quavera.openvpn.data.VPNConfigurationCandidates
import de.quavera.openvpn.data.VPNServerCandidate

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

import javax.inject.Inject

import androidx.collection.ArraySet

/**
 * Every field is injected and must be set before any preparation is subscribed, since reading an
 * unset lateinit property throws.
 */
class Session {

    @Inject
    internal lateinit var mContext: Context
    @Inject
    internal lateinit var mCertificateRepository: CertificatesRepository
    @Inject
    internal lateinit var mSettingsStore: SettingsRepository
    @Inject
    internal lateinit var mAppSplitTunnelRepository: AppSplitTunnelRepository
    @Inject
    internal lateinit var mLogger: Logger
    @Inject
    internal lateinit var mApiManager: Api2Manager
    @Inject
    internal lateinit var mServerHelper: ServerHelper
    @Inject
    internal lateinit var mCertificatesStore: CertificatesRepository

    @Inject
    internal lateinit var mUserManager: IUserManager2
    @Inject
    internal lateinit var mTargets: TargetSelectionRepository

    /**
     * Holds the target picked by the latest server-fetch step; it is null until that step has run.
     */
    internal val mVpnTarget = AtomicReference<VpnTarget>()

    fun getVpnTarget() : VpnTarget? {
        return mVpnTarget.get()
    }
    /**
     * Maps each fetched Server to its mapped candidate. The fetch step replaces it, composeConfig
     * prunes it in place, and onConnected, onFail and onInterrupt set it to null and clear it.
     */
    internal val mServers = AtomicReference<MutableMap<Server, VPNServerCandidate>?>()

    /**
     * Holds a separate list copied from the map's values at fetch time, so later pruning of
     * mServers does not change it.
     */
    internal val mServerCandidates = AtomicReference<List<VPNServerCandidate>>()

    private val mVPNConfigurationCandidates = AtomicReference<VPNConfigurationCandidates>()

    /**
     * Set by selectServer; it stays null when no candidate in the map matched.
     */
    private val mSelectedServer = AtomicReference<Server?>()

    private val mProtocol = AtomicReference<Protocol>()

    private val mWasConnected = AtomicBoolean(false)

    /**
     * Starts as IDLE. prepareForOpenVPN sets PREPARING, and the lifecycle callbacks below set
     * every other state.
     */
    private val mStatus = AtomicReference(SessionStatus.IDLE)

    /**
     * Checked at the start of each preparation step and again after the server fetch and the
     * feature push; once it is true, each of those checks fails the chain.
     */
    internal val mIsInterrupted = AtomicBoolean(false)

    /**
     * Holds the subscription of the latest preparation chain, so that a new call can dispose the
     * previous one.
     */
    private val disposable = AtomicReference<Disposable>()

    fun getConfigs(): VPNConfigurationCandidates? {
        return mVPNConfigurationCandidates.get()
    }

    fun getSelectedServer(): Server? {
        return mSelectedServer.get()
    }

    fun getProtocol(): Protocol? {
        return mProtocol.get()
    }

    fun setProtocol(protocol: Protocol?) {
        mProtocol.set(protocol)
    }

    fun getWasConnected(): Boolean {
        return mWasConnected.get()
    }

    fun getStatus(): SessionStatus {
        return mStatus.get()
    }

    enum class SessionStatus {
        IDLE,
        PREPARING,
        OPEN_VPN_CONNECTING,
        CONNECTED,
        DISCONNECTING
    }

    fun getConnectionStrategy(): ServerCandidateSelector.ConnectionStrategy {
        val useTCP: Boolean = mSettingsStore.getUseTCP()
        return if(useTCP) {
            ServerCandidateSelector.ConnectionStrategy.TRY_TCP_AND_THEN_UDP
        } else {
            ServerCandidateSelector.ConnectionStrategy.TRY_UDP_AND_THEN_TCP
        }
    }

    fun prepareForOpenVPN(): Observable<VpnProgress> {
        // Because of defer, each subscriber starts its own chain and gets a fresh subject, so
        // progress events are not shared between callers.
        return Observable.defer<VpnProgress> {
            mStatus.set(SessionStatus.PREPARING)
            val sub = PublishSubject.create<VpnProgress>().toSerialized()
            // getAndSet stores the new chain's subscription and returns the earlier one, which is
            // disposed just below. This cancels an older preparation that is still running, and
            // its subject then completes through doOnDispose.
            val d = disposable.getAndSet(onStartGetUser()
                    .andThen(this.onUserFetchCertificates(sub))
                    .andThen(this.onCertificatesFetchServers(sub))
                    .andThen(this.onServersPushFeatures(sub))
                    .andThen(this.composeConfig(sub))
                    .doOnDispose {
                        sub.onComplete()
                    }
                    .doOnComplete {
                        sub.onComplete()
                    }
                    .onErrorComplete { t ->
                        sub.onError(t)
                        // The error is forwarded to the subject and then swallowed. The internal
                        // subscription sees completion, and the caller receives the failure only
                        // through the returned subject.
                        true
                    }
                    .subscribeOn(Schedulers.io())
                    .subscribe({ }, { }))
            d?.dispose()
            sub
        }
    }

    /**
     * Fails at once with UserNotRetrievableException when there is no user or the user has no
     * token. Each later step reads the user and token again.
     */
    private fun onStartGetUser(): Completable {
        return Completable.defer {
            val user = mUserManager.getUser()
            val token = user?.let { it1 -> mUserManager.getToken(it1) }
            if (user != null && token != null) {
                return@defer Completable.complete()
            }
            return@defer Completable.error(UserNotRetrievableException())
        }
    }

    /**
     * Guards certificate loading. compareAndSet lets only one load run at a time, a concurrent
     * call fails with "already loading", and doFinally resets the flag on completion, error or
     * dispose.
     */
    internal val runningReloadCertificates = AtomicBoolean(false)
    private fun onUserFetchCertificates(subject: Subject<VpnProgress>): Completable {
        return Completable.defer {
            if (runningReloadCertificates.compareAndSet(false, true)) {
                return@defer Completable.defer {
                if(mIsInterrupted.get()) {
                    return@defer Completable.error(Exception("session interrupted"))
                }
                subject.onNext(VpnProgress.LOADING_CERTIFICATES)
                val user = mUserManager.getUser()
                if (user == null) return@defer Completable.error(Exception("no user"))
                val token = mUserManager.getToken(user)
                if (token == null) return@defer Completable.error(Exception("no token"))
                val oauth = CompatOauth.createOauthHeader(
                        CG_API_V2_CONSUMER_KEY,
                        CG_API_V2_CONSUMER_SECRET,
                        token.token,
                        token.tokenSecret)
                val oauthHeader = AtomicReference(oauth)
                // Only assembled here; it runs only when one of the branches below returns it. A
                // blank CA in the response fails with CERT_ERROR_EMPTY, and otherwise the CA is
                // saved to the store.
                val fetchCa = mApiManager.fetchCaInfo(oauthHeader.get())
                        .flatMapCompletable {
                            if(it.ca.isNullOrBlank()){
                                return@flatMapCompletable Completable.error(InternalException(FailReason.CERT_ERROR_EMPTY))
                            }
                            Completable.defer {
                                mCertificatesStore.saveCaCertificate(it.ca!!)
                                Completable.complete()
                            }
                        }
                val caCertificateHash =  Completable.defer {
                    val caCertificate = AtomicReference(mCertificatesStore.caCertificate)
                    // With no stored CA, the store is emptied and the CA is fetched. Otherwise the
                    // server's CA hash decides whether the stored CA is kept.
                    if(caCertificate.get().isNullOrBlank()) {
                        mCertificatesStore.removeAll()
                        return@defer fetchCa
                    } else {
                        mApiManager.fetchCaHash(oauthHeader.get())
                                .flatMapCompletable { caHash ->
                                    if(caHash.ca_hash.isNullOrBlank()) {
                                        // An empty hash from the server cannot be compared, so the
                                        // step fails with CERT_ERROR_HASH_EMPTY instead of
                                        // refetching.
                                        return@flatMapCompletable Completable.error(InternalException(FailReason.CERT_ERROR_HASH_EMPTY))
                                    }
                                    // the stored CA is replaced when its hash differs from the server's
                                    val localHash = computeSHA1(caCertificate.get()!!)
                                    if(localHash == "<invalid" || localHash != caHash.ca_hash) {
                                        // When the hashes differ, the store is emptied first and
                                        // the CA is fetched again after that.
                                        return@flatMapCompletable Completable.defer {
                                            mCertificatesStore.removeAll()
                                            fetchCa
                                        }
                                    }
                                    Completable.complete()
                                }
                    }
                }
                // Runs after the CA step. It fetches and saves both the client certificate and key
                // only when either one is blank in the store; otherwise it completes without a
                // request.
                val fetchCert: Completable = Completable.defer {
                    val cert = mCertificatesStore.clientCertificate
                    val key = mCertificatesStore.clientKey
                    if(cert.isNullOrBlank() || key.isNullOrBlank()) {
                        return@defer mApiManager.fetchCertificateInfo(oauthHeader.get())
                                .doOnSuccess {
                                    mCertificatesStore.saveClientCertificate(it.client_cert)
                                    mCertificatesStore.saveClientKey(it.client_key)
                                }.ignoreElement()
                    }
                    Completable.complete()
                }
                return@defer caCertificateHash.andThen(fetchCert)
                }.doFinally { runningReloadCertificates.set(false) }
            }
            return@defer Completable.error(Exception("already loading"))
        }
    }

    /**
     * Hashes the US-ASCII bytes with SHA-1 and formats the 20 digest bytes as 40 lowercase hex
     * digits: two 8-byte longs padded to 16 digits each, then one 4-byte int padded to 8. Null
     * input or any exception returns the string "<invalid>".
     */
    private fun computeSHA1(str: String?): String {
        try {
            val text = str!!.toByteArray(charset("US-ASCII"))
            val md = MessageDigest.getInstance("SHA-1")
            md.update(text, 0, text.size)
            val sha1hash = md.digest()
            if (sha1hash.size != 20)
                return "<invalid>"
            val hash = ByteBuffer.wrap(sha1hash)
            return String.format("%016x%016x%08x", hash.getLong(0), hash.getLong(8), hash.getInt(16))
        } catch (ex: Exception) {
            return "<invalid>"
        }
    }

    private fun onCertificatesFetchServers(subject: Subject<VpnProgress>): Completable {
        return Completable.defer {
            if(mIsInterrupted.get()) {
                return@defer Completable.error(Exception("session interrupted"))
            }
            // A fallback target takes precedence over the selected one and is cleared at once, so
            // it serves only one preparation.
            val target = mTargets.fallbackVpnTarget ?: mTargets.vpnTarget
            mTargets.clearFallbackVpnTarget()
            mVpnTarget.set(target)
            subject.onNext(VpnProgress.FETCHING_SERVERS.withInfo("($target)"))
            // At this point mServerCandidates still holds the previous run's list, or null,
            // because it is replaced only after the fetch below.
            mLogger.debug.log(TAG, "Fetched candidates: ${mServerCandidates.get()}")
            val user = mUserManager.getUser()
            if (user == null) return@defer Completable.error(RuntimeException("no user"))
            val token = mUserManager.getToken(user)
            val oa = CompatOauth.createOauthHeader(
                    CG_API_V2_CONSUMER_KEY,
                    CG_API_V2_CONSUMER_SECRET,
                    token?.getToken(),
                    token?.getTokenSecret()
            )
            var logMessage = "Providing Server fetcher for ${target.type}"
            try {
                // Picks the API call by target type. A SERVER, COUNTRY or STREAMING_COUNTRY target
                // that lacks its server or country yields an error Single instead of a request.
                val sourceProvider = when(target.type) {
                    ConnectionTarget.SMART_LOCATION -> mApiManager.fetchCandidateServersSmartLocation(oa)
                    ConnectionTarget.SERVER -> {
                        if(target.server != null) {
                            logMessage += "(${target.server})"
                            mApiManager.fetchCandidateServerById(oa, target.server.id).map { listOf(it) }
                        } else Single.error(RuntimeException())
                    }
                    ConnectionTarget.COUNTRY -> {
                        if(target.country != null) {
                            logMessage += "(${target.country})"
                            mApiManager.fetchCandidateServersByCountry(oa, target.country.countryCode!!)
                        } else Single.error(RuntimeException())
                    }
                    ConnectionTarget.STREAMING_COUNTRY -> {
                        if(target.country != null) {
                            logMessage += "(${target.country})"
                            mApiManager.fetchCandidateServerByStreamingCountry(oa, target.country.countryCode!!, target.country.contentId!!)
                        } else Single.error(RuntimeException())
                    }
                    else -> {
                        // Any other target type falls back to the country request for "us" and
                        // replaces the log text.
                        logMessage = "ERROR: no ConnectionTarget. Defaulting to US smart server."
                        mApiManager.fetchCandidateServersByCountry(oa, "us")
                    }
                }
                // A 404 from the API becomes TargetNotAvailableException carrying the target, so
                // callers can tell an unavailable target apart from other errors; every other
                // error passes through unchanged.
                return@defer sourceProvider.onErrorResumeNext { e ->
                    if(e is ApiResponseException && e.httpCode == HttpCodes.NOT_FOUND.code) {
                        return@onErrorResumeNext Single.error(TargetSelectionRepository.TargetNotAvailableException(target))
                    }
                    Single.error(e)
                }.flatMapCompletable {
                    if(mIsInterrupted.get()) {
                        return@flatMapCompletable Completable.error(Exception("session interrupted"))
                    }
                    // Servers for which mapServer returns null are dropped. If two pairs share a
                    // key, the later pair overwrites the earlier one in the map.
                    val filtered = mutableMapOf(
                            *it.mapNotNull { s ->
                                mServerHelper
                                        .mapServer(s)
                                        ?.let {
                                            s to it
                                        }
                            }.toTypedArray()
                    )
                    // If no server maps to a candidate, the result counts as an unavailable target
                    // rather than as an empty success.
                    if(filtered.isNotEmpty()) {
                        mServers.set(filtered)
                        mServerCandidates.set(filtered.values.toMutableList())
                        Completable.complete()
                    } else {
                        Completable.error(TargetSelectionRepository.TargetNotAvailableException(target))
                    }
                }
            } finally {
                // Runs when the deferred block returns, that is when the request is assembled, not
                // after the server response arrives.
                mLogger.debug.log(TAG, logMessage)
            }
        }
    }
    private fun onServersPushFeatures(subject: Subject<VpnProgress>): Completable {
        return Single.defer<Boolean> {
            if (mIsInterrupted.get()) {
                return@defer Single.error<Boolean>(Exception("session interrupted"))
            }
            val user = mUserManager.getUser() ?: return@defer Single.error<Boolean>(RuntimeException("no user"))
            val token = mUserManager.getToken(user) ?: return@defer Single.error<Boolean>(Exception("no token"))

            val oa = CompatOauth.createOauthHeader(
                    CG_API_V2_CONSUMER_KEY, CG_API_V2_CONSUMER_SECRET,
                    token.token, token.tokenSecret)

            // Any id that matches none of the four known features maps to Feature.Unknown.
            val mapFeatures = { f: ApiFeature ->
                when (f.id) {
                    Feature.Adblock.id -> Feature.Adblock
                    Feature.Zip.id -> Feature.Zip
                    Feature.Malware.id -> Feature.Malware
                    Feature.Tracking.id -> Feature.Tracking
                    else -> Feature.Unknown
                }
            }
            val actualFeatures = mUserManager.getActiveFeatures(user)
                    .map(mapFeatures)
            // plan features, each enabled by the user's choice or else by the active state
            val currentFeatures = mUserManager.getPlanFeatures(user)
                    .map(mapFeatures)
                    .let { source ->
                        val result = ArrayList<Feature>()
                        // A plan feature is kept if it is known and either the user's stored
                        // choice is true or, when no choice is stored, it is currently active. For
                        // example, with plan {Adblock, Malware}, active {Adblock}, no choice for
                        // Adblock and true for Malware, the result is {Adblock, Malware}.
                        result.addAll(Collections2.filter(source) { it != Feature.Unknown && (mSettingsStore.getActivatedByUser(it!!) ?: actualFeatures.contains(it)) })
                        result
                    }
            // unTrackedFeatures are active but not wanted, and wrongFeatures are wanted but not
            // active. In the example above, wrongFeatures is {Malware}, so a push follows.
            val unTrackedFeatures = Collections2.filter(actualFeatures) { !(currentFeatures.contains(it)) }
            val wrongFeatures = Collections2.filter(currentFeatures) { !(actualFeatures.contains(it)) }
            // When the wanted and active sets match in both directions, no request is made and the
            // step counts as a success.
            if (unTrackedFeatures.isEmpty() && wrongFeatures.isEmpty()) {
                mLogger.debug.log(TAG, "Features have not been changed, no need to push")
                return@defer Single.just(true)
            }
            subject.onNext(VpnProgress.PUSHING_FEATURES)
            return@defer Single.defer<Boolean> {
                // Sends the ids of the wanted features, then reloads the user. A push or reload
                // error, or a reload that emits nothing, turns into false instead of failing the
                // chain.
                mApiManager.pushFeatures(
                        oa,
                        token.token,
                        ArraySet<Int>().apply { addAll(currentFeatures.map { it.id }) }
                )
                        .toSingleDefault(true)
                        .flatMap { mUserManager.reloadUser(true, false).map { true }.toSingle(false)}
                        .onErrorReturnItem(false)
            }
        }
                .flatMapCompletable { success ->
                    if(mIsInterrupted.get()) {
                        return@flatMapCompletable Completable.error(Exception("session interrupted"))
                    }
                    // A failed push is only reported as a progress event; preparation still
                    // continues to composeConfig.
                    if (!success) {
                        subject.onNext(VpnProgress.PUSHING_FEATURES_FAILED)
                    }
                    Completable.complete()
                }
    }
    private fun composeConfig(subject: Subject<VpnProgress>): Completable {
        return Completable
                .defer {
                    if(mIsInterrupted.get()) {
                        return@defer Completable.error(Exception("session interrupted"))
                    }
                    subject.onNext(VpnProgress.GENERATING_CONFIG)
                    val user = mUserManager.getUser() ?: return@defer Completable.error(Exception("Missing credentials"))
                    val token = mUserManager.getToken(user) ?: return@defer Completable.error(Exception("Missing credentials"))
                    val servers = mServers.get()
                    if (servers == null || servers.isEmpty()) {
                        return@defer Completable.error(NoServerCandidatesException())
                    }
                    // drop candidates without an IP or without any usable TCP/UDP configuration
                    val itr = servers.iterator()
                    while (itr.hasNext()) {
                        val server = itr.next()
                        // A candidate is dropped when it has no IP, or when neither protocol is
                        // usable. A protocol counts as usable only if it has a configuration
                        // string and a non-empty port list, so a server with TCP data but null UDP
                        // ports still survives.
                        if (((server.value.customTCPConfigurationString == null || server.value.tcpPorts == null || server.value.tcpPorts.isEmpty())
                                        && (server.value.customUDPConfigurationString == null || server.value.udpPorts == null || server.value.udpPorts.isEmpty()))
                                || server.value.ip == null) {
                            // Removing through the iterator edits the shared mServers map, so
                            // selectServer later finds only the candidates that survived.
                            itr.remove()
                        }
                    }
                    val candidates = ArrayList<VPNServerCandidate>()
                    candidates.addAll(servers.values)

                    val appSplittingMode = mAppSplitTunnelRepository.activeKey
                    val isExclusion = mAppSplitTunnelRepository.getDefaultAppSelection(appSplittingMode)
                    val packages = ArrayList<String>()
                    // Mode 1 skips app selection and lists only this app's package; every other
                    // mode builds the list from the installed packages.
                    if (appSplittingMode != 1) {
                        val appSet = LinkedHashSet<String>()
                        val installedApps = mContext.packageManager.getInstalledPackages(0)
                        // With isExclusion true, the list holds this app plus every installed
                        // package that is not selected. Otherwise it holds the selected packages
                        // with this app removed. The LinkedHashSet drops duplicates and keeps the
                        // order of the installed-package list.
                        if (isExclusion) {
                            appSet.add(mContext.packageName)
                            for (app in installedApps) {
                                if (!mAppSplitTunnelRepository.isAppSelected(appSplittingMode, app.packageName)) {
                                    appSet.add(app.packageName)
                                }
                            }
                        } else {
                            for (app in installedApps) {
                                if (mAppSplitTunnelRepository.isAppSelected(appSplittingMode, app.packageName)) {
                                    appSet.add(app.packageName)
                                }
                            }
                            appSet.remove(mContext.packageName)
                        }
                        packages.addAll(appSet)
                    } else {
                        packages.add(mContext.packageName)
                    }

                    // Replaced on each successful preparation and read through getConfigs.
                    mVPNConfigurationCandidates.set(VPNConfigurationCandidates(
                            mContext.getString(R.string.app_name),
                            token.token,
                            token.tokenSecret,
                            mCertificateRepository.clientCertificateFile,
                            mCertificateRepository.clientPrivateKeyFile,
                            mCertificateRepository.caCertificateFile,
                            candidates,
                            isExclusion,
                            packages))
                    Completable.complete()
                }
    }

    /**
     * Finds the Server whose mapped candidate is the given object, using the map left by
     * composeConfig; a null candidate or a missing map clears the selection.
     */
    fun selectServer(serverCandidate: ServerCandidate?) {
        val servers = mServers.get()
        if(servers == null || serverCandidate == null) {
            mSelectedServer.set(null)
            return
        }
        for(entry in servers) {
            // === compares identity, so only the exact candidate objects held in the map match,
            // not equal copies.
            if(entry.value === serverCandidate) {
                mSelectedServer.set(entry.key)
                return
            }
        }
        mSelectedServer.set(null)
    }

    fun onConnected() {
        // getAndSet detaches the map before clearing it, so later readers see null; clearing also
        // empties it for any code that still holds the same reference.
        mServers.getAndSet(null)?.clear()
        mStatus.set(SessionStatus.CONNECTED)
    }

    fun onFail() {
        mServers.getAndSet(null)?.clear()
        mStatus.set(SessionStatus.IDLE)
    }

    /**
     * Unlike onFail, a drop keeps the server map and only resets the status.
     */
    fun onDrop() {
        mStatus.set(SessionStatus.IDLE)
    }

    fun onInterrupt() {
        mServers.getAndSet(null)?.clear()
        // The flag makes a preparation that is still running fail at its next interruption check.
        mIsInterrupted.set(true)
        mStatus.set(SessionStatus.IDLE)
    }

    fun onReconnect() {
        mStatus.set(SessionStatus.OPEN_VPN_CONNECTING)
    }

    fun onDisconnected() {
        mStatus.set(SessionStatus.IDLE)
    }

    fun onConnect() {
        // mWasConnected becomes true as soon as a connection attempt starts, before the CONNECTED
        // state is reached.
        mWasConnected.set(true)
        mStatus.set(SessionStatus.OPEN_VPN_CONNECTING)
    }

    companion object {
        internal val TAG = Session::class.java.simpleName

        /**
         * OAuth consumer credentials, passed together with the user's token to every
         * createOauthHeader call in this class.
         */
        private const val CG_API_V2_CONSUMER_KEY = "YOUR_CONSUMER_KEY"
        private const val CG_API_V2_CONSUMER_SECRET = "YOUR_CONSUMER_SECRET"
    }
}
