package com.meituan.banma.sceneconfig.writer;

/**
 * Stores a scene's config where its readers find it.
 */
public interface Writer<T> {
    void write(String sceneName, T data);
}
