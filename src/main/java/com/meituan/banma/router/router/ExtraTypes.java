/*
 * Records, for each extra key, which primitive or String type its text value should be parsed
 * into. The add methods form a fluent builder, each returning this. Mapping calls getType while
 * filling a Bundle from URI segments and query parameters.
 */
package com.meituan.banma.router.router;

import java.util.LinkedHashMap;
import java.util.Map;

public class ExtraTypes {

    /**
     * STRING is -1, the same value getType returns for unknown keys; the other codes run from 1 to
     * 8 and none is 0.
     */
    public static final int STRING = -1;
    public static final int INT = 1;
    public static final int LONG = 2;
    public static final int BOOL = 3;
    public static final int SHORT = 4;
    public static final int FLOAT = 5;
    public static final int DOUBLE = 6;
    public static final int BYTE = 7;
    public static final int CHAR = 8;

    /**
     * Created lazily on the first add, so an ExtraTypes with nothing added keeps it null;
     * LinkedHashMap keeps insertion order.
     */
    private Map<String, Integer> extraMap;

    private void addExtra(String extraKey, int type) {
        if (extraMap == null) {
            extraMap = new LinkedHashMap<>();
        }
        // Adding the same key twice overwrites its type, so the later call wins.
        extraMap.put(extraKey, type);
    }

    public ExtraTypes addBooleanExtra(String extraKey) {
        addExtra(extraKey, BOOL);
        return this;
    }

    public ExtraTypes addByteExtra(String extraKey) {
        addExtra(extraKey, BYTE);
        return this;
    }

    public ExtraTypes addCharExtra(String extraKey) {
        addExtra(extraKey, CHAR);
        return this;
    }

    public ExtraTypes addDoubleExtra(String extraKey) {
        addExtra(extraKey, DOUBLE);
        return this;
    }

    public ExtraTypes addFloatExtra(String extraKey) {
        addExtra(extraKey, FLOAT);
        return this;
    }

    public ExtraTypes addIntExtra(String extraKey) {
        addExtra(extraKey, INT);
        return this;
    }

    public ExtraTypes addLongExtra(String extraKey) {
        addExtra(extraKey, LONG);
        return this;
    }

    public ExtraTypes addShortExtra(String extraKey) {
        addExtra(extraKey, SHORT);
        return this;
    }

    public ExtraTypes addStringExtra(String extraKey) {
        addExtra(extraKey, STRING);
        return this;
    }

    public int getType(String key) {
        if (extraMap != null) {
            // keys without a declared type fall back to STRING
            Integer type = extraMap.get(key);
            return type != null ? type : -1;
        }
        return -1;
    }
}
