/*
 * Reads a JSON integer as a short, returning null for JSON null, and writes a Short as a JSON
 * number.
 */
package com.meituan.android.turbo.converter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

public final class ShortConverter extends JsonConverter {

    public static final ShortConverter INSTANCE = new ShortConverter();

    @Override
    public final Object read(JsonReader jsonReader, Type type) throws IOException {
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }
        // The int is narrowed to its low 16 bits, so 40000 reads as -25536. A non-integer number
        // such as 1.5 makes nextInt throw.
        return (short) jsonReader.nextInt();
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object object) throws IOException {
        jsonWriter.value((Short) object);
    }
}
