package com.sankuai.xm.base.systemdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.database.Cursor;

import com.sankuai.xm.base.db.DBCorruptException;
import com.sankuai.xm.base.db.DBException;
import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.db.DbOpenCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The IM SDK's local database layer: schema callbacks, row calls and how errors come out. */
@RunWith(RobolectricTestRunner.class)
public class SysDBDatabaseTest {
    private static final DbOpenCallback SCHEMA = new DbOpenCallback() {
        @Override
        public void onCreate(DatabaseHandle db) {
            db.execSql("CREATE TABLE msg(uuid TEXT PRIMARY KEY, sts INTEGER, status INTEGER)");
        }

        @Override
        public void onUpgrade(DatabaseHandle db, int oldVersion, int newVersion) {
        }

        @Override
        public void onDowngrade(DatabaseHandle db, int oldVersion, int newVersion) {
        }
    };

    private static SysDBDatabase open() {
        SysDBHelper helper = new SysDBHelper("im", RuntimeEnvironment.getApplication(), "imkit_test.db", 1,
                SCHEMA, new SysDBOpenHelper());
        SysDBDatabase db = new SysDBDatabase();
        db.setDatabase(helper.getWritableDatabase());
        return db;
    }

    private static ContentValues row(String uuid, long sts) {
        ContentValues values = new ContentValues();
        values.put("uuid", uuid);
        values.put("sts", sts);
        values.put("status", 4);
        return values;
    }

    @After
    public void tearDown() {
        SysDBOpenHelper.listener = null;
    }

    @Test
    public void messagesAreStoredUpdatedAndDeletedThroughTheSchemaOfTheHelper() {
        SysDBDatabase db = open();
        assertTrue(db.insertRow("msg", row("a", 20)) >= 0);
        assertTrue(db.insertRow("msg", row("b", 10)) >= 0);

        ContentValues sent = new ContentValues();
        sent.put("status", 5);
        assertEquals(1, db.updateRows("msg", sent, "uuid=?", new String[]{"b"}));

        Cursor cursor = db.queryTable("msg", "sts>?", "sts ASC", new String[]{"0"});
        try {
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("b", cursor.getString(0));
            assertEquals(5, cursor.getInt(2));
        } finally {
            cursor.close();
        }
        assertEquals(1, db.deleteRows("msg", "uuid=?", new String[]{"a"}));
        assertTrue(db.getPath().endsWith("imkit_test.db"));
    }

    @Test
    public void sqlErrorsComeOutAsDBExceptionAndReachTheListener() {
        SysDBDatabase db = open();
        List<DBException> seen = new ArrayList<>();
        SysDBOpenHelper.listener = seen::add;
        try {
            db.execSql("INSERT INTO missing VALUES(1)");
            fail();
        } catch (DBException e) {
            assertFalse(e instanceof DBCorruptException);
            assertEquals(1, seen.size());
            assertSame(e, seen.get(0));
        }
    }

    @Test
    public void withoutADatabaseEveryCallGivesItsSentinel() {
        SysDBDatabase db = new SysDBDatabase();
        assertEquals(-1, db.insertRow("msg", row("a", 1)));
        assertEquals(-1, db.deleteRows("msg", null, null));
        assertNull(db.queryTable("msg", null, null, null));
        assertEquals("", db.getPath());
        assertFalse(db.isOpen());
    }
}
