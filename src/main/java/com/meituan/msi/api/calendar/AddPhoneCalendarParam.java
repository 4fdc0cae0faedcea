package com.meituan.msi.api.calendar;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.common.MtPrivacyParam;

/**
 * addPhoneCalendar's arguments: times in Unix seconds, alarmOffset in seconds before the start;
 * switchToCalendar opens the system editor instead of writing the event.
 */
@MsiSupport
public class AddPhoneCalendarParam {
    public String title;
    public String description;
    public String url;
    public String location;
    public long startTime;
    public long endTime;
    public boolean allDay;
    public boolean alarm;
    public long alarmOffset;
    public boolean switchToCalendar;
    public MtPrivacyParam _mt;
}
