/*
 * Base of all converters. read consumes exactly one JSON value and write emits exactly one. Both
 * default to throwing UnsupportedOperationException, so a subclass overrides only the directions
 * it supports.
 */
package com.meituan.android.turbo.converter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.meituan.android.turbo.exceptions.TurboException;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * 类型转换抽象类
 */
public abstract class JsonConverter {

    public Object read(JsonReader jsonReader, Type type) throws IOException, TurboException {
        throw new UnsupportedOperationException("This method does not support.");
    }

    public void write(JsonWriter jsonWriter, Object object) throws IOException, TurboException {
        throw new UnsupportedOperationException("This method does not support.");
    }
}
