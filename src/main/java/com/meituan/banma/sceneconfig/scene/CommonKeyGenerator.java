/*
 * Joins scene and field name with an underscore: scene "order" and field "timeout" give
 * "order_timeout".
 */
package com.meituan.banma.sceneconfig.scene;

import androidx.annotation.NonNull;

public class CommonKeyGenerator implements KeyGenerator {
    @NonNull
    @Override
    public String generateKey(@NonNull String sceneName, @NonNull String fieldName) {
        return sceneName + "_" + fieldName;
    }
}
