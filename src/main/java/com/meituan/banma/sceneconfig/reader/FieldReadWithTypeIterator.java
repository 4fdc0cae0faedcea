/*
 * Fills one config field from DataBoard with the typed getter that matches the field's primitive
 * type, instead of parsing a string. Each branch reads the field's current value and passes it to
 * the getter as the default, so the existing value acts as the fallback. The reader a config
 * creates decides whether this variant or the string-parsing one runs.
 */
package com.meituan.banma.sceneconfig.reader;

import androidx.annotation.NonNull;

import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.matrix.base.cmdcenter.util.ReflectUtil;
import com.meituan.banma.databoard.DataBoard;
import com.meituan.banma.sceneconfig.scene.BaseSceneConfig;

import java.lang.reflect.Field;

public class FieldReadWithTypeIterator implements FieldsReader.FieldReadIterator {
    @Override
    public void readField(@NonNull BaseSceneConfig instance, @NonNull String key, @NonNull Field field) throws Exception {
        if ("int".equals(field.getType().getCanonicalName())) {
            int numValue = ReflectUtil.getInt(instance, field);
            // For example, an int field holding 30 hands 30 to getInt as the default value for the
            // key.
            ReflectUtil.setInt(instance, field, DataBoard.getInstance().getInt(key, numValue));
        } else if ("long".equals(field.getType().getCanonicalName())) {
            long numValue = ReflectUtil.getLong(instance, field);
            ReflectUtil.setLong(instance, field, DataBoard.getInstance().getLong(key, numValue));
        } else if ("float".equals(field.getType().getCanonicalName())) {
            float numValue = ReflectUtil.getFloat(instance, field);
            ReflectUtil.setFloat(instance, field, DataBoard.getInstance().getFloat(key, numValue));
        } else if ("double".equals(field.getType().getCanonicalName())) {
            double numValue = ReflectUtil.getDouble(instance, field);
            ReflectUtil.setDouble(instance, field, DataBoard.getInstance().getDouble(key, numValue));
        } else if ("boolean".equals(field.getType().getCanonicalName())) {
            boolean booleanValue = ReflectUtil.getBoolean(instance, field);
            ReflectUtil.setBoolean(instance, field, DataBoard.getInstance().getBoolean(key, booleanValue));
        } else if (field.getType() == String.class) {
            String originValue = ReflectUtil.getString(instance, field);
            // Unlike FieldReadWithStringIterator, there is no empty-string check here, so whatever
            // getString returns is assigned.
            ReflectUtil.setString(instance, field, DataBoard.getInstance().getString(key, originValue));
        } else if (Object.class.isAssignableFrom(field.getType())) {
            Object originValue = ReflectUtil.getObject(instance, field);
            // Objects are still stored as JSON text: an empty default is passed, and a null parse
            // result keeps the previous object.
            Object targetValue = JsonUtils.fromJson(DataBoard.getInstance().getString(key, ""), field.getGenericType());
            ReflectUtil.setObject(instance, field, targetValue != null ? targetValue : originValue);
        }
    }
}
