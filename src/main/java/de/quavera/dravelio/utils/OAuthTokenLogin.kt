/*
 * Logs in with the given OAuth token through the user manager and converts the result into a Maybe
 * of UserInfo, so it can follow a step that yields a token.
 */
package de.quavera.dravelio.utils

import dravelio.cgapi2.model.oauth.OAuthToken
import dravelio.cgapi2.model.users.UserInfo
import de.quavera.dravelio.control.user2.IUserManager2
import io.reactivex.MaybeSource
import io.reactivex.functions.Function

class OAuthTokenLogin(private val userManager: IUserManager2) : Function<OAuthToken, MaybeSource<out UserInfo>> {

    override fun apply(oAuthToken: OAuthToken): MaybeSource<out UserInfo> {
        return userManager.login(oAuthToken).toMaybe()
    }
}
