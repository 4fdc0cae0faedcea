/*
 * Supplies the app-specific settings the LaunchDefender metrics environment reads: app name,
 * layout id, main activity class name, the i18n XML path and reporting URL from DefenderI18nTool,
 * and the file names to keep when cleaning. The constructor sets up DefenderI18nTool emails for
 * each instance. doInitBeforeLaunch initialises i18n and then registers tasks on the running
 * SailorApplication.
 */
package com.sankuai.sailor.launcher.env;

import android.content.Context;

import com.dianping.base.push.pushservice.PushLogger;
import com.meituan.metrics.LaunchDefender;
import com.sankuai.sailor.infra.commons.metrics.utils.DefenderI18nTool;
import com.sankuai.sailor.launcher.LaunchLayoutIds;
import com.sankuai.sailor.launcher.SailorApplication;

public final class LaunchDefenderEnv extends com.sankuai.sailor.infra.commons.metrics.SailorMetricsEnv {

    public static final String[] notCleanFileNames = new String[] { "sailor_url", "launch_defender_i18n", "wm_mach"};
    public final Context context;

    public Object extraData;


    public LaunchDefenderEnv(Context context) {
        super(context);
        this.context = context;
        DefenderI18nTool.initEmails();
    }

    @Override
    public final String appName() {
        return "SailorCourier";
    }

    @Override
    public final String dynString() {
        return DefenderI18nTool.getXmlPath(PushLogger.getContext());
    }

    @Override
    public final int layout() {
        return LaunchLayoutIds.launch_defender_layout;
    }

    @Override
    public final void doInitBeforeLaunch() {
        // The cast assumes LaunchDefender's app is a SailorApplication, and any other Application
        // type throws ClassCastException here.
        SailorApplication application = (SailorApplication) LaunchDefender.instance().app();
        application.initI18n(context);
        application.registerTasks();
    }

    @Override
    public final String mainActivity() {
        return "com.sankuai.sailor.homepage.CourierMainActivity";
    }

    @Override
    public final String token() {
        return "YOUR_LAUNCH_DEFENDER_TOKEN";
    }

    @Override
    public final String url() {
        // The scheme is prepended to whatever getPerfUrl returns, so that value must not carry a
        // scheme itself.
        return "https://" + DefenderI18nTool.getPerfUrl(PushLogger.getContext());
    }
    @Override
    public final String[] notCleanFiles() {
        return notCleanFileNames;
    }
}
