/*
 * Loads the current user and its OAuth token into the shared holders, then claims the
 * product-group fetch by moving its state from -1 to -2. A null user or token, or a failed claim,
 * makes call return null. Only a successful claim refreshes the UI state and returns true, so the
 * fetch can proceed only once.
 */
package de.quavera.dravelio.utils

import dravelio.cgapi2.model.oauth.OAuthToken
import dravelio.cgapi2.model.users.UserInfo
import de.quavera.dravelio.control.user2.IUserManager2
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

internal class FetchProductGroupsCallable(
    private val userManager: IUserManager2,
    private val infoHolder: AtomicReference<UserInfo?>,
    private val tokenHolder: AtomicReference<OAuthToken?>,
    private val stateFetchProductGroups: AtomicInteger,
    private val invalidateUiState: () -> Unit
) : Callable<Boolean> {
    override fun call(): Boolean? {
        return userManager.getUser()
            .also { infoHolder.set(it) } // store user info
            ?.let { userInfo -> userManager.getToken(userInfo).also { tokenHolder.set(it) } } // store oauth token
            ?.takeIf { stateFetchProductGroups.compareAndSet(-1, -2) }
            ?.let {
                invalidateUiState()
                true
            }
    }
}
