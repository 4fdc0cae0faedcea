/*
 * Reads a device record's token, takes the two characters after the sign as an hour count, and
 * returns it with the sign flipped.
 */
package com.alvotia.internal;

import kotlin.ResultKt;
import kotlin.text.StringsKt;

public final class TimeZoneOffsetParser {

    // Returns the hour offset with its sign inverted, or null when it is missing, unparsable or above 14
    public static final String parseOffset(DeviceInfoRecord record) {
        Object obj;
        try {
            String token = record.getToken();
            String offsetToken;
            if (token != null) {
                offsetToken = kotlin.text.u.L(token);
            } else {
                offsetToken = null;
            }
            // A null token becomes the empty string, which then fails the length check and returns
            // null.
            if (offsetToken == null) {
                offsetToken = "";
            }
            if (offsetToken.length() < 3) {
                return (String) null;
            }
            // For "+05:30" this reads "05", which parses to 5 and gives "-5". For "-03" it gives
            // "+3", because the leading zero is lost on parsing.
            String hoursStr = offsetToken.substring(1, 3);
            Integer hoursInteger = StringsKt.toIntOrNull(hoursStr);
            if (hoursInteger == null || hoursInteger.intValue() > 14) {
                return (String) null;
            }
            String sign = offsetToken.charAt(0) == '-' ? "+" : "-";
            obj = "" + sign + hoursInteger;
        } catch (Throwable th) {
            // Any exception from the record or the token helper is caught here and turned into a
            // null result instead of being thrown.
            obj = ResultKt.createFailure(th);
        }
        return (String) ((obj instanceof kotlin.Result.Failure) ? null : obj);
    }
}
