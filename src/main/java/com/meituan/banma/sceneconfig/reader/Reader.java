/*
 * Loads stored values into a scene config object in place.
 */
package com.meituan.banma.sceneconfig.reader;

import androidx.annotation.NonNull;

import com.meituan.banma.sceneconfig.scene.BaseSceneConfig;

public interface Reader<T extends BaseSceneConfig> {
    void read(@NonNull T target);
}
