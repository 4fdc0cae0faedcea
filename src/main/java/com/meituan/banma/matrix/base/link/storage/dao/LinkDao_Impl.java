/*
 * Implements LinkDao on a Room database, mapping LinkInfo objects to rows of the LinkInfo table
 * and its six columns. Writes go through two prepared-statement adapters built once in the
 * constructor. Each write runs in its own transaction, so a failure rolls back. Reads acquire a
 * pooled RoomSQLiteQuery, copy cursor columns into fresh LinkInfo objects, then close the cursor
 * and release the query in a finally block. Booleans are stored as 1 or 0, and any nonzero value
 * reads back as true.
 */
package com.meituan.banma.matrix.base.link.storage.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.meituan.banma.matrix.base.link.storage.entity.LinkInfo;

import java.util.ArrayList;
import java.util.List;

public class LinkDao_Impl implements LinkDao {
    /**
     * Shared by both adapters and all queries; it supplies the transactions and runs the reads.
     */
    private final RoomDatabase db;
    private final EntityInsertionAdapter insertionAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;

    public LinkDao_Impl(RoomDatabase roomDatabase) {
        this.db = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<LinkInfo>(roomDatabase) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the next rowid: a new
                // LinkInfo with id 0 gets a fresh key, while one with id 5 is inserted as 5. OR
                // ABORT makes a clashing id fail the statement with an exception instead of
                // replacing the existing row.
                return "INSERT OR ABORT INTO `LinkInfo`(`id`,`relativeUrl`,`realTime`,`linkType`,`compressed`,`arrayData`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, LinkInfo linkInfo) {
                // Parameter indexes follow the column list of the statement, and null strings are
                // bound explicitly as SQL NULL.
                supportSQLiteStatement.bindLong(1, linkInfo.getId());
                if (linkInfo.getRelativeUrl() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, linkInfo.getRelativeUrl());
                }
                supportSQLiteStatement.bindLong(3, linkInfo.isRealTime() ? 1 : 0);
                if (linkInfo.getLinkType() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, linkInfo.getLinkType());
                }
                supportSQLiteStatement.bindLong(5, linkInfo.isCompressed() ? 1 : 0);
                supportSQLiteStatement.bindLong(6, linkInfo.isArrayData() ? 1 : 0);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<LinkInfo>(roomDatabase) {
            @Override
            public String createQuery() {
                // Matches the row by id and rewrites every column, including id itself with the
                // same value; if no row has that id, nothing changes and no error is raised.
                return "UPDATE OR ABORT `LinkInfo` SET `id` = ?,`relativeUrl` = ?,`realTime` = ?,`linkType` = ?,`compressed` = ?,`arrayData` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, LinkInfo linkInfo) {
                supportSQLiteStatement.bindLong(1, linkInfo.getId());
                if (linkInfo.getRelativeUrl() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, linkInfo.getRelativeUrl());
                }
                supportSQLiteStatement.bindLong(3, linkInfo.isRealTime() ? 1 : 0);
                if (linkInfo.getLinkType() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, linkInfo.getLinkType());
                }
                supportSQLiteStatement.bindLong(5, linkInfo.isCompressed() ? 1 : 0);
                supportSQLiteStatement.bindLong(6, linkInfo.isArrayData() ? 1 : 0);
                // The seventh parameter fills the WHERE clause with the same id bound as parameter
                // 1.
                supportSQLiteStatement.bindLong(7, linkInfo.getId());
            }
        };
    }

    @Override
    public long insertLinkInfo(LinkInfo linkInfo) {
        // The transaction is marked successful only after the insert returns, so an aborted insert
        // leaves it unmarked and endTransaction rolls it back; the value returned is the new row's
        // id.
        this.db.beginTransaction();
        try {
            long insertAndReturnId = this.insertionAdapter.insertAndReturnId(linkInfo);
            this.db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public List<LinkInfo> queryAllLinkInfo() {
        Cursor query;
        // The query has no bound arguments, so it is acquired with zero slots, and unlike the
        // writes it runs outside a transaction.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select * from linkinfo", 0);
        query = this.db.query(acquire);
        try {
            // Columns are looked up by name, so the column order of select * does not matter; a
            // missing column throws IllegalArgumentException.
            int columnIndexOrThrow = query.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("relativeUrl");
            int columnIndexOrThrow3 = query.getColumnIndexOrThrow("realTime");
            int columnIndexOrThrow4 = query.getColumnIndexOrThrow("linkType");
            int columnIndexOrThrow5 = query.getColumnIndexOrThrow("compressed");
            int columnIndexOrThrow6 = query.getColumnIndexOrThrow("arrayData");
            // Capacity is sized to the row count; an empty table yields an empty list rather than
            // null.
            List<LinkInfo> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                LinkInfo linkInfo = new LinkInfo();
                linkInfo.setId(query.getLong(columnIndexOrThrow));
                linkInfo.setRelativeUrl(query.getString(columnIndexOrThrow2));
                // Reset to true for each row and cleared only when the stored value is 0, so 1 or
                // any other nonzero value reads as true.
                boolean arrayData = true;
                linkInfo.setRealTime(query.getInt(columnIndexOrThrow3) != 0);
                linkInfo.setLinkType(query.getString(columnIndexOrThrow4));
                linkInfo.setCompressed(query.getInt(columnIndexOrThrow5) != 0);
                if (query.getInt(columnIndexOrThrow6) == 0) {
                    arrayData = false;
                }
                linkInfo.setArrayData(arrayData);
                arrayList.add(linkInfo);
            }
            return arrayList;
        } finally {
            // Closing the cursor and returning the query to Room's pool must happen even when
            // mapping a row throws.
            query.close();
            acquire.release();
        }
    }

    @Override
    public LinkInfo queryLinkInfo(String linkType, String relativeUrl) {
        Cursor query;
        // Both arguments are compared with =, so a null argument binds NULL, the comparison never
        // holds in SQL, and such a call returns null.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select * from linkinfo where linkType =? AND relativeUrl = ?", 2);
        if (linkType == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, linkType);
        }
        if (relativeUrl == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, relativeUrl);
        }
        query = this.db.query(acquire);
        LinkInfo linkInfo;
        try {
            int columnIndexOrThrow = query.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("relativeUrl");
            int columnIndexOrThrow3 = query.getColumnIndexOrThrow("realTime");
            int columnIndexOrThrow4 = query.getColumnIndexOrThrow("linkType");
            int columnIndexOrThrow5 = query.getColumnIndexOrThrow("compressed");
            int columnIndexOrThrow6 = query.getColumnIndexOrThrow("arrayData");
            // Only the first matching row is read; further rows sharing the same type and URL are
            // ignored, and no match gives null.
            if (query.moveToFirst()) {
                linkInfo = new LinkInfo();
                linkInfo.setId(query.getLong(columnIndexOrThrow));
                linkInfo.setRelativeUrl(query.getString(columnIndexOrThrow2));
                boolean realTime = true;
                if (query.getInt(columnIndexOrThrow3) == 0) {
                    realTime = false;
                }
                linkInfo.setRealTime(realTime);
                linkInfo.setLinkType(query.getString(columnIndexOrThrow4));
                linkInfo.setCompressed(query.getInt(columnIndexOrThrow5) != 0);
                linkInfo.setArrayData(query.getInt(columnIndexOrThrow6) == 0 ? false : true);
            } else {
                linkInfo = null;
            }
        } finally {
            query.close();
            acquire.release();
        }
        return linkInfo;
    }

    @Override
    public void updateLinkInfo(LinkInfo linkInfo) {
        this.db.beginTransaction();
        try {
            // Runs the update statement for this one entity; the affected-row count it yields is
            // not used.
            this.updateAdapter.handle(linkInfo);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public LinkInfo queryLinkInfo(long id) {
        Cursor query;
        boolean arrayData = true;
        // id is the primary key, so at most one row can match, and no match returns null.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select * from linkinfo where id = ?", 1);
        acquire.bindLong(1, id);
        query = this.db.query(acquire);
        LinkInfo linkInfo;
        try {
            int columnIndexOrThrow = query.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("relativeUrl");
            int columnIndexOrThrow3 = query.getColumnIndexOrThrow("realTime");
            int columnIndexOrThrow4 = query.getColumnIndexOrThrow("linkType");
            int columnIndexOrThrow5 = query.getColumnIndexOrThrow("compressed");
            int columnIndexOrThrow6 = query.getColumnIndexOrThrow("arrayData");
            if (query.moveToFirst()) {
                linkInfo = new LinkInfo();
                linkInfo.setId(query.getLong(columnIndexOrThrow));
                linkInfo.setRelativeUrl(query.getString(columnIndexOrThrow2));
                linkInfo.setRealTime(query.getInt(columnIndexOrThrow3) != 0);
                linkInfo.setLinkType(query.getString(columnIndexOrThrow4));
                linkInfo.setCompressed(query.getInt(columnIndexOrThrow5) != 0);
                if (query.getInt(columnIndexOrThrow6) == 0) {
                    arrayData = false;
                }
                linkInfo.setArrayData(arrayData);
            } else {
                linkInfo = null;
            }
        } finally {
            query.close();
            acquire.release();
        }
        return linkInfo;
    }
}
