/*
 * Holds loop-strategy int constants, currently only LOOP_OFF, marked with LoopStrategyEnum.
 */
package com.sankuai.sailor.baseadapter.extension.courier.media.sound;

import android.util.SparseArray;

public final class SoundConstants {

    /**
     * 单次
     */
    @LoopStrategyEnum
    public static final int LOOP_OFF = 0;

    static {
        new SparseArray<>();
    }

}
