/*
 * Flags numeric values that fall outside a configured range, or that equal an optional middle
 * value, and keeps a message for the last flagged value. match parses a config such as
 * "(10,15,20)" into minimum, middle and maximum strings, and any of them may be empty to skip that
 * check. isError splits each value into a whole part and the fraction dropped by truncation, then
 * compares both against those strings.
 */
package com.meituan.banma.monitor.network.strategy;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RangeStrategy extends Strategy {

    /**
     * Minimum, middle and maximum as digit strings; a failed match leaves the earlier values here.
     */
    String[] matchResult = new String[3];
    /**
     * Only overwritten when isError flags a value, so it can still describe an earlier value.
     */
    String msg = "";
    String range;

    @Override
    public boolean isError(Object value) {
        if (null == value) {
            return false;
        }

        long realVal = 0;
        // fractional part dropped by the conversion, used for the min and max checks
        double frac = 0;
        //convert value to long
        if (value instanceof String && ((String) value).matches("-?\\d+(\\.\\d+)?")) {
            // Casting to long truncates toward zero, so "-0.5" gives realVal 0 and frac -0.5.
            realVal = ((String) value).contains(".")
                    ? (long) Double.parseDouble((String) value)
                    : Long.parseLong((String) value);
            if (((String) value).contains(".")) {
                frac = Double.parseDouble((String) value) - realVal;
            }
        } else if (value instanceof Integer) {
            realVal = (int) value;
        } else if (value instanceof Long) {
            realVal = (long) value;
        } else if (value instanceof Float) {
            realVal = (long) ((float) value);
            frac = (double) ((float) value) - realVal;
        } else if (value instanceof Double) {
            realVal = (long) ((double) value);
            frac = ((double) value) - realVal;
        } else {
            // Other types, and strings that are not plain decimals such as "1e3", are never
            // errors.
            return false;
        }
        //try match
        if (!TextUtils.isEmpty(matchResult[0]) && (realVal < Long.parseLong(matchResult[0])
                || (realVal == Long.parseLong(matchResult[0]) && frac < 0))) {
            // Reached when below the minimum, or on it with a negative fraction: with minimum 0,
            // -0.5 is flagged.
            msg = String.valueOf(value) + " out of range " + range;
            return true;
        } else if (!TextUtils.isEmpty(matchResult[1]) && realVal == Long.parseLong(matchResult[1])) {
            msg = String.valueOf(value) + " out of range " + range;
            return true;
        } else if (!TextUtils.isEmpty(matchResult[2]) && (realVal > Long.parseLong(matchResult[2])
                || (realVal == Long.parseLong(matchResult[2]) && frac > 0))) {
            // Reached when above the maximum, or on it with a positive fraction: with maximum 20,
            // the value 20 passes but 20.5 is flagged.
            msg = String.valueOf(value) + " out of range " + range;
            return true;
        }

        return false;
    }

    @Override
    public boolean match(String config) {
        // Stored even when the pattern fails, and quoted in the error message.
        this.range = config;
        // Groups hold digits only, so negative bounds do not match; "(10,,20)" yields "10", "" and
        // "20", and "(,20)" yields "", "" and "20".
        Pattern pattern = Pattern.compile("\\((\\d*),*(\\d*),(\\d*)\\)");
        Matcher matcher = pattern.matcher(config);
        if (matcher.matches()) {
            for (int i = 1; i <= matcher.groupCount(); i++) {
                matchResult[i - 1] = matcher.group(i);
            }
            return true;
        }
        return false;
    }

    @Override
    public String msg() {
        return msg;
    }

}
