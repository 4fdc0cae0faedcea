/*
 * Lazily created singleton that wraps an optional DiskManagerService plugin, found through
 * ServiceLoader when MachUtils reports that disk management is enabled. Each public method
 * forwards to that plugin if one was loaded. Otherwise it returns an empty path or a zero count,
 * or does nothing, so callers never need their own null checks.
 */
package com.sankuai.waimai.mach.disk_manager;

import android.app.Application;

import com.meituan.android.loader.impl.control.LogUtils2;
import com.sankuai.meituan.serviceloader.ServiceLoader;
import com.sankuai.waimai.mach.utils.MachUtils;

import java.util.List;

public final class DiskManager {
    /**
     * Stays null when the feature is disabled or no implementation was found.
     */
    public DiskManagerService manager;
    public static volatile DiskManager instance;

    public DiskManager() {
        if (MachUtils.isDiskManagerEnabled()) {
            List<DiskManagerService> services =
                ServiceLoader.loadAll(DiskManagerService.class, "MTMachDiskManage");
            // Only the first implementation is used, and any others are ignored.
            if (services != null && services.size() > 0) {
                manager = services.get(0);
            } else {
                LogUtils2.logMessage("初始化MTMachDiskManager失败！");
            }
        }
    }

    public static DiskManager getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (instance == null) {
            synchronized (DiskManager.class) {
                if (instance == null) {
                    instance = new DiskManager();
                }
            }
        }
        return instance;
    }

    public final String getDiskPath() {
        if (manager != null) {
            return manager.getPath();
        }
        return "";
    }

    public final void clear(String tabel) {
        if (manager != null) {
            manager.clear();
        }
    }

    public final void initDisk(Application application) {
        if (manager != null) {
            manager.init();
        }
    }

    public final int getCount() {
        if (manager != null) {
            return manager.getCount();
        }
        return 0;
    }

    public final void flush(long count, String key, String value) {
        if (manager != null) {
            manager.flush();
        }
    }
}
