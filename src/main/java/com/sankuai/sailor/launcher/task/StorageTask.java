/*
 * UI launch task named "storage" that initialises CipStorage, hands PlatformInfo its
 * CourierCipStorage instance, then records the process start time in the "sailor_launcher"
 * storage, keyed by the process id.
 */
package com.sankuai.sailor.launcher.task;

import android.app.Application;
import android.os.Process;

import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.android.aurora.AuroraUITask;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.cipstorage.StorageHolder;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.infra.base.config.PlatformInfo;

public final class StorageTask extends AuroraUITask {

    @Override
    public final void execute(Application application) {

        // Runs first so the CipStorage instances obtained below and through PlatformInfo come from
        // an initialised store.
        CipStorage.init(application, new StorageHolder.StorageHolderFactory().getHolder());

        PlatformInfo.getInstance().setStorage(CourierCipStorage.getInstance());

        try {
            int pid = Process.myPid();
            long processStartTime = System.currentTimeMillis();
            // Same file name and mode argument MemoryTrace uses; its clearStorage removes only
            // mem_trace_ keys, so these pid entries survive it.
            CipStorage.getInstance(application, 2, "sailor_launcher")
                    .setLong(processStartTime, String.valueOf(pid));
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable("storage", "recordProcessStartTimestamp error", e);
        }
    }

    public StorageTask() {
        super("storage");
    }
}
