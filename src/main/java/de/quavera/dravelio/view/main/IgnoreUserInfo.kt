/*
 * UserInfo callback with an empty body that drops each value it receives.
 */
package de.quavera.dravelio.view.main

import dravelio.cgapi2.model.users.UserInfo

internal object IgnoreUserInfo : (UserInfo) -> Unit {
    override operator fun invoke(info: UserInfo) {
    }
}
