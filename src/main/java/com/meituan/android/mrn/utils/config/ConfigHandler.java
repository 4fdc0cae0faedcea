/*
 * Strategy that tests a config item, yields its value, and applies or releases it.
 */
package com.meituan.android.mrn.utils.config;

import androidx.annotation.NonNull;

public interface ConfigHandler<V extends ConfigItem2> {
    boolean test(@NonNull V item);

    @NonNull
    Object get2(@NonNull V item);

    void apply(@NonNull V item);

    void release(@NonNull V item);
}
