/*
 * Opens the Wi-Fi database through Room's open helper. The delegate creates the tables on first
 * open, checks the stored table against the entity's expected shape, and wires up the invalidation
 * tracker once the database is open. The three DAO getters each build their implementation on
 * first use and then hand out that same instance. clearAllTables empties the one data table.
 */
package de.quavera.dravelio.control.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import de.quavera.dravelio.control.database.dao.WifiNetworkDao;
import de.quavera.dravelio.control.database.dao.WifiNetworkDaoLive_Impl;
import de.quavera.dravelio.control.database.dao.WifiNetworkDaoObservable_Impl;
import de.quavera.dravelio.control.database.dao.WifiNetworkDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room's implementation of CGDatabase, in the form Room generates it: creates and checks the
 * Wi-Fi network table and hands out one instance of each DAO.
 */
public final class CGDatabase_Impl extends CGDatabase {
  /**
   * Volatile so that the unlocked first read in the getter sees a DAO that was fully built under
   * the lock.
   */
  private volatile WifiNetworkDao _wifiNetworkDao;

  private volatile WifiNetworkDao.Live _live;

  private volatile WifiNetworkDao.Observable _observable;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to the delegate is the schema version and matches the version in CGDatabase's
    // @Database annotation. The identity hash passed below is the same string that creation writes
    // into room_master_table, and Room compares the two to tell whether the stored schema belongs
    // to this code.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `wifi_network_table` (`ssid` TEXT NOT NULL, `first_connected` INTEGER NOT NULL, `action_mode` INTEGER NOT NULL, `last_action_ask_time` INTEGER NOT NULL, PRIMARY KEY(`ssid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one identity row, even if creation runs
        // again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e97a4f983cf7873151f09d435291cf2a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the data table is dropped; each callback is then told of the destructive migration,
        // so it can react to the lost rows.
        _db.execSQL("DROP TABLE IF EXISTS `wifi_network_table`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database and the invalidation tracker are set up before the callbacks run, so a
        // callback's queries already work and already report changes.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape of each column: its type, a not-null flag and its primary key position (1
        // for ssid, 0 for columns outside the key). The table has no foreign keys and no indices.
        final HashMap<String, TableInfo.Column> _columnsWifiNetworkTable = new HashMap<String, TableInfo.Column>(4);
        _columnsWifiNetworkTable.put("ssid", new TableInfo.Column("ssid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWifiNetworkTable.put("first_connected", new TableInfo.Column("first_connected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWifiNetworkTable.put("action_mode", new TableInfo.Column("action_mode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWifiNetworkTable.put("last_action_ask_time", new TableInfo.Column("last_action_ask_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWifiNetworkTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWifiNetworkTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWifiNetworkTable = new TableInfo("wifi_network_table", _columnsWifiNetworkTable, _foreignKeysWifiNetworkTable, _indicesWifiNetworkTable);
        final TableInfo _existingWifiNetworkTable = TableInfo.read(_db, "wifi_network_table");
        // Any difference fails validation, such as an extra column or a changed type. The message
        // lists the expected and the found table info, and Room then refuses to open the database.
        if (! _infoWifiNetworkTable.equals(_existingWifiNetworkTable)) {
          return new RoomOpenHelper.ValidationResult(false, "wifi_network_table(de.quavera.dravelio.control.database.model.WifiNetwork).\n"
                  + " Expected:\n" + _infoWifiNetworkTable + "\n"
                  + " Found:\n" + _existingWifiNetworkTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e97a4f983cf7873151f09d435291cf2a", "e97a4f983cf7873151f09d435291cf2a");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only wifi_network_table is watched, with no shadow or view tables, so queries over it can be
    // re-run whenever it changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "wifi_network_table");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the delete, the checkpoint and VACUUM all
    // block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `wifi_network_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so it happens even when the delete fails; the checkpoint moves the WAL
      // into the database file before VACUUM rebuilds that file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so the step is skipped while an outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked locking: the lock is taken only until the first DAO exists, and after that the
   * volatile field is returned directly.
   */
  @Override
  public WifiNetworkDao wifiDao() {
    if (_wifiNetworkDao != null) {
      return _wifiNetworkDao;
    } else {
      synchronized(this) {
        if(_wifiNetworkDao == null) {
          _wifiNetworkDao = new WifiNetworkDao_Impl(this);
        }
        return _wifiNetworkDao;
      }
    }
  }

  @Override
  public WifiNetworkDao.Live liveWifiDao() {
    if (_live != null) {
      return _live;
    } else {
      synchronized(this) {
        if(_live == null) {
          _live = new WifiNetworkDaoLive_Impl(this);
        }
        return _live;
      }
    }
  }

  @Override
  public WifiNetworkDao.Observable observableWifiDao() {
    if (_observable != null) {
      return _observable;
    } else {
      synchronized(this) {
        if(_observable == null) {
          _observable = new WifiNetworkDaoObservable_Impl(this);
        }
        return _observable;
      }
    }
  }
}
