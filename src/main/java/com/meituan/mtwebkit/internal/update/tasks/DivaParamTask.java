/*
 * Collects device, user and app attributes as a list of name/value ExtraParamsBean entries, which
 * DivaVersionInfoTask attaches to its version request as extra parameters. The user id, uuid and
 * city id come from the environment info produced by the MTWebViewEnvInfoTask dependency.
 */
package com.meituan.mtwebkit.internal.update.tasks;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.meituan.met.mercury.load.bean.ExtraParamsBean;
import com.meituan.mtwebkit.internal.MTWebViewAppUtils;
import com.meituan.mtwebkit.internal.task.Depend;
import com.meituan.mtwebkit.internal.task.Task;

import java.util.ArrayList;
import java.util.List;

public class DivaParamTask extends Task {

    @Depend
    private MTWebViewEnvInfoTask envInfoTask;

    @Override
    public final Object execute() throws Throwable {
        Context context = MTWebViewAppUtils.getContext();
        List<ExtraParamsBean> attributes = new ArrayList<>();
        attributes.add(new ExtraParamsBean("osVersion", Build.VERSION.RELEASE));
        attributes.add(new ExtraParamsBean("userid", envInfoTask.get().getUserId()));
        attributes.add(new ExtraParamsBean("uuid", envInfoTask.get().getUUID()));
        // String.valueOf turns the numeric city id into text, as is done for the version code
        // below.
        attributes.add(new ExtraParamsBean("cityid", String.valueOf(envInfoTask.get().getCityID())));
        attributes.add(new ExtraParamsBean("deviceModel", Build.MODEL));
        attributes.add(new ExtraParamsBean("manufacturer", Build.MANUFACTURER));
        PackageManager manager = context.getPackageManager();
        // Flag 0 asks for no extra package data, since only versionCode is read; if the host
        // package is not found, getPackageInfo throws and the task fails.
        PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
        attributes.add(new ExtraParamsBean("appVersionCode", String.valueOf(info.versionCode)));
        return attributes;
        }
}
