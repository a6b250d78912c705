package de.quavera.dravelio.control.user2

import dravelio.cgapi2.model.oauth.OAuthToken
import dravelio.cgapi2.model.products.ApiFeature
import dravelio.cgapi2.model.users.UserInfo

import de.quavera.dravelio.control.api2.Feature

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

import java.util.concurrent.TimeUnit

interface IUserManager2 {

    fun login(email: String, password: String, forceLogin: Boolean, shouldTrackAnalytics: Boolean): Single<UserInfo>
    fun login(token: OAuthToken): Single<UserInfo>
    fun sendRecoveryMail(email: String): Completable
    fun createUser(email: String, password: String): Single<UserInfo>
    /**
     * Gives a temp user (see isTempUser) the e-mail and password of a registered account.
     */
    fun finalizeRegistration(user: UserInfo, email: String, password: String): Single<UserInfo>
    fun logout(clearAll: Boolean): Completable
    /**
     * Both flags default to false; the Maybe can finish empty, so callers must handle having no
     * user.
     */
    fun reloadUser(forceRefresh: Boolean = false, forceLogout: Boolean = false): Maybe<UserInfo>
    fun clearUser(): Completable
    fun activateTrial(b: Boolean): Single<UserInfo>

    /**
     * @return the current, locally stored User instance
     */
    fun getUser(): UserInfo?

    companion object {
        // 15 minutes, so 900000 ms.
        val USER_OUTDATED_TIMEOUT_MILLISECONDS = TimeUnit.SECONDS.toMillis(15 * 60)
    }

    /**
     * Each check takes a nullable user, so callers can pass the result of getUser() without
     * checking it first.
     */
    fun isLoggedIn(user: UserInfo?): Boolean
    fun hasMail(user: UserInfo?): Boolean
    fun isPremium(user: UserInfo?): Boolean
    fun isTrialActive(user: UserInfo?): Boolean
    fun isTrialAvailable(user: UserInfo?): Boolean
    fun isPaidTrialAvailable(user: UserInfo?): Boolean
    fun isBlocked(user: UserInfo?): Boolean

    /**
     * user is not logged in
     * or user is logged in, but has no active paid subscription
     */
    fun isFreeUser(user: UserInfo?): Boolean

    /**
     * User has premium subscription but email is not confirmed;
     * user is not able to use VPN protection, but to get new mail confirmations...
     */
    fun needsConfirmation(user: UserInfo?): Boolean

    /**
     * has the user an assigned trialPlan
     */
    fun hasTrialPlan(user: UserInfo?): Boolean

    /**
     * the account was created by the app, without mail and password; registration finalizes it
     */
    fun isTempUser(user: UserInfo?): Boolean

    /**
     * the user never had a paid subscription and never started a trial
     */
    fun isNewUser(user: UserInfo?): Boolean
    fun shouldShowOnboardingOffer(user: UserInfo?): Boolean
    fun shouldShowWelcome(user: UserInfo?): Boolean
    fun getFeatureName(user: UserInfo?, feature: Feature): String?
    fun getFeatureNameLocalization(user: UserInfo?, feature: Feature): String?
    fun getPlanFeatures(user: UserInfo?): List<ApiFeature>?
    fun getActiveFeatures(user: UserInfo?): List<ApiFeature>?
    fun getEmail(user: UserInfo?): String?
    fun getMaxDevices(user: UserInfo?): Int
    fun getActiveDevice(user: UserInfo?): Int
    fun getRemainingTrialTime(user: UserInfo?): Long?
    fun getTrialEndDate(user: UserInfo?): Long?
    /**
     * The end of the user's subscription in milliseconds; null without one or with an unreadable date.
     */
    fun getValidUntil(user: UserInfo?): Long?
    fun getProductLocalisation(user: UserInfo?): String?
    fun getToken(user: UserInfo?): OAuthToken?
}
