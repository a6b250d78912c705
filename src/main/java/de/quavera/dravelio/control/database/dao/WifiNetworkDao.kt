/*
 * Room DAO for the wifi_network table, with rows found by SSID through LIKE patterns. The nested
 * Live and Observable interfaces expose the same table as LiveData and RxJava streams. The default
 * methods build upserts from blocking calls: they try an UPDATE, and only when it touches zero
 * rows do they insert a fresh row through insertWifi, which reports success as 1 and failure as 0.
 */
package de.quavera.dravelio.control.database.dao

import android.database.sqlite.SQLiteConstraintException

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import de.quavera.dravelio.control.database.model.WifiNetwork

import java.util.NoSuchElementException

@Dao
interface WifiNetworkDao {

    @Dao
    interface Live {
        @Query("SELECT * from wifi_network WHERE ssid like :ssid")
        fun getWifi(ssid: String): LiveData<WifiNetwork?>
    }

    @Dao
    interface Observable {
        @Query("SELECT * from wifi_network")
        fun getAllWifi(): io.reactivex.Observable<List<WifiNetwork>>
    }

    /**
     * Returns how many rows were actually added. Each entry goes through insertWifi, so an empty
     * or conflicting SSID adds 0 and the loop goes on. For example, three networks with one
     * already stored return 2.
     */
    fun addWifiList(wifi: List<WifiNetwork>): Int{
        var inserted = 0
        for(wifiNetwork in wifi){
            inserted += insertWifi(wifiNetwork)
        }
        return inserted;
    }

    /**
     * Sets action_mode on a matching row, or else inserts WifiNetwork(ssid, now, mode, 0). The
     * result is 1 only when exactly one row was updated or the insert succeeded.
     */
    fun resetWifi(ssid: String, mode: Int): Int {
        val defaultAskTime = System.currentTimeMillis()
        val updated = internalResetWifi(ssid, mode)
        // The insert runs only when the update matched nothing. If the pattern matched two rows,
        // both are updated but the method returns 0.
        if (updated == 1 ||
                (updated == 0 && insertWifi(WifiNetwork(ssid, defaultAskTime, mode, 0)) == 1)) {
            return 1
        }
        return 0
    }

    @Query("DELETE FROM wifi_network where ssid like :ssid")
    fun delete(ssid: String): Int

    /**
     * An empty SSID returns the given mode without any query. A stored row yields its action_mode.
     * Otherwise the mode is inserted as a new row and returned, and a failed insert throws.
     */
    fun getWifiAction(ssid: String, mode: Int): Int {
        if (ssid.isEmpty()) {
            return mode
        }
        val defaultAskTime = System.currentTimeMillis()
        var ret: Int
        val actionMode = internalGetActionMode(ssid)
        if (actionMode != null) {
            ret = actionMode
        } else if (insertWifi(WifiNetwork(ssid, defaultAskTime, mode, 0)) == 1) {
            ret = mode
        } else {
            throw NoSuchElementException()
        }
        return ret
    }

    @Query("UPDATE wifi_network SET action_mode = :mode where ssid like :ssid COLLATE NOCASE")
    fun internalResetWifi(ssid: String, mode: Int): Int

    @Query("SELECT action_mode FROM wifi_network where ssid like :ssid COLLATE NOCASE")
    fun internalGetActionMode(ssid: String): Int?

    @Query("UPDATE wifi_network SET action_mode = :action where ssid like :ssid COLLATE NOCASE")
    fun internalSetActionMode(ssid: String, action: Int): Int

    @Query("UPDATE wifi_network SET dialog_suspend_time = :data where ssid like :ssid COLLATE NOCASE")
    fun internalSetWifiAskTime(ssid: String, data: Long): Int

    /**
     * Returns null when no row matches. Unlike the updates above, this query has no COLLATE NOCASE
     * clause.
     */
    @Query("SELECT dialog_suspend_time FROM wifi_network where ssid like :ssid")
    fun getWifiAskTime(ssid: String): Long?

    fun setWifiAction(ssid: String, action: Int): Int {
        // Same upsert as resetWifi, but a newly inserted row gets 0 as its second constructor
        // value instead of the current time.
        val updated = internalSetActionMode(ssid, action)
        if (updated == 1 ||
                (updated == 0 && insertWifi(WifiNetwork(ssid, 0, action, 0)) == 1)) {
            return 1
        }
        return 0
    }

    /**
     * Only dialog_suspend_time is updated on an existing row. The action argument is used only
     * when a new row must be inserted, so a stored action_mode is left unchanged.
     */
    fun setWifiAskTime(ssid: String, action: Int, data: Long): Int {
        val updated = internalSetWifiAskTime(ssid, data)
        if (updated == 1 ||
                (updated == 0 && insertWifi(WifiNetwork(ssid, 0, action, data)) == 1)) {
            return 1
        }
        return 0
    }

    /**
     * An empty SSID returns 0 without touching the database. A constraint violation from the
     * insert is also mapped to 0 instead of propagating.
     */
    fun insertWifi(data: WifiNetwork): Int {
        if(data.ssid.isEmpty()) return 0
        try {
            internalInsertWifi(data)
        } catch (e: SQLiteConstraintException) {
            return 0
        }
        return 1
    }

    /**
     * The FAIL strategy makes a conflict throw SQLiteConstraintException, which insertWifi relies
     * on to report 0.
     */
    @Insert(onConflict = OnConflictStrategy.FAIL)
    fun internalInsertWifi(data: WifiNetwork)
}
