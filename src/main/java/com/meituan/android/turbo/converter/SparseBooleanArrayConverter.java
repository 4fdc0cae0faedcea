/*
 * Stores a SparseBooleanArray as an object holding mSize, an mKeys int array and an mValues
 * boolean array. For example, {3: true} is written as {"mSize":1,"mKeys":[3],"mValues":[true]}.
 * Reading collects keys and booleans into lists and then pairs them; the Type argument is not
 * used.
 */
package com.meituan.android.turbo.converter;

import android.util.SparseBooleanArray;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.meituan.android.turbo.exceptions.TurboException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

public final class SparseBooleanArrayConverter extends JsonConverter {

    public static final SparseBooleanArrayConverter INSTANCE = new SparseBooleanArrayConverter();

    @Override
    public final Object read(JsonReader jsonReader, Type type) throws IOException, TurboException {
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }

        // mSize stays 0 if the field is absent, giving an empty result.
        int mSize = 0;
        ArrayList keys = new ArrayList();
        ArrayList values = new ArrayList();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            if ("mSize".equals(name)) {
                mSize = jsonReader.nextInt();
            } else if ("mKeys".equals(name)) {
                jsonReader.beginArray();
                while (jsonReader.hasNext()) {
                    keys.add(jsonReader.nextInt());
                }
                jsonReader.endArray();
            } else if ("mValues".equals(name)) {
                jsonReader.beginArray();
                while (jsonReader.hasNext()) {
                    // Values must be JSON booleans; a JSON null or a number here makes nextBoolean
                    // throw.
                    values.add(jsonReader.nextBoolean());
                }
                jsonReader.endArray();
            } else {
                // Unknown fields are skipped whole.
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();

        SparseBooleanArray sparseArray = new SparseBooleanArray(mSize);
        // Entries are paired by index up to mSize; extra list entries are dropped, and an mSize
        // above either list's length throws IndexOutOfBoundsException.
        for (int i = 0; i < mSize; i++) {
            sparseArray.put((Integer) keys.get(i), (Boolean) values.get(i));
        }

        return sparseArray;
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object object) throws IOException, TurboException {
        SparseBooleanArray sparseArray = (SparseBooleanArray) object;
        if (sparseArray == null) {
            jsonWriter.nullValue();
            return;
        }

        int mSize = sparseArray.size();
        jsonWriter.beginObject();
        jsonWriter.name("mSize");
        jsonWriter.value(mSize);

        jsonWriter.name("mKeys");
        jsonWriter.beginArray();
        for (int i = 0; i < mSize; i++) {
            // Keys come out in ascending order from keyAt, and each index lines up with the
            // valueAt written below.
            jsonWriter.value(sparseArray.keyAt(i));
        }
        jsonWriter.endArray();

        jsonWriter.name("mValues");
        jsonWriter.beginArray();
        for (int i = 0; i < mSize; i++) {
            jsonWriter.value(sparseArray.valueAt(i));
        }
        jsonWriter.endArray();

        jsonWriter.endObject();
    }
}
