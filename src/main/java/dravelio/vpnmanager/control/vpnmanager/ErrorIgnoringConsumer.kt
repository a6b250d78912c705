/*
 * An error consumer that swallows every throwable, null included, without logging or rethrowing.
 */
package dravelio.vpnmanager.control.vpnmanager

import io.reactivex.functions.Consumer

internal object ErrorIgnoringConsumer : Consumer<Throwable?> {
    @Throws(Exception::class)
    override fun accept(error: Throwable?) {
        //ignore
    }
}
