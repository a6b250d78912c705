/*
 * Manages the signed-in account over OAuth. Every login path ends in the API's me call, and each
 * user the API returns passes through saveUser, which stores it in UserRepository2, stamps
 * lastReload and lets the shortcut manager update. reloadUser chooses between the stored user, a
 * fresh me call and a token kept by older versions, while logout and clearUser remove the user and
 * reset lastReload. The query methods read only the UserInfo handed to them, mostly its
 * subscription's plan, and never call the API. The VPN manager must be set through setVpnManager
 * before logout can end its session.
 */
package de.quavera.dravelio.control.user2

import android.app.Application

import com.dravelio.logging.Logger

import dravelio.cgapi2.control.IApi2Manager
import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.exceptions.ApiResponseException
import dravelio.cgapi2.model.LocalizationStrings
import dravelio.cgapi2.model.oauth.OAuthToken
import dravelio.cgapi2.model.products.ApiFeature
import dravelio.cgapi2.model.products.Plan
import dravelio.cgapi2.model.users.UserInfo
import dravelio.cgapi2.util.CompatOauth
import dravelio.vpnmanager.control.vpnmanager.IVpnManager3

import de.quavera.dravelio.control.api2.Feature
import de.quavera.dravelio.control.shortcut.IShortcutManager
import de.quavera.dravelio.repositories.contracts.ApiRepository
import de.quavera.dravelio.repositories.contracts.UserRepository2

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

/**
 * The account: logs in with credentials or a token, keeps the user the API's me call returns in
 * the user repository, reloads it when outdated, and answers what the user's plan allows. The
 * plan's rules are those of the plan's features: Trial, Unconfirmed, BlockClient and CanUseTrial.
 */
