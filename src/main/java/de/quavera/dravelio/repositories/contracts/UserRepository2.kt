package de.quavera.dravelio.repositories.contracts

import dravelio.cgapi2.model.oauth.OAuthToken
import dravelio.cgapi2.model.users.UserInfo

/**
 * Interface for user repository
 */
interface UserRepository2 {
    /**
     * Stores User to repository
     *
     * @param user User to store
     */
    fun saveUser(user: UserInfo)

    /**
     * Gets User from repository
     *
     * @return current user or null
     */
    val user: UserInfo?

    /**
     * Removes user from repository
     *
     */
    fun removeUser()

    /**
     * Legacy tokens are read separately from the current user and removed with
     * clearLegacyUserData.
     */
    fun getLegacyLastUserToken(): OAuthToken?
    fun getLegacyDefaultUserToken(): OAuthToken?
    fun clearLegacyUserData()

}
