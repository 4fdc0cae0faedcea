/*
 * Serves the add, repeat-add and remove phone calendar calls. Both add calls share
 * insertCalendarEvent, which validates the seconds-based times and turns an optional repeat
 * interval into an RRULE string. It then either opens the system insert screen, with
 * InsertCalendarCallback receiving the result, or writes the event and an optional reminder
 * straight into the calendar provider through a privacy-scoped content resolver. Removal likewise
 * either hands RemovePhoneCalendarTask to the main thread to show the calendar at startTime, or
 * deletes by numeric eventId. getRequiredPermissions follows the same split.
 */
package com.meituan.msi.api.calendar;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.camera.camera2.internal.ErrorMessageAndFileSteps;

import com.meituan.android.privacy.interfaces.MtContentResolver;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.def.MtContentResolverImpl;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.PermissionProvider;
import com.meituan.msi.api.common.MtPrivacyParam;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.util.ThreadUtils2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CalendarApi implements IMsiApi, PermissionProvider {

    @NonNull
    public static String buildDescription(@NonNull AddPhoneCalendarParam param) {
        if (!TextUtils.isEmpty(param.description) && !TextUtils.isEmpty(param.url)) {
            return param.description + " \n" + param.url;
        } else if (!TextUtils.isEmpty(param.description)) {
            return param.description;
        } else if (!TextUtils.isEmpty(param.url)) {
            return param.url;
        }
        return "";
    }

    /**
     * Replies only through apiContext, never by return value. Every branch ends in one onError or
     * onSuccess call, except the system-screen path, which leaves the reply to
     * InsertCalendarCallback.
     */
    public static void insertCalendarEvent(AddPhoneCalendarParam param, ApiContext apiContext) {
        //校验参数错误
        String errorMsg = null;
        // The checks run in this order, so the first failing rule supplies the message. A zero
        // startTime is reported as undefined before the title or range checks, and values below
        // 1000000000 are refused as not being a seconds timestamp.
        if (param.startTime == 0) {
            errorMsg = "param error: param.startTime is undefined";
        } else if (TextUtils.isEmpty(param.title)) {
            errorMsg = "param error: param.title is undefined";
        } else if (param.startTime < 1000000000) {
            errorMsg = "param error: param.startTime should be correct Unix timestamp";
        } else if (!param.allDay && param.startTime > param.endTime) {
            errorMsg = "param error: param.startTime need to be less than param.endTime";
        } else if (param instanceof AddPhoneRepeatCalendarParam) {
            Long endTime = ((AddPhoneRepeatCalendarParam) param).repeatEndTime;
            // A null repeatEndTime means no end limit and passes, while one earlier than startTime
            // is rejected.
            if (endTime != null && endTime < param.startTime) {
                errorMsg = "repeatEndTime param error";
            }
        }

        if (errorMsg != null) {
            apiContext.onError(400, errorMsg, ApiError.create(29999));
            return;
        }

        String rRule = null;
        if (param instanceof AddPhoneRepeatCalendarParam) {
            AddPhoneRepeatCalendarParam repeatParam = (AddPhoneRepeatCalendarParam) param;
            String repeatInterval = repeatParam.repeatInterval;
            // A missing interval defaults to monthly. A value other than day, week, month or year
            // matches no case and leaves rRule null, so the event is written without repetition.
            if (repeatInterval == null) repeatInterval = "month";

            switch (repeatInterval) {
                case "day":
                    rRule = "FREQ=DAILY";
                    break;
                case "week":
                    rRule = "FREQ=WEEKLY";
                    break;
                case "month":
                    rRule = "FREQ=MONTHLY";
                    break;
                case "year":
                    rRule = "FREQ=YEARLY";
                    break;
            }
            if (rRule != null && repeatParam.repeatEndTime != null) {
                // A negative end is clamped to 0. The seconds value is multiplied by 1000 because
                // the formatter takes milliseconds; for example, week with a repeatEndTime yields
                // FREQ=WEEKLY;UNTIL= followed by the UTC stamp.
                long endTime = repeatParam.repeatEndTime > 0 ? repeatParam.repeatEndTime : 0;
                // UNTIL 以 'Z' 结尾，按 UTC 格式化
                SimpleDateFormat untilFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
                untilFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                rRule += (";UNTIL=" + untilFormat.format(endTime * 1000));
            }
        }

        if (param.switchToCalendar) {
            // 调系统日历界面新增日程
            long beginTime;
            long endTime;
            if (param.allDay) {
                // 根据系统行为，全天日程，应该转化为用户所处时区的零点时间的时间戳
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date(param.startTime * 1000));
                calendar.setTimeZone(TimeZone.getDefault());
                // The caller's endTime is not used for all-day events on this path, because
                // endTime is set equal to beginTime.
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                beginTime = calendar.getTimeInMillis();
                endTime = beginTime;
            } else {
                beginTime = param.startTime * 1000;
                endTime = param.endTime * 1000;
            }
            // Only the system screen saves the event, so this path needs no permission and has no
            // event id to report.
            Intent intent = new Intent(Intent.ACTION_INSERT)
                    .setData(CalendarContract.Events.CONTENT_URI)
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime)
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime)
                    .putExtra(CalendarContract.Events.TITLE, param.title)
                    .putExtra(CalendarContract.Events.DESCRIPTION, buildDescription(param))
                    .putExtra(CalendarContract.Events.ALL_DAY, param.allDay)
                    .putExtra(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID())
                    .putExtra(CalendarContract.Events.HAS_ALARM, param.alarm)
                    .putExtra(CalendarContract.Events.EVENT_LOCATION, param.location);
            if (rRule != null) intent.putExtra(CalendarContract.Events.RRULE, rRule);
            try {
                // Any exception while launching is logged with its stack trace and reported as
                // error 20003 instead of propagating.
                apiContext.startActivityForResult(intent, new InsertCalendarCallback(apiContext));
            } catch (Exception e) {
                MsiLog.log("Calendar system error: " + MsiLog.getStackTraceString(e));
                apiContext.onError(ApiResponse.API_EXCEPTION, ErrorMessageAndFileSteps.appendMessage(e, new StringBuilder("call calendar error: ")), ApiError.create(20003));
            }
        } else {
            // 不调起，直接写入
            String sceneToken = (param._mt == null) ? "" : param._mt.sceneToken;
            MtContentResolver contentResolver = Privacy.createContentResolver(MsiEnvironment.getContext(), sceneToken);
            if (null == contentResolver) {
                apiContext.onError(500, "create resolver error", ApiError.create(10001));
                return;
            }

            long beginTime;
            long endTime;
            // All-day times become 00:00 UTC of the local start and end dates via toUtcMidnight,
            // while timed events keep their exact instants. Both paths convert seconds to
            // milliseconds.
            if (param.allDay) {
                beginTime = toUtcMidnight(param.startTime);
                endTime = toUtcMidnight(param.endTime);
            } else {
                beginTime = param.startTime * 1000;
                endTime = param.endTime * 1000;
            }
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.TITLE, param.title);
            event.put(CalendarContract.Events.DESCRIPTION, buildDescription(param));
            // Events are always written into the calendar with id 1.
            event.put(CalendarContract.Events.CALENDAR_ID, 1);
            event.put(CalendarContract.Events.EVENT_LOCATION, param.location);
            event.put(CalendarContract.Events.DTSTART, beginTime);
            event.put(CalendarContract.Events.DTEND, endTime);
            event.put(CalendarContract.Events.HAS_ALARM, param.alarm);
            event.put(CalendarContract.Events.ALL_DAY, param.allDay);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            if (rRule != null) event.put(CalendarContract.Events.RRULE, rRule);
            MtContentResolverImpl resolverImpl = (MtContentResolverImpl) contentResolver;
            Uri uri = resolverImpl.insert(Uri.parse("content://com.android.calendar/events"), event);
            if (uri == null) {
                apiContext.onError(500, "insert content failed", ApiError.create(20006));
            } else {
                // The provider row id, taken from the last segment of the returned URI, is the
                // number removePhoneCalendar later parses from eventId.
                String id = uri.getLastPathSegment();
                //有提醒写入提醒
                if (param.alarm) {
                    ContentValues values = new ContentValues();
                    // The reminder is linked to the event by the numeric id parsed from the insert
                    // URI.
                    values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(uri));
                    if (!param.allDay) {
                        // alarmOffset is divided by 60 to fill the minutes column; for example,
                        // 900 gives 15. All-day reminders leave minutes unset.
                        values.put(CalendarContract.Reminders.MINUTES, param.alarmOffset / 60);
                    }
                    values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                    uri = resolverImpl.insert(Uri.parse("content://com.android.calendar/reminders"), values);
                    // A failed reminder insert is only logged. The event already exists, so
                    // success with its id is still reported.
                    if (uri == null) {
                        MsiLog.log("insert alarm failed");
                    }
                }
                apiContext.onSuccess(new AddPhoneCalendarResponse(id));
            }
        }
    }

    /**
     * utc 时间的0点
     * @param timeStamp 秒
     * @return 毫秒
     */
    public static long toUtcMidnight(long timeStamp) {
        // The calendar date is read in the device time zone and then rebuilt as midnight in UTC.
        // For example, in a UTC+8 zone, 02:00 local falls on the previous day in UTC, yet the
        // result is 00:00 UTC of the local day.
        Calendar cal = Calendar.getInstance();
        Calendar utcCal = Calendar.getInstance();

        cal.setTimeZone(TimeZone.getDefault());

        utcCal.setTimeZone(TimeZone.getTimeZone("UTC"));

        cal.setTime(new Date(timeStamp * 1000));
        utcCal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        // set(...) keeps the millisecond field of the current time, so it is zeroed here to land
        // exactly on midnight.
        utcCal.set(Calendar.MILLISECOND, 0);
        return utcCal.getTimeInMillis();
    }

    @Override
    public final String[] getRequiredPermissions(Object arg, String method) {
        if ("addPhoneCalendar".equals(method) || "addPhoneRepeatCalendar".equals(method)) {
            if (arg instanceof AddPhoneCalendarParam && !((AddPhoneCalendarParam) arg).switchToCalendar) {
                return new String[]{"Calendar.write"};
            }
        } else if ("removePhoneCalendar".equals(method)) {
            if (arg instanceof RemovePhoneCalendarParam && !((RemovePhoneCalendarParam) arg).switchToCalendar) {
                return new String[]{"Calendar.write"};
            }
        }
        return new String[]{};
    }

    @MsiApiMethod(name = "addPhoneCalendar", request = AddPhoneCalendarParam.class, response = AddPhoneCalendarResponse.class)
    public void addPhoneCalendar(AddPhoneCalendarParam param, ApiContext apiContext) {
        insertCalendarEvent(param, apiContext);
    }

    @MsiApiMethod(name = "addPhoneRepeatCalendar", request = AddPhoneRepeatCalendarParam.class, response = AddPhoneCalendarResponse.class)
    public void addPhoneRepeatCalendar(AddPhoneRepeatCalendarParam param, ApiContext apiContext) {
        // The repeat fields take effect only because insertCalendarEvent checks for the
        // AddPhoneRepeatCalendarParam subtype.
        insertCalendarEvent(param, apiContext);
    }


    @MsiApiMethod(name = "removePhoneCalendar", request = RemovePhoneCalendarParam.class)
    public void removePhoneCalendar(RemovePhoneCalendarParam param, ApiContext apiContext) {
        if (param.switchToCalendar) {
            // The system-screen path needs only startTime. A zero value and other values below
            // 1000000000 get separate messages.
            if (param.startTime < 1000000000) {
                String errorMsg = (param.startTime == 0) ? "param error: param.startTime is undefined" : "param error: param.startTime should be correct Unix timestamp";
                apiContext.onError(400, errorMsg, ApiError.create(29999));
            } else {
                // apiContext is passed twice, as the task's base argument and as its callback, and
                // the task replies on its own.
                ThreadUtils2.runOnMainThread(new RemovePhoneCalendarTask(apiContext, param, apiContext));
            }
        } else {
            long id;
            try {
                // A null or non-numeric eventId lands in this catch and is reported as 400.
                id = Long.parseLong(param.eventId);
            } catch (Exception e) {
                apiContext.onError(400, "param error: param.eventId should be number string", ApiError.create(29999));
                return;
            }
            MtPrivacyParam mtPrivacyParam = param._mt;
            String sceneToken = (mtPrivacyParam == null) ? "" : mtPrivacyParam.sceneToken;
            MtContentResolver contentResolver = Privacy.createContentResolver(MsiEnvironment.getContext(), sceneToken);
            if (null == contentResolver) {
                // Resolver creation failure uses code 59996 here, unlike the 10001 used when
                // inserting.
                apiContext.onError(500, "create resolver error", ApiError.create(59996));
                return;
            }
            // The row is addressed as Events.CONTENT_URI plus the id produced by the direct
            // insert.
            Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id);
            int rows = ((MtContentResolverImpl) contentResolver).delete(deleteUri);
            // Zero deleted rows, as with an unknown id, is reported as error 20001 rather than
            // success.
            if (rows > 0) {
                apiContext.onSuccess("");
            } else {
                apiContext.onError(500, "delete failed by eventId, no data can delete", ApiError.create(20001));
            }
        }
    }
}
