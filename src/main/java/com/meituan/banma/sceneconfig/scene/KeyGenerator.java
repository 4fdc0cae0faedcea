/*
 * Maps a scene name and a field name to the storage key that FieldsReader reads.
 */
package com.meituan.banma.sceneconfig.scene;

import androidx.annotation.NonNull;

public interface KeyGenerator {
    @NonNull
    String generateKey(@NonNull String sceneName, @NonNull String fieldName);
}
