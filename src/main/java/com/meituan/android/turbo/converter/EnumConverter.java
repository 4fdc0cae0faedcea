/*
 * Maps enum constants to and from their name() strings, with JSON null read as null and a null
 * constant written as JSON null.
 */
package com.meituan.android.turbo.converter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.meituan.android.turbo.TypeUtils;

import java.io.IOException;
import java.lang.reflect.Type;

public final class EnumConverter extends JsonConverter {

    public static final EnumConverter INSTANCE = new EnumConverter();

    @Override
    public final Object read(JsonReader jsonReader, Type type) throws IOException {
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }
        // Enum.valueOf needs the exact, case-sensitive constant name; an unknown name throws
        // IllegalArgumentException, which fromJson wraps in a TurboException.
        return Enum.valueOf(TypeUtils.getRawType2(type), jsonReader.nextString());
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object object) throws IOException {
        if (object == null) {
            jsonWriter.nullValue();
        } else {
            jsonWriter.value(((Enum) object).name());
        }
    }
}
