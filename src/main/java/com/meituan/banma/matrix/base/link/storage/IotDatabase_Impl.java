/*
 * Defines and opens a SQLite database with two tables, iot_data and LinkInfo, and hands out the
 * data-access objects that read and write them. The open helper built in createOpenHelper drives
 * the life cycle: createAllTables and onCreate run on a fresh file, validateMigration checks the
 * schema after a migration, and onOpen runs on every open. onOpen stores the open handle and
 * starts change tracking for both tables. clearAllTables empties both tables, and iotDao and
 * linkDao each create one shared instance on first use and return it afterwards.
 */
package com.meituan.banma.matrix.base.link.storage;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.meituan.banma.matrix.base.link.storage.dao.IotDao;
import com.meituan.banma.matrix.base.link.storage.dao.IotDao_Impl;
import com.meituan.banma.matrix.base.link.storage.dao.LinkDao;
import com.meituan.banma.matrix.base.link.storage.dao.LinkDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public class IotDatabase_Impl extends IotDatabase {
  /**
   * Volatile so that the unlocked first check in iotDao sees a fully built instance once another
   * thread has assigned it under the lock.
   */
  private volatile IotDao _iotDao;

  private volatile LinkDao _linkDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1; of the two strings passed after the delegate, the first must equal the
    // value stored in room_master_table by createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // NOT NULL columns hold primitive fields and TEXT columns may be NULL; linkId has no
        // foreign key, so it points to LinkInfo.id only by value, which the subquery in
        // queryUnreportData relies on.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `iot_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `time` INTEGER NOT NULL, `data` TEXT, `status` INTEGER NOT NULL, `linkId` INTEGER NOT NULL, `flag` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LinkInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `relativeUrl` TEXT, `realTime` INTEGER NOT NULL, `linkType` TEXT, `compressed` INTEGER NOT NULL, `arrayData` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 of room_master_table holds the schema identity string, and INSERT OR REPLACE
        // keeps exactly one such row across repeated creation.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"2d1e97e555e485a525ebf264a301c0a2\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `iot_data`");
        _db.execSQL("DROP TABLE IF EXISTS `LinkInfo`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered, so the loop is skipped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before invalidation tracking starts and before registered callbacks
        // run, so both see the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // Each column gives its name, type, not-null flag and primary-key position (1 for id, 0
        // for every other column), matching the CREATE statement for iot_data; any difference from
        // what TableInfo.read finds, such as flag left nullable, fails the open.
        final HashMap<String, TableInfo.Column> _columnsIotData = new HashMap<String, TableInfo.Column>(7);
        _columnsIotData.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsIotData.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsIotData.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        _columnsIotData.put("data", new TableInfo.Column("data", "TEXT", false, 0));
        _columnsIotData.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsIotData.put("linkId", new TableInfo.Column("linkId", "INTEGER", true, 0));
        _columnsIotData.put("flag", new TableInfo.Column("flag", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIotData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIotData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIotData = new TableInfo("iot_data", _columnsIotData, _foreignKeysIotData, _indicesIotData);
        final TableInfo _existingIotData = TableInfo.read(_db, "iot_data");
        // The comparison covers columns, foreign keys and indices, so an extra index left behind
        // by a migration also throws, even though both expected sets are empty.
        if (! _infoIotData.equals(_existingIotData)) {
          throw new IllegalStateException("Migration didn't properly handle iot_data(com.meituan.banma.matrix.base.link.storage.entity.DataEntity).\n"
                  + " Expected:\n" + _infoIotData + "\n"
                  + " Found:\n" + _existingIotData);
        }
        // The same check for LinkInfo, with its six columns matching the LinkInfo CREATE
        // statement.
        final HashMap<String, TableInfo.Column> _columnsLinkInfo = new HashMap<String, TableInfo.Column>(6);
        _columnsLinkInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsLinkInfo.put("relativeUrl", new TableInfo.Column("relativeUrl", "TEXT", false, 0));
        _columnsLinkInfo.put("realTime", new TableInfo.Column("realTime", "INTEGER", true, 0));
        _columnsLinkInfo.put("linkType", new TableInfo.Column("linkType", "TEXT", false, 0));
        _columnsLinkInfo.put("compressed", new TableInfo.Column("compressed", "INTEGER", true, 0));
        _columnsLinkInfo.put("arrayData", new TableInfo.Column("arrayData", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLinkInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLinkInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLinkInfo = new TableInfo("LinkInfo", _columnsLinkInfo, _foreignKeysLinkInfo, _indicesLinkInfo);
        final TableInfo _existingLinkInfo = TableInfo.read(_db, "LinkInfo");
        if (! _infoLinkInfo.equals(_existingLinkInfo)) {
          throw new IllegalStateException("Migration didn't properly handle LinkInfo(com.meituan.banma.matrix.base.link.storage.entity.LinkInfo).\n"
                  + " Expected:\n" + _infoLinkInfo + "\n"
                  + " Found:\n" + _existingLinkInfo);
        }
      }
    }, "2d1e97e555e485a525ebf264a301c0a2", "8fe67ff2e422ffbf5b62e9d7c38a0e7d");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Naming both tables lets observers be told when either table changes.
    return new InvalidationTracker(this, "iot_data","LinkInfo");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the deletes and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables end up empty or, on failure,
      // neither changes.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `iot_data`");
      _db.execSQL("DELETE FROM `LinkInfo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after endTransaction so the write-ahead log is folded into the main
      // file before VACUUM; VACUUM cannot run inside a transaction, so it is skipped when an outer
      // transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public IotDao iotDao() {
    // Double-checked creation: the fast path needs no lock, and the recheck under the lock on this
    // object stops two threads from building two instances.
    if (_iotDao != null) {
      return _iotDao;
    } else {
      synchronized(this) {
        if(_iotDao == null) {
          _iotDao = new IotDao_Impl(this);
        }
        return _iotDao;
      }
    }
  }

  @Override
  public LinkDao linkDao() {
    if (_linkDao != null) {
      return _linkDao;
    } else {
      synchronized(this) {
        if(_linkDao == null) {
          _linkDao = new LinkDao_Impl(this);
        }
        return _linkDao;
      }
    }
  }
}
