package com.meituan.banma.monitor.report.channel.dao;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.meituan.banma.monitor.BaseMonitorManager;
import com.meituan.banma.monitor.bean.ESBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ESDaoTest {

    @Test
    public void anUnreadableRowDoesNotHoldBackTheRest() {
        BaseMonitorManager.getInstance().init(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = ChannelDBHelper.getInstance().getWritableDatabase();
        for (String json : new String[]{"[]", "{\"code\":5006}"}) {
            ContentValues row = new ContentValues();
            row.put("json", json);
            row.put("encrypt", 0);
            db.insert(ESDao.TABLE_NAME, null, row);
        }
        List<ESBean> beans = ESDao.getInstance().getLimit(10);
        assertEquals(1, beans.size());
        assertEquals(5006, beans.get(0).esData.code);
    }
}
