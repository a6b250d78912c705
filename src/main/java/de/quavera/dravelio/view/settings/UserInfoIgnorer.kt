/*
 * A UserInfo callback that drops the value it is given and does nothing.
 */
package de.quavera.dravelio.view.settings

import dravelio.cgapi2.model.users.UserInfo

internal object UserInfoIgnorer : (UserInfo) -> Unit {
    override fun invoke(info: UserInfo) {}
}
