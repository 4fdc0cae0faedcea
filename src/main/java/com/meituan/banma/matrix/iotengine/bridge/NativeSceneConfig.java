/*
 * Answers _getNativeConfig with one field of a scene's configuration. It first reads the field by
 * reflection from the BaseSceneConfig objects held by CmdCenter. It then tries the scene map in
 * NewSceneDataBoard, and finally falls back to the caller's default, which is the third argument
 * and may be of any type.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import android.text.TextUtils;

import com.meituan.banma.matrix.base.cmdcenter.util.ReflectUtil;
import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.scene.BaseSceneConfig;
import com.meituan.banma.matrix.base.cmdcenter.storage.NewSceneDataBoard;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;

import java.util.Map;

public class NativeSceneConfig extends JavaInterface {
    public static final String NATIVE_SCENE_CONFIG = "_getNativeConfig";

    @Override
    public String name() {
        return "_getNativeConfig";
    }

    @Override
    public boolean paramsCheck(Object[] args) {
        return (args == null || args.length != 3 || !(args[0] instanceof String) || !(args[1] instanceof String)) ? false : true;
    }

    @Override
    public Object call(Object[] args) throws Exception {
        String sceneCode = (String) args[0];
        String fieldName = (String) args[1];
        Object defaultValue = args[2];
        // The first config with a matching scene code and a non-null field wins. A match whose
        // field is null is skipped, so the search goes on.
        for (Map.Entry<String, BaseSceneConfig> entry : CmdCenter.getInstance().getSceneConfigs().entrySet()) {
            BaseSceneConfig baseSceneConfig = entry.getValue();
            if (TextUtils.equals(sceneCode, baseSceneConfig.getSceneCode()) && ReflectUtil.getFieldValue(baseSceneConfig, fieldName) != null) {
                Object fieldValue = ReflectUtil.getFieldValue(baseSceneConfig, fieldName);
                if (fieldValue != null) {
                    defaultValue = fieldValue;
                }
                return defaultValue;
            }
        }
        Map scene = NewSceneDataBoard.getInstance().getScene(sceneCode);
        // A missing, empty or field-less scene gives the default. A key that is present but mapped
        // to null returns null.
        if (scene == null || scene.size() == 0 || !scene.containsKey(fieldName)) {
            return defaultValue;
        }
        return scene.get(fieldName);
    }
}
