/*
 * Reads a JSON integer as a byte, returning null for JSON null, and writes a Byte as a JSON
 * number.
 */
package com.meituan.android.turbo.converter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

public final class ByteConverter extends JsonConverter {

    public static final ByteConverter INSTANCE = new ByteConverter();

    @Override
    public final Object read(JsonReader jsonReader, Type type) throws IOException {
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }
        // The int is narrowed to its low 8 bits, so 300 reads as 44. A non-integer number such as
        // 1.5 makes nextInt throw.
        return (byte) jsonReader.nextInt();
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object object) throws IOException {
        jsonWriter.value((Byte) object);
    }
}
