/*
 * Reads a JSON object into a map, choosing the map class from the declared raw type and the key
 * and value converters from its two type arguments. Writing turns each key into a string name and
 * picks each value's converter from the value's runtime class.
 */
package com.meituan.android.turbo.converter;

import com.google.gson.internal.JsonReaderInternalAccess;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.meituan.android.turbo.TurboJson;
import com.meituan.android.turbo.TypeUtils;
import com.meituan.android.turbo.exceptions.TurboException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MapConverter extends JsonConverter {

    public static final MapConverter INSTANCE = new MapConverter();

    @Override
    public final Object read(JsonReader jsonReader, Type type) throws IOException, TurboException {
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }

        Class rawType = TypeUtils.getRawType2(type);
        // Both type arguments are required; for Map<Integer, String>, keys are read as Integer and
        // values as String.
        Type[] types = TypeUtils.getActualTypeArguments2(type);

        JsonConverter keyConverter = TurboJson.getConverterForType(types[0]);
        JsonConverter valueConverter = TurboJson.getConverterForType(types[1]);
        Map map;
        // Map and HashMap give a HashMap and LinkedHashMap keeps insertion order. Other concrete
        // classes such as TreeMap are built reflectively, and any other interface is rejected.
        if (rawType == Map.class || rawType == HashMap.class) {
            map = new HashMap();
        } else if (rawType == LinkedHashMap.class) {
            map = new LinkedHashMap();
        } else if (!rawType.isInterface()) {
            try {
                map = (Map) rawType.newInstance();
            } catch (Exception e) {
                throw new TurboException(e);
            }
        } else {
            throw new TurboException("Can't create instance for: " + rawType.getSimpleName());
        }

        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            // Turns the pending property name into a readable value, so the key converter can read
            // it with nextInt or nextString: {"7":"a"} with Integer keys yields the key 7.
            JsonReaderInternalAccess.INSTANCE.promoteNameToValue(jsonReader);
            // The key is read before the value, matching the stream order. A repeated name
            // replaces the earlier entry.
            map.put(
                    keyConverter.read(jsonReader, types[0]),
                    valueConverter.read(jsonReader, types[1]));
        }
        jsonReader.endObject();

        return map;
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object object) throws IOException, TurboException {
        if (object == null) {
            jsonWriter.nullValue();
            return;
        }

        jsonWriter.beginObject();
        Map map = (Map) object;
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // Keys are written through String.valueOf, so the key 7 becomes "7" and a null key
            // becomes "null".
            jsonWriter.name(String.valueOf(entry.getKey()));
            if (entry.getValue() == null) {
                jsonWriter.nullValue();
            } else {
                TurboJson.getConverter(entry.getValue().getClass()).write(jsonWriter, entry.getValue());
            }
        }
        jsonWriter.endObject();
    }
}
