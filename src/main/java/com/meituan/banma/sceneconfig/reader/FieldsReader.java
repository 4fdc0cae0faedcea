/*
 * Walks the declared fields of a scene config. Each non-static field goes to a pluggable
 * FieldReadIterator together with a key built from the scene name and field name, and the iterator
 * writes the stored value into that field. The KeyGenerator decides the key format and defaults to
 * CommonKeyGenerator.
 */
package com.meituan.banma.sceneconfig.reader;

import android.util.Log;

import androidx.annotation.NonNull;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.sceneconfig.scene.BaseSceneConfig;
import com.meituan.banma.sceneconfig.scene.CommonKeyGenerator;
import com.meituan.banma.sceneconfig.scene.KeyGenerator;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class FieldsReader implements Reader {
    private static final String TAG = "FieldsReader";

    protected KeyGenerator mKeyGenerator;
    private FieldReadIterator mFieldReadIterator;

    public FieldsReader(FieldReadIterator iterator) {
        this(iterator, new CommonKeyGenerator());
    }

    public FieldsReader(@NonNull FieldReadIterator fieldReadIterator, @NonNull KeyGenerator generator) {
        this.mFieldReadIterator = fieldReadIterator;
        this.mKeyGenerator = generator;
    }

    @Override
    public void read(@NonNull BaseSceneConfig target) {
        String sceneName = target.getSceneName();
        // getDeclaredFields covers only fields declared on the concrete class, not those inherited
        // from BaseSceneConfig or any intermediate class. Transient fields are not skipped.
        Field[] fields = target.getClass().getDeclaredFields();
        for (Field field : fields) {
            // 跳过 static 字段
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            // Each field is wrapped on its own, so one failed parse or reflective access is logged
            // and the remaining fields still load.
            try {
                mFieldReadIterator.readField(target, mKeyGenerator.generateKey(sceneName, field.getName()), field);
            } catch (Exception e) {
                LogUtils.d(TAG, "read field error : " + Log.getStackTraceString(e));
            }
        }
    }

    public interface FieldReadIterator {
        void readField(@NonNull BaseSceneConfig target, @NonNull String key, @NonNull Field field) throws Exception;
    }
}
