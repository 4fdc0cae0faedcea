package com.sankuai.waimai.machpro;

import com.meituan.android.loader.impl.control.LogUtils2;
import com.sankuai.waimai.mach.manager_new.common.TaskExecutor;

public final class SoLoadTask extends TaskExecutor.BackgroundTask {
    public final DaltaVoManager manager;

    public SoLoadTask(DaltaVoManager manager) {
        this.manager = manager;
    }

    /**
     * soLoaded is set only after all three libraries load. On failure it stays false, so the next
     * DaltaVoManager.init schedules another attempt. Throwable is caught because a failed native
     * load raises an Error, not an Exception.
     */
    @Override
    public final void onBackground() {
        try {
            DaltaVoManager.loadNativeLibs();
            manager.soLoaded = true;
            LogUtils2.logDaltavoSdkDebug("子线程加载Mach Pro So");
        } catch (Throwable e) {
            LogUtils2.logDaltavoSdk("MPSDKManager | " + "libmach-pro.so加载失败！！！" + e.getMessage());
        }
    }
}
