/*
 * Converts a DeviceInfoRecord into a SessionRecord4, copying its other fields as they are and
 * parsing the token text into epoch milliseconds; a null record maps to null.
 */
package com.alvotia.internal;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.ResultKt;

public final class RecordMapper implements Converter {
    @Override
    public final Object convert(Object obj) {
        return map((DeviceInfoRecord) obj);
    }

    public static SessionRecord4 map(DeviceInfoRecord record) {
        if (record == null) {
            return null;
        }
        Object parsedTime;
        try {
            String token = record.token;
            if (token != null) {
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSSSSSZ", Locale.US)
                        .parse(token.replaceFirst("(\\.\\d{3})\\d+", "$1"));
                if (date != null) {
                    parsedTime = date.getTime();
                } else {
                    parsedTime = null;
                }
            } else {
                parsedTime = null;
            }
        } catch (Throwable e) {
            // Any parse exception is stored as a Kotlin Result failure, so it yields a null time
            // instead of propagating.
            parsedTime = ResultKt.createFailure(e);
        }
        // an unparseable date becomes null
        Long time = (Long) (!(parsedTime instanceof kotlin.Result.Failure) ? parsedTime : null);
        return new SessionRecord4(record.createdAt, record.label, time, record.tags, record.count, record.network);
    }
}
