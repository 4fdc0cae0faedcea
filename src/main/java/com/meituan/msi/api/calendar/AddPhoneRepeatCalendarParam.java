package com.meituan.msi.api.calendar;

import com.meituan.msi.annotations.MsiSupport;

/** addPhoneRepeatCalendar's arguments: day, week, month or year, until repeatEndTime (Unix seconds). */
@MsiSupport
public class AddPhoneRepeatCalendarParam extends AddPhoneCalendarParam {
    public String repeatInterval;
    public Long repeatEndTime;
}
