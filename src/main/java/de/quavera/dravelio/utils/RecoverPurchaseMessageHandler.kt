/*
 * Accepts a purchase-flow message string and returns without acting on it.
 */
package de.quavera.dravelio.utils

import com.dravelio.logging.Logger

internal class RecoverPurchaseMessageHandler(
    private val logger: Logger) : (String) -> Unit {

    override fun invoke(purchaseFlowMessage: String) {
    }

}
