package de.quavera.dravelio.control.database

import android.app.Application
import android.content.SharedPreferences

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.dravelio.logging.Logger

import de.quavera.dravelio.control.database.dao.WifiNetworkDao
import de.quavera.dravelio.control.database.model.WifiNetwork

/**
 * The app's database: the Wi-Fi networks it has seen and the action stored for each. One instance
 * per process.
 */
@Database(entities = [WifiNetwork::class], version = 1, exportSchema = false)
abstract class CGDatabase : RoomDatabase() {

    abstract fun wifiDao(): WifiNetworkDao

    abstract fun liveWifiDao(): WifiNetworkDao.Live

    abstract fun observableWifiDao(): WifiNetworkDao.Observable

    companion object {
        private val TAG = CGDatabase::class.java.simpleName

        private const val DATABASE_NAME = "cg_database"

        @Volatile
        private var instance: CGDatabase? = null

        /**
         * The preferences are those the Wi-Fi repository is built with; the database itself keeps
         * its rows in its own file.
         */
        fun getInstance(app: Application, appPrefs: SharedPreferences, hotspotPref: SharedPreferences, logger: Logger): CGDatabase {
            // Double-checked: the volatile read skips the lock once the instance exists, and the
            // second check stops two threads from building two databases.
            return instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(app, CGDatabase::class.java, DATABASE_NAME)
                        .build()
                        .also {
                            // Only the call that builds the instance logs this.
                            logger.debug.log(TAG, "Database opened")
                            instance = it
                        }
            }
        }
    }
}
