/*
 * Runs as a background task scheduled by DaltaVoManager.init. It lists the folders under
 * mach/template/prod in the app assets and, through initPresetBundle, records a version for each
 * folder whose name contains mach_pro.
 */
package com.sankuai.waimai.machpro;

import androidx.camera.camera2.internal.StringAndLoggingSteps;

import com.sankuai.waimai.mach.manager_new.common.TaskExecutor;

public final class PresetBundleTask extends TaskExecutor.BackgroundTask {
    public final DaltaVoManager manager;

    public PresetBundleTask(DaltaVoManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onBackground() {
        DaltaVoManager manager = this.manager;
        try {
            String[] folders = manager.application.getResources().getAssets().list("mach/template/prod");
            if (folders != null && folders.length > 0) {
                for (String folder : folders) {
                    if (folder != null && folder.contains("mach_pro")) {
                        manager.initPresetBundle(folder);
                    }
                }
            }
        } catch (Exception e) {
            StringAndLoggingSteps.logError(e, new StringBuilder("initPresetBundleStatus失败！！ | "));
        }
    }
}
