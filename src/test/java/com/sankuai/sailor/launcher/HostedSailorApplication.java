package com.sankuai.sailor.launcher;

import android.app.Application;

import com.sankuai.sailor.infra.commons.utils.ProcessUtil2;

/**
 * The app (SailorApplication) with the host's part that a device gives it and Robolectric does not by default.
 * StartApp and the flow tests of the main process's jobs name it with @Config.
 * - The process name: ProcessUtil2 reads it from /proc/<pid>/cmdline, which the host has not. It gets the name the
 *   host gave the process (Application.getProcessName(): the package name, as Android names the main process)
 *   before the app attaches.
 * - Bound services: Robolectric binds the app's own services as Android does (robolectric.bindRealServices): a
 *   bind creates the service and the connection gets the binder its onBind returns, where the host would otherwise
 *   hand a null binder.
 */
public class HostedSailorApplication extends SailorApplication {

    public HostedSailorApplication() {
        ProcessUtil2.cachedProcessName = Application.getProcessName();
        System.setProperty("robolectric.bindRealServices", "true");
    }
}
