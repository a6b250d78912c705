/*
 * Builds VpnManager3Impl with dependencies that know nothing, starts it, and checks the statuses
 * it publishes: a start with no login token shows CONNECTING, falls back to DISCONNECTED and
 * leaves no session active.
 */
package dravelio.vpnmanager.control.vpnmanager

import com.dravelio.logging.ComposedLogger
import dravelio.cgapi2.control.IApi2Manager
import dravelio.vpnmanager.control.tracking.IConnectionFailTracker
import dravelio.vpnmanager.control.vpnservice.VpnManagerClientImpl
import dravelio.vpnmanager.model.ConnectionStatus
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VpnManager3ImplTest {

    /**
     * Answers every call with an empty value of its return type: no login token, no files, no
     * settings.
     */
    private inline fun <reified T> nothingKnown(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            when (method.returnType) {
                // Only the exact declared return type is matched: primitives through their TYPE
                // classes, Set and List through their interfaces; every other type, boxed ones
                // included, gets null.
                String::class.java -> ""
                java.lang.Boolean.TYPE -> false
                java.lang.Integer.TYPE -> 0
                java.lang.Long.TYPE -> 0L
                Set::class.java -> emptySet<Any>()
                List::class.java -> emptyList<Any>()
                else -> null
            }
        } as T

    @Test
    fun startWithoutLoginTokenIsPublishedAsConnectingThenDisconnected() {
        val app = RuntimeEnvironment.getApplication()
        val manager = VpnManager3Impl(
            app,
            ComposedLogger(emptyList()),
            nothingKnown<IVpnManager3.IClientDataRetriever>(),
            VpnManagerClientImpl(app),
            nothingKnown<IApi2Manager>(),
            nothingKnown<IConnectionFailTracker.Session>(),
            {},
            {}
        )
        // Subscribed before initialize so the first status is captured; take(3) completes the
        // stream after three statuses, which awaitDone relies on.
        val statuses = manager.observable.vpnInfo.map { it.status }.take(3).test()

        manager.initialize()
        // the toggle state is published from a background thread; start only once it is seen
        statuses.awaitCount(1)
        // blockingAwait returns once the start attempt's Completable ends.
        manager.start("test").blockingAwait()

        // Allows up to 5 seconds for the third status to arrive.
        statuses.awaitDone(5, TimeUnit.SECONDS)
        statuses.assertValues(ConnectionStatus.DISCONNECTED, ConnectionStatus.CONNECTING, ConnectionStatus.DISCONNECTED)
        assertFalse(manager.sessionActive)
    }
}
