/*
 * Stores a SparseArray as an object with three fields: mSize, the mKeys int array and the mValues
 * array. For example, {5: "a"} is written as {"mSize":1,"mKeys":[5],"mValues":["a"]}. Reading
 * accepts the fields in any order, collects keys and values into lists, and builds the array only
 * after the whole object is read.
 */
package com.meituan.android.turbo.converter;

import android.util.SparseArray;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.meituan.android.turbo.TurboJson;
import com.meituan.android.turbo.TypeUtils;
import com.meituan.android.turbo.exceptions.TurboException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

public final class SparseArrayConverter extends JsonConverter {

    public static final SparseArrayConverter INSTANCE = new SparseArrayConverter();

    @Override
    public final Object read(JsonReader jsonReader, Type type) throws IOException, TurboException {
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }

        // mSize stays 0 if the field is absent, which gives an empty array even when keys and
        // values are present.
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
                // The value type comes from the declared type's first argument, so a raw
                // SparseArray.class is not enough to read mValues.
                Type valueType = TypeUtils.getActualTypeArguments2(type)[0];
                JsonConverter converter = TurboJson.getConverterForType(valueType);
                jsonReader.beginArray();
                while (jsonReader.hasNext()) {
                    values.add(converter.read(jsonReader, valueType));
                }
                jsonReader.endArray();
            } else {
                // Unknown fields are skipped whole, nested values included.
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();

        SparseArray sparseArray = new SparseArray(mSize);
        // Keys and values are paired by index up to mSize. Extra list entries are dropped, and an
        // mSize above either list's length throws IndexOutOfBoundsException.
        for (int i = 0; i < mSize; i++) {
            sparseArray.put((Integer) keys.get(i), values.get(i));
        }

        return sparseArray;
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object object) throws IOException, TurboException {
        SparseArray sparseArray = (SparseArray) object;
        if (sparseArray == null) {
            jsonWriter.nullValue();
            return;
        }

        // keyAt and valueAt walk the entries in ascending key order, so mKeys comes out sorted and
        // each index lines up with mValues.
        int mSize = sparseArray.size();
        jsonWriter.beginObject();
        jsonWriter.name("mSize");
        jsonWriter.value(mSize);

        jsonWriter.name("mKeys");
        jsonWriter.beginArray();
        for (int i = 0; i < mSize; i++) {
            jsonWriter.value(sparseArray.keyAt(i));
        }
        jsonWriter.endArray();

        jsonWriter.name("mValues");
        jsonWriter.beginArray();
        for (int i = 0; i < mSize; i++) {
            Object value = sparseArray.valueAt(i);
            if (value == null) {
                jsonWriter.nullValue();
            } else {
                // Each value's converter follows its runtime class, while reading uses the
                // declared value type.
                TurboJson.getConverter(value.getClass()).write(jsonWriter, value);
            }
        }
        jsonWriter.endArray();

        jsonWriter.endObject();
    }
}
