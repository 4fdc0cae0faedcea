package com.meituan.uuid;

/**
 * Told when the device's stored uuid changes.
 */
public interface UUIDChangedListener {

    void notifyChanged(String lastUuid, String newUuid);
}
