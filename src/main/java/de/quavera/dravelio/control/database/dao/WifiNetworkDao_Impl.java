/*
 * Reads and writes wifi_network_table rows keyed by SSID. The constructor prepares an insertion
 * adapter and reusable SharedSQLiteStatement objects. Each single-statement write acquires its
 * statement, binds arguments, runs inside a transaction and releases the statement in finally.
 * addWifiList, resetWifi, getWifiAction, setWifiAction, setWifiAskTime and insertWifi hand this
 * instance to WifiNetworkDao.DefaultImpls inside one transaction, so any DAO calls the default
 * body makes join that transaction and commit or roll back together. The two lookups each read a
 * single column and return null when no row matches.
 */
package de.quavera.dravelio.control.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.quavera.dravelio.control.database.model.WifiNetwork;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class WifiNetworkDao_Impl implements WifiNetworkDao {
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR IGNORE, so a row that would break a unique or primary key constraint is skipped
   * instead of raising an error.
   */
  private final EntityInsertionAdapter<WifiNetwork> __insertionAdapterOfWifiNetwork;

  /**
   * A SharedSQLiteStatement compiles its SQL once and hands the same statement back when it is
   * free; the fields below all follow the acquire, bind, run, release pattern.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfInternalSetActionMode;

  private final SharedSQLiteStatement __preparedStmtOfInternalResetWifi;

  private final SharedSQLiteStatement __preparedStmtOfInternalSetWifiAskTime;

  public WifiNetworkDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWifiNetwork = new EntityInsertionAdapter<WifiNetwork>(__db) {
      @Override
      public String createQuery() {
        // The column order here must match bind indexes 1 to 4 in bind below.
        return "INSERT OR IGNORE INTO `wifi_network_table` (`ssid`,`first_connected`,`action_mode`,`last_action_ask_time`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WifiNetwork value) {
        // A null SSID goes through bindNull, because bindString is only used for non-null values.
        if (value.getSsid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSsid());
        }
        stmt.bindLong(2, value.getFirstConnected());
        stmt.bindLong(3, value.getActionMode());
        stmt.bindLong(4, value.getLastActionTriggerTime());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM wifi_network_table WHERE ssid = ?";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM wifi_network_table";
        return _query;
      }
    };
    this.__preparedStmtOfInternalSetActionMode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Argument 1 is the new mode and argument 2 is the SSID of the row to change.
        final String _query = "UPDATE wifi_network_table SET action_mode = ? WHERE ssid == ?";
        return _query;
      }
    };
    this.__preparedStmtOfInternalResetWifi = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This is the same UPDATE as the action-mode statement, so a reset writes the given value
        // into action_mode.
        final String _query = "UPDATE wifi_network_table SET action_mode = ? WHERE ssid == ?";
        return _query;
      }
    };
    this.__preparedStmtOfInternalSetWifiAskTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Argument 1 is the time and argument 2 is the SSID.
        final String _query = "UPDATE wifi_network_table SET last_action_ask_time = ? WHERE ssid == ?";
        return _query;
      }
    };
  }

  @Override
  public void internalInsertWifi(WifiNetwork wifi) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
      // rolls the transaction back.
      __insertionAdapterOfWifiNetwork.insert(wifi);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int addWifiList(List<WifiNetwork> list) {
    // Nested beginTransaction calls made through this DAO by the default body join this
    // transaction, so its writes commit only if the whole call returns normally.
    __db.beginTransaction();
    try {
      // Passing this instance lets the default body call the other DAO methods on the same
      // database.
      final int _result = WifiNetworkDao.DefaultImpls.addWifiList(WifiNetworkDao_Impl.this, list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int resetWifi(String ssid, int actionMode) {
    __db.beginTransaction();
    try {
      final int _result = WifiNetworkDao.DefaultImpls.resetWifi(WifiNetworkDao_Impl.this, ssid, actionMode);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int getWifiAction(String ssid, int actionMode) {
    __db.beginTransaction();
    try {
      // Running inside a transaction gives every read and write the default body makes a single
      // consistent view of the table.
      final int _result = WifiNetworkDao.DefaultImpls.getWifiAction(WifiNetworkDao_Impl.this, ssid, actionMode);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int setWifiAction(String ssid, int actionMode) {
    __db.beginTransaction();
    try {
      final int _result = WifiNetworkDao.DefaultImpls.setWifiAction(WifiNetworkDao_Impl.this, ssid, actionMode);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int setWifiAskTime(String ssid, int actionMode, long time) {
    __db.beginTransaction();
    try {
      final int _result = WifiNetworkDao.DefaultImpls.setWifiAskTime(WifiNetworkDao_Impl.this, ssid, actionMode, time);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int insertWifi(WifiNetwork wifi) {
    __db.beginTransaction();
    try {
      final int _result = WifiNetworkDao.DefaultImpls.insertWifi(WifiNetworkDao_Impl.this, wifi);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(String ssid) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction opens and released in finally after
    // endTransaction, so it returns to the shared slot even when execution throws.
    SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (ssid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ssid);
    }
    __db.beginTransaction();
    try {
      // Returns the number of rows deleted; this is 0 when no row has that SSID, including when
      // the SSID is null.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public int internalSetActionMode(String ssid, int modeType) {
    __db.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = __preparedStmtOfInternalSetActionMode.acquire();
    int _argIndex = 1;
    // Arguments bind in SQL order: index 1 is the mode value and index 2 is the SSID.
    _stmt.bindLong(_argIndex, modeType);
    _argIndex = 2;
    if (ssid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ssid);
    }
    __db.beginTransaction();
    try {
      // Returns the number of rows updated, which is 0 when no row matches the SSID.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfInternalSetActionMode.release(_stmt);
    }
  }

  @Override
  public int internalResetWifi(String ssid, int whitelistType) {
    __db.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = __preparedStmtOfInternalResetWifi.acquire();
    int _argIndex = 1;
    // The value lands in action_mode, the same column that internalSetActionMode writes.
    _stmt.bindLong(_argIndex, whitelistType);
    _argIndex = 2;
    if (ssid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ssid);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfInternalResetWifi.release(_stmt);
    }
  }

  @Override
  public int internalSetWifiAskTime(String ssid, long time) {
    __db.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = __preparedStmtOfInternalSetWifiAskTime.acquire();
    int _argIndex = 1;
    // The time is bound as a long into last_action_ask_time before the SSID is bound.
    _stmt.bindLong(_argIndex, time);
    _argIndex = 2;
    if (ssid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ssid);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfInternalSetWifiAskTime.release(_stmt);
    }
  }

  @Override
  public Long getWifiAskTime(String ssid) {
    final String _sql = "SELECT last_action_ask_time FROM wifi_network_table WHERE ssid = ?";
    // This statement is acquired for each call and released in finally together with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ssid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ssid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      // Returns null both when no row matches and when the stored value is NULL; index 0 is the
      // only selected column.
      if(_cursor.moveToFirst()) {
        final Long _tmp;
        // The isNull check is needed because getLong would turn a NULL into 0, which could not be
        // told apart from a real value.
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Integer internalGetActionMode(String ssid) {
    final String _sql = "SELECT action_mode FROM wifi_network_table WHERE ssid == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ssid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ssid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      // The same null handling applies here: no row or a NULL action_mode both give null, and
      // otherwise getInt returns the stored mode.
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * None of this DAO's statements need a type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
