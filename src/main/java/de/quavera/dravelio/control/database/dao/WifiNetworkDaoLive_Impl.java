/*
 * Exposes one wifi_network_table row, looked up by SSID, as a LiveData that runs its query again
 * whenever Room's invalidation tracker reports a change to that table. The SSID is bound into the
 * statement once, when getWifi is called. After that, the Callable maps the first cursor row to a
 * WifiNetwork on each refresh. The bound statement is kept until the Callable itself is finalized.
 */
package de.quavera.dravelio.control.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import de.quavera.dravelio.control.database.model.WifiNetwork;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class WifiNetworkDaoLive_Impl implements WifiNetworkDao.Live {
  private final RoomDatabase __db;

  public WifiNetworkDaoLive_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public LiveData<WifiNetwork> getWifi(String ssid) {
    final String _sql = "SELECT * FROM wifi_network_table WHERE ssid = ?";
    // Taken from Room's shared statement pool with one bind slot; it is not released after each
    // run because every LiveData refresh reuses it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null SSID is bound as SQL NULL, and since `ssid = NULL` is never true in SQLite, the query
    // then matches no row and the LiveData holds null.
    if (ssid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ssid);
    }
    // false means the Callable does not run inside a transaction; the table array tells the
    // tracker which writes should trigger a new query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"wifi_network_table"}, false, new Callable<WifiNetwork>() {
      @Override
      public WifiNetwork call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSsid = CursorUtil.getColumnIndexOrThrow(_cursor, "ssid");
          final int _cursorIndexOfFirstConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "first_connected");
          final int _cursorIndexOfActionMode = CursorUtil.getColumnIndexOrThrow(_cursor, "action_mode");
          final int _cursorIndexOfLastActionTriggerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_action_ask_time");
          final WifiNetwork _result;
          // Only the first row is read; any further rows with the same SSID are ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpSsid;
            _tmpSsid = _cursor.getString(_cursorIndexOfSsid);
            final long _tmpFirstConnected;
            _tmpFirstConnected = _cursor.getLong(_cursorIndexOfFirstConnected);
            final int _tmpActionMode;
            _tmpActionMode = _cursor.getInt(_cursorIndexOfActionMode);
            final long _tmpLastActionTriggerTime;
            _tmpLastActionTriggerTime = _cursor.getLong(_cursorIndexOfLastActionTriggerTime);
            _result = new WifiNetwork(_tmpSsid,_tmpFirstConnected,_tmpActionMode,_tmpLastActionTriggerTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * None of this DAO's queries need a type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
