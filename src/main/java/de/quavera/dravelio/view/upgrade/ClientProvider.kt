/*
 * Returns the view model's session reference value, cast to the API client, each time it is
 * called.
 */
package de.quavera.dravelio.view.upgrade

import one.api.CgApiClient

internal class ClientProvider(val viewModel: UpgradeViewModel) : () -> CgApiClient {

    override fun invoke(): CgApiClient {
        return UpgradeViewModel.getSessionRef(viewModel).get() as CgApiClient
    }
}
