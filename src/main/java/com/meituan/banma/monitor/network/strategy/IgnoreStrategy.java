/*
 * Classifies integer status codes as errors unless they appear in a list parsed from a config such
 * as "[200, 304]". match must succeed before isError is used, because match is what fills and
 * sorts the list that isError searches.
 */
package com.meituan.banma.monitor.network.strategy;

import android.text.TextUtils;

import java.util.Arrays;

public class IgnoreStrategy extends Strategy {

    /**
     * Sorted ascending by match, which the binary search in isError requires; a later failed match
     * leaves the previous codes in place.
     */
    int[] ignoreCodes;

    @Override
    public boolean isError(Object value) {
        // Only Integer values can be flagged, so a Long code never is; with codes {200,304}, 404
        // gives true and 200 gives false.
        return value != null
                && value instanceof Integer
                && Arrays.binarySearch(ignoreCodes, (int)value) < 0;
    }

    @Override
    public boolean match(String config) {
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        config = config.replaceAll("\r|\n|\\s", "");
        if (config.matches("\\[-?\\d+(,-?\\d+)*]")) {
            String[] split = config.substring(1, config.length() - 1).split(",");
            if (split.length > 0) {
                ignoreCodes = new int[split.length];
                for (int i = 0; i < split.length; i++) {
                    ignoreCodes[i] = Integer.parseInt(split[i]);
                }
                Arrays.sort(ignoreCodes);
                return true;
            }
        }
        return false;
    }

    @Override
    public String msg() {
        return "";
    }

}
