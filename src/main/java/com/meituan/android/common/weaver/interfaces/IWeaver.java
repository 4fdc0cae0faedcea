package com.meituan.android.common.weaver.interfaces;

import androidx.annotation.NonNull;

/**
 * Takes the page events of the first-frame monitor and hands them to the registered listeners.
 */
public interface IWeaver {
    void weave(@NonNull WeaverEvent event);

    <T> void registerListener(@NonNull T listener, Class<T> clazz);

    <T> void unregisterListener(@NonNull T listener, Class<T> clazz);
}
