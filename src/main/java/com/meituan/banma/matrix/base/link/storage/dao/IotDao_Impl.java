/*
 * Implements the iot_data operations with prepared SQL and binders that copy each DataEntity field
 * to a numbered parameter, in the column order of iot_data. Each write runs in its own transaction
 * on the shared database: on an exception, setTransactionSuccessful is skipped, endTransaction
 * rolls back, and the exception reaches the caller. Each read fills a new DataEntity per cursor
 * row through its setters, then closes the cursor and releases the pooled query in finally.
 * clearCache reuses one compiled statement, taking it before the transaction and handing it back
 * after.
 */
package com.meituan.banma.matrix.base.link.storage.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.meituan.banma.matrix.base.link.storage.entity.DataEntity;

import java.util.ArrayList;
import java.util.List;

public class IotDao_Impl implements IotDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfDataEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDataEntity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDataEntity;

  private final SharedSQLiteStatement __preparedStmtOfClearCache;

  public IotDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // nullif(?, 0) turns id 0 into NULL, so SQLite assigns the next autoincrement id: an entity
    // with id 0 gets a fresh id, while one with id 7 is stored as 7 and aborts with a constraint
    // error if row 7 already exists.
    this.__insertionAdapterOfDataEntity = new EntityInsertionAdapter<DataEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `iot_data`(`id`,`type`,`time`,`data`,`status`,`linkId`,`flag`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DataEntity value) {
        stmt.bindLong(1, value.getId());
        // type and data are the only nullable columns, so null is bound as SQL NULL and not as
        // text.
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        stmt.bindLong(3, value.getTime());
        if (value.getData() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getData());
        }
        stmt.bindLong(5, value.getStatus());
        stmt.bindLong(6, value.getLinkId());
        stmt.bindLong(7, value.getFlag());
      }
    };
    // Deletion matches on id alone, and the entity's other fields are ignored.
    this.__deletionAdapterOfDataEntity = new EntityDeletionOrUpdateAdapter<DataEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `iot_data` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DataEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfDataEntity = new EntityDeletionOrUpdateAdapter<DataEntity>(__db) {
      @Override
      public String createQuery() {
        // Every column, id included, is rewritten, but parameter 8 binds the same id used in the
        // WHERE clause, so the row keeps its key; an entity with no matching row changes nothing
        // and raises no error.
        return "UPDATE OR ABORT `iot_data` SET `id` = ?,`type` = ?,`time` = ?,`data` = ?,`status` = ?,`linkId` = ?,`flag` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DataEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        stmt.bindLong(3, value.getTime());
        if (value.getData() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getData());
        }
        stmt.bindLong(5, value.getStatus());
        stmt.bindLong(6, value.getLinkId());
        stmt.bindLong(7, value.getFlag());
        stmt.bindLong(8, value.getId());
      }
    };
    // One compiled DELETE is shared across calls; each use must pair acquire with release.
    this.__preparedStmtOfClearCache = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM iot_data WHERE time < ?";
        return _query;
      }
    };
  }

  @Override
  public long addData(final DataEntity entity) {
    __db.beginTransaction();
    try {
      // Returns the rowid SQLite assigned, which equals the autoincrement id.
      long _result = __insertionAdapterOfDataEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int clearCache(final long time) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearCache.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, time);
      // Returns the number of rows deleted: with rows at time 5, 10 and 15 and a cutoff of 10,
      // only the row at 5 goes, and the result is 1.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the statement goes back to the shared slot only once the
      // transaction is closed.
      __preparedStmtOfClearCache.release(_stmt);
    }
  }

  @Override
  public int deleteEntities(final List<DataEntity> items) {
    __db.beginTransaction();
    try {
      // handleMultiple adds up the affected-row counts, so entities whose id no longer exists add
      // zero to the total.
      int _total = __deletionAdapterOfDataEntity.handleMultiple(items);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insertAll(final DataEntity[] dataEntity) {
    __db.beginTransaction();
    try {
      // The ids come back in input-array order; if any insert fails, the whole batch rolls back
      // and nothing is stored.
      long[] _result = __insertionAdapterOfDataEntity.insertAndReturnIdsArray(dataEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DataEntity> queryUnreportData() {
    final String _sql = "SELECT * FROM iot_data WHERE status = 0 AND linkId in (SELECT id from LinkInfo where realTime = 0)";
    // No arguments to bind; the read runs outside any explicit transaction.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once before the loop, and a missing column throws
      // IllegalArgumentException here.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfLinkId = _cursor.getColumnIndexOrThrow("linkId");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("flag");
      // getCount sizes the list to the row count so it never grows while rows are added.
      final List<DataEntity> _result = new ArrayList<DataEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DataEntity _item;
        _item = new DataEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpType;
        // getString returns null for a NULL type, which the entity keeps as null.
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _item.setData(_tmpData);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final long _tmpLinkId;
        _tmpLinkId = _cursor.getLong(_cursorIndexOfLinkId);
        _item.setLinkId(_tmpLinkId);
        final int _tmpFlag;
        _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        _item.setFlag(_tmpFlag);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DataEntity> queryUnreportDataByLinkIds(final Long[] linkIds, final int limit) {
    // The SQL is built on each call because the IN list must have one placeholder per link id.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM iot_data WHERE status = 0 AND linkId in (");
    // A null linkIds array throws NullPointerException here, before any query runs.
    final int _inputSize = linkIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY time DESC LIMIT ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // One slot per id plus one for the limit: three ids give IN (?,?,?) and LIMIT ?, four
    // arguments in all, with the limit at index 4.
    final int _argCount = 0 + _inputSize + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : linkIds) {
      // A null element is bound as NULL, which no row's linkId equals, so it adds no matches.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 1 + _inputSize;
    // SQLite treats a negative limit as no upper bound, so passing -1 returns every matching row,
    // newest time first.
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfLinkId = _cursor.getColumnIndexOrThrow("linkId");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("flag");
      final List<DataEntity> _result = new ArrayList<DataEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DataEntity _item_1;
        _item_1 = new DataEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item_1.setType(_tmpType);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item_1.setTime(_tmpTime);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _item_1.setData(_tmpData);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item_1.setStatus(_tmpStatus);
        final long _tmpLinkId;
        _tmpLinkId = _cursor.getLong(_cursorIndexOfLinkId);
        _item_1.setLinkId(_tmpLinkId);
        final int _tmpFlag;
        _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        _item_1.setFlag(_tmpFlag);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void update(final List<DataEntity> cacheEntityList) {
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so the caller cannot tell whether any entity matched
      // a row.
      __updateAdapterOfDataEntity.handleMultiple(cacheEntityList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
