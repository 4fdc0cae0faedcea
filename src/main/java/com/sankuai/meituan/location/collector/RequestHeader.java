/*
 * Supplies a constant network flag string.
 */
package com.sankuai.meituan.location.collector;

public class RequestHeader {
    public static String getSailorNetFlag() {
        return "Sailor_Map";
    }
}
