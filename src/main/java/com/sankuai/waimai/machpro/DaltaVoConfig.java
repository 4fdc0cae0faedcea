/*
 * Holds one process-wide set of rendering flags, created lazily through double-checked locking.
 * The field initialisers give the values used before init runs. init stores the Application and
 * overwrites three of the flags from a_2.getBoolean lookups.
 */
package com.sankuai.waimai.machpro;

import android.app.Application;

import com.facebook.react.common.network.a_2;

public final class DaltaVoConfig {
    public Application application;
    public boolean listAsyncReload;
    public boolean loadBundleThreadOpt = true;
    public boolean imageAlphaAnim = false;
    /** Set by debug tools: embedded pages then get a container of their own for the inspector. */
    public boolean inspectorEnabled;
    public static volatile DaltaVoConfig instance;

    public static DaltaVoConfig getInstance() {
        if (instance == null) {
            synchronized (DaltaVoConfig.class) {
                if (instance == null) {
                    instance = new DaltaVoConfig();
                }
            }
        }
        return instance;
    }

    public final void init(Application application) {
        // Only the first call that finds no stored Application takes effect. Later calls keep the
        // first Application and the flags read then.
        if (this.application != null) {
            return;
        }
        this.application = application;
        listAsyncReload = a_2.getBoolean(application, "mach_pro", "mach_pro_list_async_reload", false);
        loadBundleThreadOpt = a_2.getBoolean(this.application, "mach_pro", "load_bundle_thread_opt", true);
        imageAlphaAnim = a_2.getBoolean(this.application, "mach_pro", "enable_daltavo_image_alpha_anim", false);
    }
}
