/*
 * Adds to Storage a converter-based put with a marker, registration of key-value listeners, and a
 * migration listener setter.
 */
package com.meituan.android.cipstorage;

import com.meituan.android.mrn.container.MigrationListener;
import com.sankuai.meituan.skyeye.library.core.PlaceholderMarker;

public interface ExtendedStorage extends Storage {

    void putWithSerializer(String key, Object data, StringConverter sc, PlaceholderMarker marker);

    void addListener(KeyValueCallback kvc);

    void removeListener(KeyValueCallback kvc);

    void setMigrationListener(MigrationListener listener);
}
