package com.sankuai.xm.imextra.impl.sessionpresent.db;

import static org.junit.Assert.assertEquals;

import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.base.systemdb.SysDBHelper;
import com.sankuai.xm.base.systemdb.SysDBOpenHelper;
import com.sankuai.xm.imextra.db.IMExtraDBProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat_msg_tag removals take out the tags their conditions name and hand them back. */
@RunWith(RobolectricTestRunner.class)
public class SessionMsgSpecialTagTableProxyTest {
    private SessionMsgSpecialTagTableProxy tags;

    private static DBSessionMsgSpecialTag tag(String msgUuid, long sts, int source) {
        DBSessionMsgSpecialTag tag = new DBSessionMsgSpecialTag();
        tag.chat = "chat1";
        tag.msgUuid = msgUuid;
        tag.tag = "at";
        tag.sts = sts;
        tag.tts = Long.MAX_VALUE;
        tag.source = source;
        return tag;
    }

    @Before
    public void openTable() {
        IMExtraDBProxy extra = new IMExtraDBProxy();
        SysDBDatabase db = new SysDBDatabase();
        db.setDatabase(new SysDBHelper("imextra", RuntimeEnvironment.getApplication(), "1_imextra_db.db", 3,
                extra.createOpenCallback(), new SysDBOpenHelper()).getWritableDatabase());
        extra.database = db;
        tags = new SessionMsgSpecialTagTableProxy(extra);
        ArrayList<DBSessionMsgSpecialTag> rows = new ArrayList<>();
        rows.add(tag("old", 100, 0));
        rows.add(tag("new", 300, 1));
        tags.insertTags(rows);
    }

    @Test
    public void aChatsTagsUpToATimeAreTakenOutAndLaterOnesKept() {
        List<?> removed = tags.queryByChatBefore(200, "chat1");
        assertEquals(1, removed.size());
        assertEquals("old", ((DBSessionMsgSpecialTag) removed.get(0)).msgUuid);
        assertEquals(1, tags.queryTags().size());
    }

    @Test
    public void aChatsTagsOfOneSourceAreTakenOutAndOtherSourcesKept() {
        List<DBSessionMsgSpecialTag> removed = tags.queryByChatIds(Collections.singleton("chat1"), 1);
        assertEquals(1, removed.size());
        assertEquals("new", removed.get(0).msgUuid);
        assertEquals("old", ((DBSessionMsgSpecialTag) tags.queryTags().get(0)).msgUuid);
    }
}
