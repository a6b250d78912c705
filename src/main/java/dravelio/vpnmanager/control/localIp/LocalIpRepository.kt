package dravelio.vpnmanager.control.localIp

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dravelio.netutils.model.IPv4
import com.dravelio.netutils.model.IPv6
import dravelio.cgapi2.control.IApi2Manager
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicReference

/**
 * The device's own addresses as the API sees them: its status call, once over IPv4 and once over
 * IPv6, reports the real IP of the caller.
 */
class LocalIpRepository(app: Application, private val api2Manager: IApi2Manager) {

    /**
     * A null family means that call failed or its answer did not parse as an address of that
     * family.
     */
    data class LocalIpInfo(
        val localIpV4: IPv4?,
        val localIpV6: IPv6?
    )

    /**
     * Fetched again each time the value gets an active observer.
     */
    private val liveLocalIpAddress = object : MutableLiveData<LocalIpInfo>() {
        /**
         * Holds the running fetch, so a later activation or deactivation can dispose of it.
         */
        private val request = AtomicReference<Disposable?>()

        override fun onActive() {
            // Swaps in the new fetch before disposing of the old one, so one fetch runs at a time.
            // The value posts only once both families have answered. Errors are dropped, since
            // fetchRealIp already turns failures into empty strings.
            request.getAndSet(
                Single.zip(
                    fetchRealIp(forceIpV4 = true, forceIpV6 = false),
                    fetchRealIp(forceIpV4 = false, forceIpV6 = true),
                    BiFunction<String, String, LocalIpInfo> { ipv4, ipv6 ->
                        LocalIpInfo(
                            runCatching { IPv4.from(ipv4) }.getOrNull(),
                            runCatching { IPv6.from(ipv6) }.getOrNull()
                        )
                    }
                )
                    .subscribeOn(Schedulers.io())
                    .subscribe({ postValue(it) }, {})
            )?.dispose()
        }

        /**
         * Leaves the reference null, so the next onActive has nothing stale to dispose of.
         */
        override fun onInactive() {
            request.getAndSet(null)?.dispose()
        }
    }

    /**
     * An address family the device cannot reach the API over gives an empty string.
     */
    private fun fetchRealIp(forceIpV4: Boolean, forceIpV6: Boolean): Single<String> =
        api2Manager.fetchApiStatus(true, forceIpV4, forceIpV6)
            .map { it.realip }
            .onErrorReturnItem("")

    fun getLiveLocalIpAddress(): LiveData<LocalIpInfo> = liveLocalIpAddress
}
