/*
 * A plain holder of one user's account data, filled from the API's user answers. Its nested token,
 * location and subscription objects may be null.
 */
package dravelio.cgapi2.model.users

import dravelio.cgapi2.model.Location
import dravelio.cgapi2.model.products.Subscription

/**
 * The account the API returns for a user ("users/me"): name, mail, token and subscription.
 */
class UserInfo(
    val id: Long,
    val active: Int,
    val userEmail: String,
    val userName: String,
    val userOS: String,
    val tokenObj: TokenObject?,
    val token: String,
    val tokenSecret: String,
    val radiusPassword: String,
    val activatedDevices: String,
    autoCreated: Int,
    val creationDate: String,
    val deletionDate: String,
    val accessRights: String,
    val affiliateId: String,
    val language: String,
    val location: Location?,
    val subscription: Subscription?,
    val defaultProduct: String,
    val trialStartedAt: String,
    val wasPremium: Int
) {
    /**
     * autoCreated is the only constructor value exposed under another name, here the lower-case
     * autocreated.
     */
    val autocreated: Int = autoCreated
}
