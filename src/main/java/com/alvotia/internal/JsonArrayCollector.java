/*
 * Appends the string at index i of the array to list and returns i2 + i3, throwing JSONException
 * if no value exists there.
 */
package com.alvotia.internal;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public final class JsonArrayCollector {
    public static int collectString(JSONArray array, int i, ArrayList list, int i2, int i3) throws JSONException {
        list.add(array.getString(i));
        return i2 + i3;
    }
}
