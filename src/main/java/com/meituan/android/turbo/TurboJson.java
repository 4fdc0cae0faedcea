/*
 * Converts between JSON text and Java objects by mapping each Java type to a shared converter
 * singleton. fromJson reduces the requested Type to its raw class, finds that class's converter
 * and lets it read from a Gson JsonReader. Container converters call back into getConverterForType
 * or getConverter for their element types, so lookup recurses through nested structures.
 * Converters found the first time are cached in the shared concurrent map, which every lookup
 * reads. Classes with no built-in converter need a generated class named after them.
 */
package com.meituan.android.turbo;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.meituan.android.turbo.converter.ArrayConverter;
import com.meituan.android.turbo.converter.BooleanConverter;
import com.meituan.android.turbo.converter.ByteConverter;
import com.meituan.android.turbo.converter.CharacterConverter;
import com.meituan.android.turbo.converter.CollectionConverter;
import com.meituan.android.turbo.converter.DoubleConverter;
import com.meituan.android.turbo.converter.EnumConverter;
import com.meituan.android.turbo.converter.FloatConverter;
import com.meituan.android.turbo.converter.IntegerConverter;
import com.meituan.android.turbo.converter.JsonConverter;
import com.meituan.android.turbo.converter.JsonElementConverter;
import com.meituan.android.turbo.converter.LongConverter;
import com.meituan.android.turbo.converter.MapConverter;
import com.meituan.android.turbo.converter.ShortConverter;
import com.meituan.android.turbo.converter.SparseArrayConverter;
import com.meituan.android.turbo.converter.SparseBooleanArrayConverter;
import com.meituan.android.turbo.converter.SparseIntArrayConverter;
import com.meituan.android.turbo.converter.SparseLongArrayConverter;
import com.meituan.android.turbo.converter.StringConverter;
import com.meituan.android.turbo.exceptions.TurboException;

import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Json 解析器
 */
public final class TurboJson {

    /**
     * Keyed by raw class. Primitive and boxed classes point to the same converter, so int.class
     * and Integer.class resolve alike. Entries added by getConverter stay for the life of the
     * process. ConcurrentHashMap lets several threads look up and insert at once.
     */
    public static final ConcurrentHashMap<Type, JsonConverter> converters = new ConcurrentHashMap<Type, JsonConverter>();

    static {
        converters.put(boolean.class, BooleanConverter.INSTANCE);
        converters.put(Boolean.class, BooleanConverter.INSTANCE);
        converters.put(byte.class, ByteConverter.INSTANCE);
        converters.put(Byte.class, ByteConverter.INSTANCE);
        converters.put(short.class, ShortConverter.INSTANCE);
        converters.put(Short.class, ShortConverter.INSTANCE);
        converters.put(int.class, IntegerConverter.INSTANCE);
        converters.put(Integer.class, IntegerConverter.INSTANCE);
        converters.put(long.class, LongConverter.INSTANCE);
        converters.put(Long.class, LongConverter.INSTANCE);
        converters.put(float.class, FloatConverter.INSTANCE);
        converters.put(Float.class, FloatConverter.INSTANCE);
        converters.put(double.class, DoubleConverter.INSTANCE);
        converters.put(Double.class, DoubleConverter.INSTANCE);
        converters.put(char.class, CharacterConverter.INSTANCE);
        converters.put(Character.class, CharacterConverter.INSTANCE);

        converters.put(String.class, StringConverter.INSTANCE);

        // Sparse arrays are keyed by raw class only; a SparseArray of some value type is reduced
        // to SparseArray.class before lookup and lands here.
        converters.put(SparseArray.class, SparseArrayConverter.INSTANCE);
        converters.put(SparseIntArray.class, SparseIntArrayConverter.INSTANCE);
        converters.put(SparseBooleanArray.class, SparseBooleanArrayConverter.INSTANCE);
        converters.put(SparseLongArray.class, SparseLongArrayConverter.INSTANCE);

        // All four element classes share one converter, which narrows the parsed tree to the
        // requested class.
        converters.put(JsonElement.class, JsonElementConverter.INSTANCE);
        converters.put(JsonObject.class, JsonElementConverter.INSTANCE);
        converters.put(JsonArray.class, JsonElementConverter.INSTANCE);
        converters.put(JsonPrimitive.class, JsonElementConverter.INSTANCE);
    }

    /**
     * Every exception, including parse errors, a missing converter or a null content string
     * rejected by StringReader, comes out wrapped in a TurboException.
     */
    public static Object fromJson(String content, Type type) throws TurboException {
        try {
            JsonReader reader = new JsonReader(new StringReader(content));
            return getConverterForType(type).read(reader, type);
        } catch (Exception e) {
            throw new TurboException(e);
        }
    }

    /**
     * A cache hit returns at once. Otherwise the checks run in order: array, Map, Collection,
     * Enum, then a generated class. For example, TreeMap.class misses the cache, passes the Map
     * check and gets MapConverter, which is then cached under TreeMap.class.
     */
    public static JsonConverter getConverter(Class type) throws TurboException {
        JsonConverter converter = converters.get(type);
        if (converter != null) {
            return converter;
        }

        if (type.isArray()) {
            converter = ArrayConverter.INSTANCE;
        } else if (Map.class.isAssignableFrom(type)) {
            converter = MapConverter.INSTANCE;
        } else if (Collection.class.isAssignableFrom(type)) {
            converter = CollectionConverter.INSTANCE;
        } else if (Enum.class.isAssignableFrom(type)) {
            converter = EnumConverter.INSTANCE;
        } else {
            try {
                // generated converter class named after the target type
                String converterName = type.getName() + "_TurboTool";
                // Class.forName and newInstance need the generated class on the classpath with an
                // accessible no-argument constructor, and the instance must be a JsonConverter.
                converter = (JsonConverter) Class.forName(converterName).newInstance();
            } catch (Throwable throwable) {
                // Any failure to load, construct or cast becomes this message carrying the type
                // name; the original cause is not attached.
                throw new TurboException("no turbo tool found for " + type.getName() + ".");
            }
        }

        // If two threads miss together, both build a converter and both put; the later put is the
        // one kept.
        converters.put(type, converter);
        return converter;
    }

    /**
     * 兼容泛型数组
     */
    public static JsonConverter getConverterForType(Type type) throws TurboException {
        // Reduces the Type with getRawType2 so that List<String> and List.class share the
        // converter cached for List.class. Kinds that getRawType2 rejects throw
        // IllegalArgumentException, not TurboException.
        return getConverter(TypeUtils.getRawType2(type));
    }

    /**
     * The converter comes from the map's runtime class, so a HashMap goes through the Map branch
     * to MapConverter. A null map fails inside the try and is wrapped.
     */
    public static String toJson(Map map) throws TurboException {
        try {
            StringWriter out = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(Streams.writerForAppendable(out));
            getConverter(map.getClass()).write(jsonWriter, map);
            return out.toString();
        } catch (Exception e) {
            throw new TurboException(e);
        }
    }

}
