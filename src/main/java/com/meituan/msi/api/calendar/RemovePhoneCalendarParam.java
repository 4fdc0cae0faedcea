package com.meituan.msi.api.calendar;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.common.MtPrivacyParam;

/** removePhoneCalendar's arguments: the event's id, or the day (Unix seconds) to open in the calendar. */
@MsiSupport
public class RemovePhoneCalendarParam {
    public String eventId;
    public long startTime;
    public boolean switchToCalendar;
    public MtPrivacyParam _mt;
}
