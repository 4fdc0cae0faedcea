package com.meituan.banma.sceneconfig.scene;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.utils.a_2;

/**
 * Renaming a config field or scene changes the key it is read under.
 */
public class CommonKeyGenerator implements KeyGenerator {
    @NonNull
    @Override
    public String generateKey(@NonNull String sceneName, @NonNull String fieldName) {
        return a_2.d(sceneName, "_", fieldName);
    }
}
