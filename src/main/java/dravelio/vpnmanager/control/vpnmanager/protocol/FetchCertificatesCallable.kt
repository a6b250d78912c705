/*
 * Checks and refreshes the stored CA certificate and the client certificate/key pair, then reports
 * whether both are ready. Two deferred Singles do this work on the io scheduler and are merged, so
 * both run when the result is subscribed. The CA branch compares a local SHA-1 against the
 * server's hash and downloads a fresh CA on mismatch. The credentials branch downloads a new pair
 * only when either part is missing. Their results are ANDed, and the fetch time is recorded
 * however the stream ends.
 */
package dravelio.vpnmanager.control.vpnmanager.protocol

import android.os.SystemClock
import android.util.Log

import com.google.common.hash.Hashing

import dravelio.cgapi2.model.certificate.CertInfos

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.Callable

internal class FetchCertificatesCallable(private val impl: OpenVpnProtocolImpl.VpnSessionImpl, private val oauth: Map<String, String>) : Callable<ObservableSource<out Boolean>> {
    override fun call(): ObservableSource<out Boolean> {
        // Deferring makes the network call and file read happen per subscription, not when call()
        // builds the chain.
        val isCaValid = Single.defer<Boolean> {
            impl.api2Manager.fetchCaHash(oauth, impl.vpnConfig?.forceDomainFronting ?: false).map { info: CertInfos ->
                if (info.ca_hash.isNotBlank()) {
                    val localCa = impl.clientDataRetriever.fileCaCertificate?.takeIf { it.exists() }?.readText(Charsets.US_ASCII) ?: ""
                    // Each byte becomes two lowercase hex digits, e.g. 0x0a gives "0a". A missing
                    // CA file is hashed as empty text, so the comparison fails and forces a
                    // download.
                    val localCaHash = Hashing.sha1().hashString(localCa, Charsets.US_ASCII).asBytes().joinToString("") { b -> String.format("%02x", b) }
                    val validHash = info.ca_hash
                    return@map localCaHash.equals(validHash, true)
                } else {
                    Log.e(OpenVpnProtocolImpl.TAG, "ca hash is empty")
                }
                // A blank server hash is treated like a mismatch, so the CA is downloaded again.
                return@map false
            }
        }
        .flatMap { caHashValid: Boolean ->
            return@flatMap if (caHashValid) {
                Single.just(true)
            } else {
                // The old CA is deleted first, so a failed or empty download leaves no stale file
                // behind.
                impl.clientDataRetriever.removeCaCertificate()
                impl.api2Manager.fetchCaInfo(oauth, impl.vpnConfig?.forceDomainFronting ?: false)
                .flatMap { dns: CertInfos ->
                    when {
                        dns.ca.isNotBlank() -> {
                            val saved = impl.clientDataRetriever.saveAsCaCertificate(dns.ca)
                            if (!saved) {
                                impl.clientDataRetriever.removeCaCertificate()
                            }
                            return@flatMap Single.just(saved)
                        }
                        else -> {
                            Log.e(OpenVpnProtocolImpl.TAG, "unable to fetch certificate")
                            return@flatMap Single.just(false)
                        }
                    }
                }
            }
        }.subscribeOn(Schedulers.io())

        val certInfo = Single.defer<Boolean> {
            val cc = impl.clientDataRetriever.clientCertificate
            // If either the certificate or the key is missing, both are replaced, keeping them a
            // matched pair.
            val hasValidCredentials = !cc.isNullOrBlank() && !impl.clientDataRetriever.clientPrivateKey.isNullOrBlank()
            if (!hasValidCredentials) {
                impl.clientDataRetriever.removeClientCertificate()
                impl.clientDataRetriever.removeClientPrivateKey()
                impl.api2Manager.fetchCertificateInfo(oauth, impl.vpnConfig?.forceDomainFronting ?: false)
                    .map { info ->
                        val clientCertificateSaved = impl.clientDataRetriever.saveAsClientCertificate(info.client_cert)
                        // Both saves run even if the first fails. If either fails, both files are
                        // removed.
                        val clientKeySaved = impl.clientDataRetriever.saveAsClientPrivateKey(info.client_key)
                        val credentialsSaved = clientCertificateSaved && clientKeySaved
                        if (!credentialsSaved) {
                            impl.clientDataRetriever.removeClientCertificate()
                            impl.clientDataRetriever.removeClientPrivateKey()
                        }
                        return@map credentialsSaved
                    }
            } else {
                Single.just(true)
            }
        }.subscribeOn(Schedulers.io())

        // Each source emits exactly one value, so reduce sees two: true and false gives false. An
        // error from either source ends the stream with that error.
        return Observable.merge(listOf(isCaValid.toObservable(), certInfo.toObservable()))
        .reduce { state: Boolean, newState: Boolean -> state && newState }
        .toObservable()
        .flatMap { allTasksSuccessful -> if (allTasksSuccessful) Observable.just(true) else Observable.empty() }
        .doFinally { impl.mTimeCertificatesFetched.set(SystemClock.elapsedRealtime()) }
    }
}
