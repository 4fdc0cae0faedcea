package com.meituan.msi.api.calendar;

import com.meituan.msi.annotations.MsiSupport;

/** The answer of addPhoneCalendar: the written event's id (none when the system editor added it). */
@MsiSupport
public class AddPhoneCalendarResponse {
    public String eventId;

    public AddPhoneCalendarResponse() {
    }

    public AddPhoneCalendarResponse(String eventId) {
        this.eventId = eventId;
    }
}
