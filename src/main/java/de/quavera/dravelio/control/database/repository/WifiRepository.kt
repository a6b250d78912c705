/*
 * Wraps the Wi-Fi DAO for callers. It takes the plain, LiveData and Observable DAO views from the
 * CGDatabase instance at construction and hands the last two out unchanged. Reads and writes
 * become deferred RxJava sources that run on the io scheduler when subscribed. The DAO's 0/1
 * results are turned into completion or error, and errors are logged. The ask-time accessors are
 * plain blocking calls on the caller's thread.
 */
package de.quavera.dravelio.control.database.repository

import android.app.Application
import android.content.SharedPreferences

import com.dravelio.logging.Logger

import de.quavera.dravelio.control.database.CGDatabase
import de.quavera.dravelio.control.database.dao.WifiNetworkDao

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class WifiRepository(app: Application, appPrefs: SharedPreferences, hotspotPref: SharedPreferences, private val logger: Logger) {
    companion object {
        val TAG: String = WifiRepository::class.java.simpleName
    }

    private val wifiDao: WifiNetworkDao
    private val liveWifiDao: WifiNetworkDao.Live
    private val observableWifiDao: WifiNetworkDao.Observable

    init {
        val instance = CGDatabase.getInstance(app, appPrefs, hotspotPref, logger)
        wifiDao = instance.wifiDao()
        liveWifiDao = instance.liveWifiDao()
        observableWifiDao = instance.observableWifiDao()
    }

    val liveWifi: WifiNetworkDao.Live
        get() {
            return liveWifiDao
        }

    val observableWifi: WifiNetworkDao.Observable
        get() {
            return observableWifiDao
        }

    /**
     * A DAO result other than 1 becomes a "reset failed" error, which is logged and still passed
     * on to the subscriber.
     */
    fun resetWifi(ssid: String, mode: Int): Completable {
        return Completable.create { it ->
            val ret = wifiDao.resetWifi(ssid, mode)
            if (ret == 1) {
                it.onComplete()
            } else {
                it.onError(Exception("reset failed"))
            }
        }.doOnError { e ->
            logger.error.log(TAG, e)
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Completes whether zero or many rows were deleted. Only an exception thrown by the delete
     * produces an error.
     */
    fun deleteWifi(ssid: String): Completable {
        return Completable.create { it ->
            wifiDao.delete(ssid)
            it.onComplete()
        }.doOnError { e ->
            logger.error.log(TAG, e)
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Emits the stored or default action. The DAO's NoSuchElementException reaches the subscriber
     * as an error after being logged.
     */
    fun getWifiAction(ssid: String, defaultAction: Int): Single<Int> {
        return Single.create<Int> { it ->
            try {
                it.onSuccess(wifiDao.getWifiAction(ssid, defaultAction))
            } catch (e: Exception) {
                it.onError(e)
            }
        }.doOnError { e ->
            logger.error.log(TAG, e)
        }.subscribeOn(Schedulers.io())
    }

    /**
     * A failed change is logged as a warning and turned into completion, so subscribers never see
     * an error from this call.
     */
    fun setWifiAction(ssid: String, action: Int): Completable {
        return Completable.create { it ->
            val ret = wifiDao.setWifiAction(ssid, action)
            if (ret == 1) {
                it.onComplete()
            } else {
                it.onError(Exception("database change failed"))
            }
        }.onErrorComplete {
            logger.warn.log(TAG, it)
            // Returning true from the predicate swallows every error, not only the one raised
            // above.
            true
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Runs synchronously, and the DAO's 0/1 result is discarded.
     */
    fun setLastWifiAskTime(ssid: String, action: Int, data: Long) {
        wifiDao.setWifiAskTime(ssid, action, data)
    }

    fun getLastWifiAskTime(ssid: String): Long {
        // A missing row reads as 0L.
        return wifiDao.getWifiAskTime(ssid) ?: 0L
    }
}