class UserManager2(
    private val logger: Logger,
    @Suppress("UNUSED_PARAMETER") app: Application,
    private val api2: IApi2Manager,
    @Suppress("UNUSED_PARAMETER") apiRepository: ApiRepository,
    private val userRepository: UserRepository2,
    private val shortcutManager: IShortcutManager
) : IUserManager2 {

    /**
     * Null until setVpnManager runs; until then logout skips ending the VPN session but still
     * clears the user.
     */
    private val vpnManager = AtomicReference<IVpnManager3?>()

    /**
     * When the stored user was last fetched from the API; 0 while it never was in this process.
     */
    private val lastReload = AtomicLong(0)

    /**
     * The VPN manager is built after this manager, so it is handed over once it exists.
     */
    fun setVpnManager(vpnManager: IVpnManager3) {
        this.vpnManager.set(vpnManager)
    }

    /**
     * Two steps: the credentials are traded for a token under a header signed only with the
     * consumer credentials, then the token login below fetches and stores the user; a failure in
     * either step reaches the subscriber and stores nothing.
     */
    override fun login(email: String, password: String, forceLogin: Boolean, shouldTrackAnalytics: Boolean): Single<UserInfo> =
        api2.fetchOAuthAccessToken(oauthHeader(null), email, password, forceLogin, false)
            .flatMap { login(it) }

    /**
     * The me call is signed with the given token, which need not belong to the stored user; this
     * is how reloadUser adopts a token kept by an older version.
     */
    override fun login(token: OAuthToken): Single<UserInfo> =
        api2.doMeCall(oauthHeader(token), ME_CALL_DEPTH, true)
            .doOnSuccess { saveUser(it) }

    override fun sendRecoveryMail(email: String): Completable =
        api2.sendRecoveryMail(oauthHeader(null), email, Locale.getDefault().language)

    override fun createUser(email: String, password: String): Single<UserInfo> =
        api2.createUser(oauthHeader(null), email, password)
            .doOnSuccess { saveUser(it) }

    /**
     * The token comes from the user passed in, not from the repository; the account is updated
     * first, and only once that completes is the user fetched again with the same token and
     * stored.
     */
    override fun finalizeRegistration(user: UserInfo, email: String, password: String): Single<UserInfo> {
        val token = getToken(user) ?: return Single.error(IllegalStateException("user has no token"))
        return api2.updateAccount(oauthHeader(token), newEMail = email, newPassword = password)
            .andThen(api2.doMeCall(oauthHeader(token), ME_CALL_DEPTH, true))
            .doOnSuccess { saveUser(it) }
    }

    /**
     * Revokes the user's token (a failure to reach the API does not keep the user logged in),
     * ends the VPN session and forgets the user; clearAll also drops the data of older versions
     * and the session's app list.
     */
    override fun logout(clearAll: Boolean): Completable {
        // Read before anything is cleared, since clearUser removes the user and getToken would
        // then find none.
        val token = getToken(getUser())
        val revoke = if (token == null) {
            Completable.complete()
        } else {
            // Errors are logged and swallowed, so the session end and clearUser below run whether
            // or not the API revoked the token.
            api2.removeOAuthAccessToken(oauthHeader(token), token.token)
                .doOnError { logger.warn.log(TAG, it) }
                .onErrorComplete()
        }
        return revoke
            .andThen(Completable.fromAction {
                // clearAll is passed as initiatingUserInterface, so a plain logout and a full one
                // also differ in how the session ends.
                vpnManager.get()?.clearSession(vpnPermissionMissing = true, initiatingUserInterface = clearAll)
                if (clearAll) {
                    userRepository.clearLegacyUserData()
                }
            })
            .andThen(clearUser())
    }

    /**
     * Returns the stored user while it is younger than [IUserManager2.USER_OUTDATED_TIMEOUT_MILLISECONDS],
     * else (or when forced) fetches it again. Without a stored user, a token of an older version
     * logs in; without either, completes empty. With forceLogout, a token the API no longer
     * accepts logs the user out and completes empty.
     */
    override fun reloadUser(forceRefresh: Boolean, forceLogout: Boolean): Maybe<UserInfo> = Maybe.defer {
        // Read inside defer, so each subscription sees the user stored at that moment, not when
        // reloadUser was called.
        val user = getUser()
        val token = getToken(user)
        if (token == null) {
            // The last user's token is tried before the default one; a token found in either is
            // used for a full login.
            val legacyToken = userRepository.getLegacyLastUserToken() ?: userRepository.getLegacyDefaultUserToken()
            if (legacyToken == null) {
                Maybe.empty()
            } else {
                // Legacy data is dropped only after the login succeeded; on failure it stays and
                // the error reaches the subscriber, so the next reload tries again.
                login(legacyToken)
                    .doOnSuccess { userRepository.clearLegacyUserData() }
                    .toMaybe()
            }
        } else if (!forceRefresh && user != null &&
            System.currentTimeMillis() - lastReload.get() < IUserManager2.USER_OUTDATED_TIMEOUT_MILLISECONDS) {
            Maybe.just(user)
        } else {
            api2.doMeCall(oauthHeader(token), ME_CALL_DEPTH, forceRefresh)
                .doOnSuccess { saveUser(it) }
                .toMaybe()
                .onErrorResumeNext { error: Throwable ->
                    if (forceLogout && error is ApiResponseException && error.httpCode == HttpCodes.UNAUTHORIZED.code) {
                        logger.info.log(TAG, "Token no longer accepted, logging out")
                        clearUser().andThen(Maybe.empty<UserInfo>())
                    } else {
                        Maybe.error(error)
                    }
                }
        }
    }

    override fun clearUser(): Completable = Completable.fromAction {
        userRepository.removeUser()
        // lastReload goes back to 0 along with the user, so freshness is never judged on the
        // removed user's fetch time.
        lastReload.set(0)
        shortcutManager.updateShortcuts()
    }

    /**
     * Activates the trial; the user comes from the answer, or (when the answer holds none, or
     * reload is set) from a new me call.
     */
    override fun activateTrial(b: Boolean): Single<UserInfo> {
        // The token is the stored user's; without a stored user or token the call fails at once
        // without reaching the API.
        val token = getToken(getUser()) ?: return Single.error(IllegalStateException("not logged in"))
        return api2.activateTrial(oauthHeader(token))
            .flatMap { payload ->
                val user = payload.user
                // For example, an answer holding a user with b false stores that user as is; an
                // answer without one, or b true, costs a second request.
                if (user == null || b) {
                    api2.doMeCall(oauthHeader(token), ME_CALL_DEPTH, true)
                } else {
                    Single.just(user)
                }
            }
            .doOnSuccess { saveUser(it) }
    }

    override fun getUser(): UserInfo? = userRepository.user

    /**
     * A user counts as logged in when getToken finds any token, either in tokenObj or in the
     * user's own fields.
     */
    override fun isLoggedIn(user: UserInfo?): Boolean = getToken(user) != null

    override fun hasMail(user: UserInfo?): Boolean = !user?.userEmail.isNullOrEmpty()

    /**
     * isFree must be exactly 0: a plan with isFree 1, or no plan at all, gives false.
     */
    override fun isPremium(user: UserInfo?): Boolean = plan(user)?.let { it.isFree == 0 } ?: false

    /**
     * Both must hold: the plan lists Trial and its trialPeriodDays is above 0; a missing day count
     * counts as 0, so the result is false.
     */
    override fun isTrialActive(user: UserInfo?): Boolean =
        hasTrialPlan(user) && (plan(user)?.trialPeriodDays ?: 0) > 0

    /**
     * True when the plan lists CanUseTrial, or when there is no plan at all.
     */
    override fun isTrialAvailable(user: UserInfo?): Boolean {
        val plan = plan(user) ?: return true
        return hasFeature(plan, FEATURE_CAN_USE_TRIAL)
    }

    /**
     * hasPaidTrial is compared with true, so a missing product or a null flag gives false.
     */
    override fun isPaidTrialAvailable(user: UserInfo?): Boolean =
        isTrialAvailable(user) && user?.subscription?.product?.hasPaidTrial == true

    /**
     * True when the plan lists BlockClient, or when there is no plan at all.
     */
    override fun isBlocked(user: UserInfo?): Boolean {
        val plan = plan(user) ?: return true
        return hasFeature(plan, FEATURE_BLOCK_CLIENT)
    }

    /**
     * True for anyone without a token, and for a logged-in user whose plan is not premium,
     * including one without a plan.
     */
    override fun isFreeUser(user: UserInfo?): Boolean = !isLoggedIn(user) || !isPremium(user)

    override fun needsConfirmation(user: UserInfo?): Boolean =
        plan(user)?.let { hasFeature(it, FEATURE_UNCONFIRMED) } ?: false

    override fun hasTrialPlan(user: UserInfo?): Boolean =
        plan(user)?.let { hasFeature(it, FEATURE_TRIAL) } ?: false

    override fun isTempUser(user: UserInfo?): Boolean = user?.autocreated == 1

    /**
     * A null user gives false; a user counts as new only with wasPremium exactly 0 and an empty
     * trialStartedAt.
     */
    override fun isNewUser(user: UserInfo?): Boolean =
        user != null && user.wasPremium == 0 && user.trialStartedAt.isEmpty()

    /**
     * The onboarding offer is the paid trial's purchase screen.
     */
    override fun shouldShowOnboardingOffer(user: UserInfo?): Boolean = isPaidTrialAvailable(user)

    /**
     * The welcome screen starts the free trial.
     */
    override fun shouldShowWelcome(user: UserInfo?): Boolean = isTrialAvailable(user)

    /**
     * The first plan feature whose id matches; null when there is no plan or no match.
     */
    override fun getFeatureName(user: UserInfo?, feature: Feature): String? =
        getPlanFeatures(user)?.firstOrNull { it.id == feature.id }?.internalName

    override fun getFeatureNameLocalization(user: UserInfo?, feature: Feature): String? =
        localized(getPlanFeatures(user)?.firstOrNull { it.id == feature.id }?.displayname_localization)

    override fun getPlanFeatures(user: UserInfo?): List<ApiFeature>? = plan(user)?.features

    /**
     * The plan's features that are switched on for the user's token.
     */
    override fun getActiveFeatures(user: UserInfo?): List<ApiFeature>? {
        // Null, not empty, when the user, the token object or its id list is missing; a feature id
        // on the token but not in the plan is left out.
        val active = user?.tokenObj?.featuresIds ?: return null
        return getPlanFeatures(user)?.filter { it.id in active }
    }

    override fun getEmail(user: UserInfo?): String? = user?.userEmail?.takeIf { it.isNotEmpty() }

    override fun getMaxDevices(user: UserInfo?): Int = plan(user)?.maxDevices ?: 0

    /**
     * Whitespace is trimmed before parsing, so " 3 " gives 3; an unparsable or missing count gives
     * 0.
     */
    override fun getActiveDevice(user: UserInfo?): Int = user?.activatedDevices?.trim()?.toIntOrNull() ?: 0

    /**
     * The trial's end less the current time, in milliseconds (negative once it has run out); null
     * without a start date or a plan.
     */
    override fun getRemainingTrialTime(user: UserInfo?): Long? =
        getTrialEndDate(user)?.let { it - System.currentTimeMillis() }

    /**
     * When the trial ends, in epoch milliseconds: its start plus the plan's trial days; null
     * without a start date or a plan.
     */
    override fun getTrialEndDate(user: UserInfo?): Long? {
        val started = user?.trialStartedAt?.takeIf { it.isNotEmpty() } ?: return null
        val trialDays = plan(user)?.trialPeriodDays ?: return null
        // A new formatter is made per call because SimpleDateFormat keeps parse state and is not
        // thread-safe; the stored time is read as UTC.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        val startTime = try {
            // A parse that yields null returns null from the whole method, as does a
            // ParseException below once it is logged.
            format.parse(started)?.time ?: return null
        } catch (e: ParseException) {
            logger.error.log(TAG, e)
            return null
        }
        // For example, 7 trial days add 7 times 86400000, which is 604800000 milliseconds, to the
        // start.
        return startTime + TimeUnit.DAYS.toMillis(trialDays.toLong())
    }

    override fun getValidUntil(user: UserInfo?): Long? {
        // Same format and zone as the trial start; a missing or empty end date gives null without
        // logging, while an unparsable one is logged and gives null.
        val end = user?.subscription?.endDate?.takeIf { it.isNotEmpty() } ?: return null
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        return try {
            format.parse(end)?.time
        } catch (e: ParseException) {
            logger.error.log(TAG, e)
            null
        }
    }

    override fun getProductLocalisation(user: UserInfo?): String? =
        localized(user?.subscription?.product?.displayNameLocalization)

    override fun getToken(user: UserInfo?): OAuthToken? {
        if (user == null) {
            return null
        }
        val tokenObj = user.tokenObj
        return when {
            // The token object wins when its token is not empty; otherwise the user's own token
            // and secret are used; with both empty the result is null.
            tokenObj != null && tokenObj.token.isNotEmpty() -> OAuthToken(tokenObj.token, tokenObj.secret)
            user.token.isNotEmpty() -> OAuthToken(user.token, user.tokenSecret)
            else -> null
        }
    }

    /**
     * Every user that comes from the API passes here, so lastReload always marks the latest stored
     * fetch.
     */
    private fun saveUser(user: UserInfo) {
        userRepository.saveUser(user)
        lastReload.set(System.currentTimeMillis())
        shortcutManager.updateShortcuts()
    }

    /**
     * Null when the user, subscription, product or plan is missing; each caller maps that to its
     * own default.
     */
    private fun plan(user: UserInfo?): Plan? = user?.subscription?.product?.plan

    /**
     * An empty feature list gives false.
     */
    private fun hasFeature(plan: Plan, featureId: Int): Boolean = plan.features.any { it.id == featureId }

    /**
     * The string for the device's language, else the default one.
     */
    private fun localized(strings: LocalizationStrings?): String? =
        strings?.let { it.strings[Locale.getDefault().language] ?: it.defaultString }

    /**
     * With a null token only the consumer credentials sign the header, as for login, registration
     * and the recovery mail.
     */
    private fun oauthHeader(token: OAuthToken?): Map<String, String> =
        CompatOauth.createOauthHeader(CONSUMER_KEY, CONSUMER_SECRET, token?.token, token?.tokenSecret)

    companion object {
        private val TAG = UserManager2::class.java.simpleName

        private const val CONSUMER_KEY = "YOUR_CONSUMER_KEY"
        private const val CONSUMER_SECRET = "YOUR_CONSUMER_SECRET"

        /**
         * How deep the me call resolves the user's subscription, product and plan.
         */
        private const val ME_CALL_DEPTH = 2

        // Matched against ApiFeature.id of the plan's features by hasFeature.
        private const val FEATURE_TRIAL = 22
        private const val FEATURE_BLOCK_CLIENT = 23
        private const val FEATURE_UNCONFIRMED = 24
        private const val FEATURE_CAN_USE_TRIAL = 25
    }
}
