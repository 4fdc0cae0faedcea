package com.meituan.msi.api.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.api.ApiRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A page's calendar calls: the event (and its reminder) written through the privacy resolver to
 * the system calendar, and removed again by its id.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarApiTest {
    /** The device's calendar provider: keeps the rows written to it, by table and id. */
    public static class DeviceCalendar extends ContentProvider {
        static final Map<String, ContentValues> rows = new LinkedHashMap<>();
        private long nextId = 41;

        public boolean onCreate() {
            return true;
        }

        public Uri insert(Uri uri, ContentValues values) {
            Uri row = ContentUris.withAppendedId(uri, ++nextId);
            rows.put(row.getPath(), values);
            return row;
        }

        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return rows.remove(uri.getPath()) == null ? 0 : 1;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }

        public String getType(Uri uri) {
            return null;
        }
    }

    private final ApiPortal portal = new ApiPortal.Builder().initDefault().build();

    @Before
    public void setUp() {
        MsiEnvironment.context = RuntimeEnvironment.getApplication();
        DeviceCalendar.rows.clear();
        Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
    }

    private JsonObject call(String name, String args) {
        return JsonParser.parseString(portal.syncInvoke(new ApiRequest.Builder()
                .setRequestData("{\"name\":\"" + name + "\",\"args\":" + args + "}").build())).getAsJsonObject();
    }

    @Test
    public void aRepeatingEventIsWrittenWithItsReminderAndRemovedByItsId() {
        JsonObject added = call("addPhoneRepeatCalendar", "{\"title\":\"Shift\",\"description\":\"zone 7\","
                + "\"url\":\"https://courier.example/shift\",\"startTime\":1800000000,\"endTime\":1800003600,"
                + "\"alarm\":true,\"alarmOffset\":900,\"repeatInterval\":\"week\",\"repeatEndTime\":1800604800,"
                + "\"_mt\":{\"sceneToken\":\"msi\"}}");
        String eventId = added.getAsJsonObject("data").get("eventId").getAsString();
        ContentValues event = DeviceCalendar.rows.get("/events/" + eventId);
        assertEquals("Shift", event.getAsString(CalendarContract.Events.TITLE));
        assertEquals("zone 7 \nhttps://courier.example/shift", event.getAsString(CalendarContract.Events.DESCRIPTION));
        assertEquals(1800000000000L, (long) event.getAsLong(CalendarContract.Events.DTSTART));
        assertEquals("FREQ=WEEKLY;UNTIL=20270122T080000Z", event.getAsString(CalendarContract.Events.RRULE));
        ContentValues reminder = DeviceCalendar.rows.get("/reminders/" + (Long.parseLong(eventId) + 1));
        assertEquals(Long.parseLong(eventId), (long) reminder.getAsLong(CalendarContract.Reminders.EVENT_ID));
        assertEquals(15, (int) reminder.getAsInteger(CalendarContract.Reminders.MINUTES));

        assertEquals(200, call("removePhoneCalendar", "{\"eventId\":\"" + eventId + "\"}").get("code").getAsInt());
        assertNull(DeviceCalendar.rows.get("/events/" + eventId));
        assertEquals(20001, call("removePhoneCalendar", "{\"eventId\":\"" + eventId + "\"}").get("errno").getAsInt());
    }

    @Test
    public void aBadEventOrIdIsAParameterErrorAndTheEditorNeedsAPage() {
        JsonObject answer = call("addPhoneCalendar", "{\"title\":\"Shift\",\"startTime\":1800003600,\"endTime\":1800000000}");
        assertEquals(400, answer.get("code").getAsInt());
        assertEquals(29999, answer.get("errno").getAsInt());
        assertEquals(29999, call("removePhoneCalendar", "{\"eventId\":\"next\"}").get("errno").getAsInt());
        assertEquals(20001, call("addPhoneCalendar", "{\"title\":\"Shift\",\"startTime\":1800000000,"
                + "\"endTime\":1800003600,\"switchToCalendar\":true}").get("errno").getAsInt());
        assertEquals(0, DeviceCalendar.rows.size());
    }
}
