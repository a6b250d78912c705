/*
 * Turns a recovered OAuth token into the user's info. If the previously stored user has a
 * different token, that token is revoked on the server first. userManager then logs in with the
 * recovered token. The revoke step is a Completable turned into an empty Maybe, so switchIfEmpty
 * always runs the login after it.
 */
package de.quavera.dravelio.utils

import com.dravelio.logging.Throwables

import dravelio.cgapi2.model.oauth.OAuthToken
import dravelio.cgapi2.model.users.UserInfo
import dravelio.cgapi2.util.CompatOauth

import de.quavera.dravelio.utils.BillingViewModelUtils.TAG

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.functions.Function

internal class RecoverLoginFunction(
    private val parent: RecoverPurchaseFunction
) : Function<OAuthToken, MaybeSource<out UserInfo>> {

    override fun apply(oAuthToken: OAuthToken): MaybeSource<out UserInfo> {

        return Completable.defer {

            // recoveryData must be non-null here or the !! throws. A missing old user, or one for
            // whom getToken returns null, skips the logout.
            val oldUser = parent.parent.recoveryData.get()!!.oldUser.get()
            val recoveredToken = oldUser?.run { parent.parent.userManager.getToken(this) }

            if (recoveredToken != null && oAuthToken != recoveredToken) {

                parent.parent.doTimeLog("purchase recovery: logout previous user")

                val oAuthHeaders = CompatOauth.createOauthHeader(
                    "YOUR_OAUTH_CONSUMER_KEY",
                    "YOUR_OAUTH_CONSUMER_SECRET",
                    recoveredToken.token,
                    recoveredToken.tokenSecret
                )

                // A failed revoke is logged as a warning and treated as complete, so the login
                // below still runs.
                parent.parent.apiManager.removeOAuthAccessToken(oAuthHeaders, recoveredToken.token)
                    .onErrorComplete { err ->
                        parent.parent.logger.warn.log(TAG, Throwables.getStackTraceString(err))
                        true
                    }
            } else {
                Completable.complete()
            }
        }
        .toMaybe<UserInfo>()
        .switchIfEmpty(Maybe.defer {
            parent.parent.doTimeLog("purchase recovery: login with recovered user")

            parent.parent.userManager.login(oAuthToken)
                .toMaybe()
        })
    }
}
