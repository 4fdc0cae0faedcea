/*
 * Parses any JSON value into a Gson element tree through Gson's JSON_ELEMENT adapter, then narrows
 * it to the requested element class. Writing hands the element straight to the same adapter.
 */
package com.meituan.android.turbo.converter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.meituan.android.turbo.exceptions.TurboException;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * 参考 {@link com.google.gson.internal.bind.TypeAdapters#JSON_ELEMENT}
 */
public final class JsonElementConverter extends JsonConverter {

    public static final JsonElementConverter INSTANCE = new JsonElementConverter();

    @Override
    public final Object read(JsonReader jsonReader, Type type) throws IOException, TurboException {
        JsonElement jsonElement = TypeAdapters.JSON_ELEMENT.read(jsonReader);
        // A JSON null becomes a Java null rather than a JsonNull element.
        if (jsonElement.isJsonNull()) {
            jsonElement = null;
        } else if (JsonObject.class == type) {
            jsonElement = jsonElement.getAsJsonObject();
        } else if (JsonArray.class == type) {
            jsonElement = jsonElement.getAsJsonArray();
        } else if (JsonPrimitive.class == type) {
            jsonElement = jsonElement.getAsJsonPrimitive();
        }
        return jsonElement;
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object object) throws IOException, TurboException {
        // Gson's adapter writes a null reference as JSON null.
        TypeAdapters.JSON_ELEMENT.write(jsonWriter, (JsonElement) object);
    }
}
