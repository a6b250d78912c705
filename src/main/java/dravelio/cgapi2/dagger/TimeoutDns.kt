package dravelio.cgapi2.dagger

import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import okhttp3.Dns

/**
 * Dns resolver with a 5-second timeout. A lookup that does not finish in time fails with an IOException,
 * an unknown host still fails with an UnknownHostException.
 */
internal object TimeoutDns : Dns {
	override fun lookup(hostname: String): List<InetAddress> {
		return try {
			// The system lookup runs inside a Single so that timeout() can abandon it after 5
			// seconds; the blocked lookup thread itself is not stopped.
			Single.create( SingleOnSubscribe<List<InetAddress>> { emitter ->
				try {
					emitter.onSuccess(Dns.SYSTEM.lookup(hostname))
				} catch (e: Exception) {
					emitter.tryOnError(e)
				}
			} )
				.subscribeOn(Schedulers.io())
				.timeout(5, TimeUnit.SECONDS)
				.blockingGet()
		} catch ( e: Exception ) {
			// blockingGet may rethrow the lookup error directly or wrapped; both forms are
			// unwrapped so callers see UnknownHostException for unknown hosts.
			if ( e is UnknownHostException ) throw e
			// Timeouts and every other failure become IOException, which OkHttp treats as a
			// connection failure.
			if ( e.cause !is UnknownHostException ) throw IOException( e )
			throw e.cause!!
		}
	}
}
