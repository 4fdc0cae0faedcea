package com.sankuai.sailor.oversea.im.constant;

/**
 * Constants of the rider IM screens.
 */
public final class IMConstants {
    /** The log tag of the IM screens. */
    public static final String TAG_LOG = "SailorImSdk";

    private IMConstants() {
    }
}
