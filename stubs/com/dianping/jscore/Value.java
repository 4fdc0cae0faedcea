package com.dianping.jscore;

import com.dianping.jscore.model.Unarchived;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in (see JSExecutor): a value passed between Java and scripts. Values built in Java keep
 * their Java form; an engine result arrives as archived bytes, and no bytes is a JS null.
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
        this(archived == null ? null : new Unarchived(archived), false);
    }

    private Value(Object value, boolean json) {
        this.value = value;
        this.json = json;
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
