/*
 * Holds one process-wide storage instance, named schedule_control_block_storage.
 * HybridScheduleManager saves blocks to it and reads it through board.getAll() to restore pending
 * blocks after a restart.
 */
package com.meituan.banma.matrix.imagetdetect.hybridschedule;

import com.meituan.android.cipstorage.CipStorage;
import com.meituan.banma.base.common.CommonAgent;

public class ScheduleBoard {
    public final CipStorage board;

    private ScheduleBoard() {
        board = CipStorage.getInstance(CommonAgent.getApplication(), "schedule_control_block_storage");
    }

    public static final class SingletonHolder {
        private static final ScheduleBoard INSTANCE = new ScheduleBoard();

        private SingletonHolder() {}
    }

    public static ScheduleBoard getInstance() {
        return ScheduleBoard.SingletonHolder.INSTANCE;
    }
}
