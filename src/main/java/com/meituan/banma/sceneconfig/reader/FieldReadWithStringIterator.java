/*
 * Fills one field of a scene config from a string stored in DataBoard, parsing it by the field's
 * declared type. FieldsReader calls readField once per field with the key it built. Each branch
 * reads the field's current value first, so an empty stored string leaves the field unchanged. A
 * parse failure such as "abc" for an int throws out of readField, and FieldsReader catches and
 * logs it, so that field keeps its old value.
 */
package com.meituan.banma.sceneconfig.reader;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.matrix.base.cmdcenter.util.ReflectUtil;
import com.meituan.banma.databoard.DataBoard;
import com.meituan.banma.sceneconfig.scene.BaseSceneConfig;

import java.lang.reflect.Field;

public class FieldReadWithStringIterator implements FieldsReader.FieldReadIterator {
    @Override
    public void readField(@NonNull BaseSceneConfig instance, @NonNull String key, @NonNull Field field) throws Exception {
        String value = DataBoard.getInstance().getString(key, "");
        // Comparing canonical names matches only primitives: an int field has the name "int", but
        // an Integer field is "java.lang.Integer" and falls through to the JSON branch.
        if ("int".equals(field.getType().getCanonicalName())) {
            int numValue = ReflectUtil.getInt(instance, field);
            ReflectUtil.setInt(instance, field, !TextUtils.isEmpty(value) ? Integer.parseInt(value) : numValue);
        } else if ("long".equals(field.getType().getCanonicalName())) {
            long numValue = ReflectUtil.getLong(instance, field);
            ReflectUtil.setLong(instance, field, !TextUtils.isEmpty(value) ? Long.parseLong(value) : numValue);
        } else if ("float".equals(field.getType().getCanonicalName())) {
            float numValue = ReflectUtil.getFloat(instance, field);
            ReflectUtil.setFloat(instance, field, !TextUtils.isEmpty(value) ? Float.parseFloat(value) : numValue);
        } else if ("double".equals(field.getType().getCanonicalName())) {
            double numValue = ReflectUtil.getDouble(instance, field);
            ReflectUtil.setDouble(instance, field, !TextUtils.isEmpty(value) ? Double.parseDouble(value) : numValue);
        } else if ("boolean".equals(field.getType().getCanonicalName())) {
            boolean booleanValue = ReflectUtil.getBoolean(instance, field);
            // Boolean.parseBoolean gives true only for "true" in any case, so a stored "1" or
            // "yes" sets false.
            ReflectUtil.setBoolean(instance, field, !TextUtils.isEmpty(value) ? Boolean.parseBoolean(value) : booleanValue);
        } else if (field.getType() == String.class) {
            String originValue = ReflectUtil.getString(instance, field);
            ReflectUtil.setString(instance, field, TextUtils.isEmpty(value) ? originValue : value);
        } else if (Object.class.isAssignableFrom(field.getType())) {
            Object originValue = ReflectUtil.getObject(instance, field);
            Object targetValue = JsonUtils.fromJson(value, field.getGenericType());
            ReflectUtil.setObject(instance, field, targetValue != null ? targetValue : originValue);
        }
    }
}
