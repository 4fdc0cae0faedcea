/*
 * Reads a JSON array into a collection whose concrete class is picked from the declared raw type,
 * with elements read by the converter for the first type argument. Writing emits a JSON array,
 * choosing each element's converter from that element's runtime class.
 */
package com.meituan.android.turbo.converter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.meituan.android.turbo.TurboJson;
import com.meituan.android.turbo.TypeUtils;
import com.meituan.android.turbo.exceptions.TurboException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public final class CollectionConverter extends JsonConverter {

    public static final CollectionConverter INSTANCE = new CollectionConverter();

    @Override
    public final Object read(JsonReader jsonReader, Type type) throws IOException, TurboException {
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }

        Class rawType = TypeUtils.getRawType2(type);
        // The first type argument is the element type; for List<Integer> elements are read with
        // the Integer converter.
        type = TypeUtils.getActualTypeArguments2(type)[0];

        //类型必须是和 rawType 匹配的
        JsonConverter converter = TurboJson.getConverterForType(type);
        Collection collection;
        // Matches are by exact class, so each interface gets a fixed implementation: Collection
        // and List get ArrayList, Set gets HashSet, Queue gets ArrayDeque and SortedSet gets
        // TreeSet. Because ArrayDeque rejects null, a JSON null element in a Queue throws on add.
        if (rawType == List.class || rawType == ArrayList.class || rawType == Collection.class) {
            collection = new ArrayList();
        } else if (rawType == Set.class || rawType == HashSet.class) {
            collection = new HashSet();
        } else if (rawType == LinkedList.class) {
            collection = new LinkedList();
        } else if (rawType == LinkedHashSet.class) {
            collection = new LinkedHashSet();
        } else if (rawType == Queue.class) {
            collection = new ArrayDeque();
        } else if (rawType == SortedSet.class) {
            collection = new TreeSet();
        } else if (!rawType.isInterface()) {
            try {
                collection = (Collection) rawType.newInstance();
            } catch (Exception e) {
                throw new TurboException(e);
            }
        } else {
            // Interfaces not listed above, such as Deque, cannot be instantiated and are rejected.
            throw new TurboException("Can't create instance for: " + rawType.getSimpleName());
        }

        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            collection.add(converter.read(jsonReader, type));
        }
        jsonReader.endArray();

        return collection;
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object object) throws IOException, TurboException {
        if (object == null) {
            jsonWriter.nullValue();
            return;
        }

        jsonWriter.beginArray();
        Collection collection = (Collection) object;
        for (Object obj : collection) {
            if (obj == null) {
                jsonWriter.nullValue();
            } else {
                // Each element is looked up by its runtime class, so a list holding "a" and 1
                // writes one through the String converter and the other through the Integer
                // converter.
                TurboJson.getConverter(obj.getClass()).write(jsonWriter, obj);
            }
        }
        jsonWriter.endArray();
    }
}
