package com.sankuai.sailor.helmet.view;

/**
 * Hears the two buttons of the Bluetooth headset pairing dialog.
 */
public interface HeadsetPairListener {
    void onIgnore();

    void onClose();
}
