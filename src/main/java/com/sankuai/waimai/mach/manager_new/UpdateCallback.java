package com.sankuai.waimai.mach.manager_new;

/**
 * Told when an update check of the app's bundles ends (UpdateCheckCallback).
 */
public interface UpdateCallback {
    void onUpdateSuccess();

    void onUpdateFail();
}
