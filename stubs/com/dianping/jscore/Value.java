package com.dianping.jscore;

import com.dianping.jscore.model.Unarchived;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in (see JSExecutor): a value passed between Java and scripts. Values built in Java keep
 * their Java form; an engine result arrives as archived bytes (see JSExecutor), and no bytes is a JS null. An
 * archived number, text, boolean or object is read at once; an array stays archived for Unarchived's typed reads.
 */
public final class Value {
    private final Object value;
    private final boolean json;

    public Value() {
        this((Object) null, false);
    }

    public Value(boolean value) {
        this(Boolean.valueOf(value), false);
    }

    public Value(int value) {
        this((double) value);
    }

    public Value(double value) {
        this(Double.valueOf(value), false);
    }

    public Value(String value) {
        this(value, false);
    }

    /** A string that holds JSON text (an object) when json is true. */
    public Value(String value, boolean json) {
        this((Object) value, json);
    }

    public Value(JSONArray value) {
        this((Object) value, false);
    }

    /** A JSON object, passed as its JSON text. */
    public Value(JSONObject value) {
        this(value.toString(), true);
    }

    public Value(byte[] archived) {
        this(unarchive(archived), archived != null && archived[5] == 'O');
    }

    private Value(Object value, boolean json) {
        this.value = value;
        this.json = json;
    }

    private static Object unarchive(byte[] archived) {
        if (archived == null) {
            return null;
        }
        switch (archived[5]) {
            case 'N':
                return Double.valueOf(text(archived));
            case 'Z':
                return Boolean.valueOf(text(archived));
            case 'T':
            case 'O':
                return text(archived);
            default:
                return new Unarchived(archived);
        }
    }

    /** The text of archived bytes: what follows the six header bytes. */
    static String text(byte[] archived) {
        return new String(archived, 6, archived.length - 6, java.nio.charset.StandardCharsets.UTF_8);
    }

    public boolean isNULL() {
        return value == null;
    }

    public boolean isNumber() {
        return value instanceof Double;
    }

    public double number() {
        return (Double) value;
    }

    public boolean isString() {
        return value instanceof String && !json;
    }

    public String string() {
        return String.valueOf(value);
    }

    public boolean isBool() {
        return value instanceof Boolean;
    }

    public boolean bool() {
        return (Boolean) value;
    }

    public boolean isObject() {
        return json;
    }

    public boolean isArray() {
        return value instanceof JSONArray || value instanceof Unarchived;
    }

    public Unarchived getUnarchived() {
        return value instanceof Unarchived ? (Unarchived) value : null;
    }
}
