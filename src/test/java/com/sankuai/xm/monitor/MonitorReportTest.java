package com.sankuai.xm.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.MatrixCursor;

import com.sankuai.xm.base.tinyorm.TinyOrmMapper;
import com.sankuai.xm.monitor.report.db.ReportBean;
import com.sankuai.xm.monitor.report.db.TraceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The IM monitor core: report lines and the report / trace rows. */
@RunWith(RobolectricTestRunner.class)
public class MonitorReportTest {
    @Test
    public void reportLineCarriesNameAndParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("serviceid", "4");
        params.put("connect", 0);
        String line = BaseReporter.format("daily", params);
        assertTrue(line.startsWith("daily {"));
        assertTrue(line.contains("\"serviceid\":\"4\""));
        assertTrue(line.contains("\"connect\":0"));
        assertEquals("x {}", BaseReporter.format("x", null));
        BaseReporter.reportData("x", params);
        BaseReporter.reportEvent("im", "send", params);
    }

    @Test
    public void reportBeanRowRoundTrip() {
        ReportBean bean = new ReportBean();
        bean.event = "send";
        bean.content = "{}";
        bean.priority = 2;
        bean.time = 1234L;
        ContentValues values = TinyOrmMapper.getInstance().toContentValues(bean);
        assertFalse(values.containsKey("id"));
        assertEquals(1, (int) values.getAsInteger("status"));

        MatrixCursor cursor = new MatrixCursor(new String[]{"id", "statistics_type", "event", "status", "time", "priority"});
        cursor.addRow(new Object[]{7L, "ele", "send", 10, 1234L, 2});
        cursor.moveToFirst();
        ReportBean read = (ReportBean) TinyOrmMapper.getInstance().fromCursor(ReportBean.class, cursor);
        assertEquals(7L, read.id);
        assertEquals(10, read.status);
        assertEquals("send", read.event);
        assertEquals(2, read.priority);
    }

    @Test
    public void traceBeanReadsDeadline() {
        MatrixCursor cursor = new MatrixCursor(new String[]{"id", "trace_id", "action", "deadline"});
        cursor.addRow(new Object[]{3L, 99L, "login", 500L});
        cursor.moveToFirst();
        TraceBean read = (TraceBean) TinyOrmMapper.getInstance().fromCursor(TraceBean.class, cursor);
        assertEquals(99L, read.traceId);
        assertEquals("login", read.action);
        assertEquals(500L, read.deadline);
    }
}
