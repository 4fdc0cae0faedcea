/*
 * Reads a JSON array into a Java array of the declared component type and writes a Java array back
 * as a JSON array. Reading resolves the component converter once from the declared type; writing
 * resolves it once from the array's runtime component class.
 */
package com.meituan.android.turbo.converter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.meituan.android.turbo.TurboJson;
import com.meituan.android.turbo.TypeUtils;
import com.meituan.android.turbo.exceptions.TurboException;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.ArrayList;

public final class ArrayConverter extends JsonConverter {

    public static final ArrayConverter INSTANCE = new ArrayConverter();

    @Override
    public final Object read(JsonReader jsonReader, Type type) throws IOException, TurboException {
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }

        // The component type is taken from the declared type, so the same element converter is
        // used for every element.
        type = TypeUtils.getComponentType2(type);
        JsonConverter converter = TurboJson.getConverterForType(type);

        // The length is unknown until endArray, so elements are buffered before the array is
        // allocated.
        ArrayList list = new ArrayList();
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            list.add(converter.read(jsonReader, type));
        }
        jsonReader.endArray();

        int length = list.size();
        // For a primitive component such as int.class, Array.set unboxes each element, so "[1,2]"
        // read as int[] gives an int[2] holding 1 and 2. A JSON null element in a primitive array
        // makes Array.set throw IllegalArgumentException.
        Object array = Array.newInstance(TypeUtils.getRawType2(type), length);
        for (int i = 0; i < length; i++) {
            Array.set(array, i, list.get(i));
        }

        return array;
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object object) throws IOException, TurboException {
        if (object == null) {
            jsonWriter.nullValue();
            return;
        }

        // The converter follows the runtime component class, not each element's class, so every
        // non-null element is written as that class.
        JsonConverter converter = TurboJson.getConverter(object.getClass().getComponentType());
        jsonWriter.beginArray();
        for (int i = 0, length = Array.getLength(object); i < length; i++) {
            Object t = Array.get(object, i);
            if (t == null) {
                jsonWriter.nullValue();
            } else {
                converter.write(jsonWriter, t);
            }
        }
        jsonWriter.endArray();
    }
}
