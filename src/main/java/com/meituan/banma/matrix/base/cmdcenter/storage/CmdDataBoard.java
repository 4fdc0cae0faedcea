/*
 * Process-wide singleton that keeps command data in the CipStorage file iot_cmd_storage, using the
 * base class's key rules.
 */
package com.meituan.banma.matrix.base.cmdcenter.storage;

import com.meituan.android.cipstorage.CipStorage;
import com.meituan.banma.matrix.base.MatrixBaseInit;

/**
 * 用来存储物联网一些指令数据
 *
 */
public class CmdDataBoard extends CmdBaseDataBoard {

    private CipStorage storageCenter;

    public static CmdDataBoard getInstance() {
        return CmdDataBoard.SingletonHolder.INSTANCE;
    }

    public static final class SingletonHolder {
        private static final CmdDataBoard INSTANCE = new CmdDataBoard();
        private SingletonHolder() {
        }
    }

    @Override
    public CipStorage getCIPStorageCenter() {
        // Opened lazily on first use, so MatrixBaseInit.appContext() must be available before the
        // first read or write.
        if (storageCenter == null) {
            storageCenter = CipStorage.getInstance(MatrixBaseInit.appContext(), 2, "iot_cmd_storage");
        }
        return storageCenter;
    }

    private CmdDataBoard() {
    }

}
