/*
 * A singleton error handler that swallows any Throwable. InitialPairSubscriber passes it as its
 * chain's error callback.
 */
package de.quavera.dravelio.view.targetselection.main

class SubscriptionErrorIgnorer : (Throwable) -> Unit {
    companion object {
        val instance = SubscriptionErrorIgnorer()
    }

    override fun invoke(e: Throwable) {
        // игнорируем ошибки
    }

}
