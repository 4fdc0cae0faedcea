package com.dianping.jscore.model;

import org.json.JSONArray;
import org.json.JSONException;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in (see com.dianping.jscore.JSExecutor): an archived array from the engine. Its text (after the six header
 * bytes) is the array's JSON; each typed read reads it from the start.
 */
public final class Unarchived {
    private final byte[] raw;

    public Unarchived(byte[] raw) {
        this.raw = raw;
    }

    public byte[] rawData() {
        return raw;
    }

    public void rewind() {
    }

    private JSONArray array() {
        try {
            return new JSONArray(new String(raw, 6, raw.length - 6, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public double[] readDoubleArray() {
        JSONArray array = array();
        double[] values = new double[array.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.optDouble(i);
        }
        return values;
    }

    public String[] readStringArray() {
        JSONArray array = array();
        String[] values = new String[array.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.optString(i);
        }
        return values;
    }

    public boolean[] readBoolArray() {
        JSONArray array = array();
        boolean[] values = new boolean[array.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.optBoolean(i);
        }
        return values;
    }
}
