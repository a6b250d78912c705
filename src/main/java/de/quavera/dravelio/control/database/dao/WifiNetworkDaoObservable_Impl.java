/*
 * Streams the whole of wifi_network_table as an RxJava Observable that emits a new
 * List<WifiNetwork> each time Room reports that the table changed. RxRoom runs the Callable for
 * each emission, and the Callable maps every cursor row to a WifiNetwork in cursor order. The
 * query has no arguments and is kept until the Callable is finalized.
 */
package de.quavera.dravelio.control.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import de.quavera.dravelio.control.database.model.WifiNetwork;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class WifiNetworkDaoObservable_Impl implements WifiNetworkDao.Observable {
  private final RoomDatabase __db;

  public WifiNetworkDaoObservable_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public Observable<List<WifiNetwork>> getAllWifi() {
    final String _sql = "SELECT * FROM wifi_network_table";
    // Zero bind arguments; the same statement is reused for every emission rather than acquired
    // per run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means reads run outside a transaction; an empty table yields an empty list, not null.
    return RxRoom.createObservable(__db, false, new String[]{"wifi_network_table"}, new Callable<List<WifiNetwork>>() {
      @Override
      public List<WifiNetwork> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSsid = CursorUtil.getColumnIndexOrThrow(_cursor, "ssid");
          final int _cursorIndexOfFirstConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "first_connected");
          final int _cursorIndexOfActionMode = CursorUtil.getColumnIndexOrThrow(_cursor, "action_mode");
          final int _cursorIndexOfLastActionTriggerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_action_ask_time");
          // Sizing the list with getCount avoids regrowth, so for 3 rows the list starts with
          // capacity 3.
          final List<WifiNetwork> _result = new ArrayList<WifiNetwork>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row once and stops
          // after the last.
          while(_cursor.moveToNext()) {
            final WifiNetwork _item;
            final String _tmpSsid;
            _tmpSsid = _cursor.getString(_cursorIndexOfSsid);
            final long _tmpFirstConnected;
            _tmpFirstConnected = _cursor.getLong(_cursorIndexOfFirstConnected);
            final int _tmpActionMode;
            _tmpActionMode = _cursor.getInt(_cursorIndexOfActionMode);
            final long _tmpLastActionTriggerTime;
            _tmpLastActionTriggerTime = _cursor.getLong(_cursorIndexOfLastActionTriggerTime);
            _item = new WifiNetwork(_tmpSsid,_tmpFirstConnected,_tmpActionMode,_tmpLastActionTriggerTime);
            _result.add(_item);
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

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
