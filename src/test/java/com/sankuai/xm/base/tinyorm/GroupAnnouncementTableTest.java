package com.sankuai.xm.base.tinyorm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.db.DbOpenCallback;
import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.base.systemdb.SysDBHelper;
import com.sankuai.xm.base.systemdb.SysDBOpenHelper;
import com.sankuai.xm.imui.controller.group.bean.GroupAnnouncement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local IM database keeps mapped rows through their generated table proxy: one row per key. */
@RunWith(RobolectricTestRunner.class)
public class GroupAnnouncementTableTest {

    private static GroupAnnouncement announcement(long gid, String content, int unread) {
        GroupAnnouncement a = new GroupAnnouncement();
        a.setGid(gid);
        a.setAnnouncementId(gid * 10);
        a.setContent(content);
        a.setEditorUid(7);
        a.setUnreadCount(unread);
        return a;
    }

    @Test
    public void announcementsAreSavedOncePerGroupAndReadBack() {
        DbOpenCallback schema = new DbOpenCallback() {
            @Override
            public void onCreate(DatabaseHandle db) {
                TinyOrmMapper.getInstance().createTable(db, GroupAnnouncement.class);
            }

            @Override
            public void onUpgrade(DatabaseHandle db, int oldVersion, int newVersion) {
            }

            @Override
            public void onDowngrade(DatabaseHandle db, int oldVersion, int newVersion) {
            }
        };
        SysDBDatabase db = new SysDBDatabase();
        db.setDatabase(new SysDBHelper("im", RuntimeEnvironment.getApplication(), "imkit_orm.db", 1, schema,
                new SysDBOpenHelper()).getWritableDatabase());
        TinyOrmMapper orm = TinyOrmMapper.getInstance();

        assertTrue(orm.save(db, announcement(42, "first", 1), null, null));
        assertTrue(orm.save(db, announcement(43, "other", 0), null, null));
        // Saving the same group again rewrites its row; only the named columns change on update.
        assertTrue(orm.save(db, announcement(42, "second", 5), null, null));
        assertTrue(orm.update(db, announcement(42, "ignored", 9), new String[]{"unreadCount"}, null));

        Cursor cursor = db.queryTable("group_announcement", null, "gid ASC", null);
        try {
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            GroupAnnouncement read = orm.mapCursor(GroupAnnouncement.class, cursor);
            assertEquals(42, read.getGid());
            assertEquals(420, read.getAnnouncementId());
            assertEquals("second", read.getContent());
            assertEquals(9, read.getUnreadCount());
        } finally {
            cursor.close();
        }
    }
}
