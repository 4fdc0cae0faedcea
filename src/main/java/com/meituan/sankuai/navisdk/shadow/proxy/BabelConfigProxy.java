package com.meituan.sankuai.navisdk.shadow.proxy;

import android.content.Context;
import android.content.pm.PackageInfo;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.meituan.android.common.babel.IDesensitizer;
import com.meituan.android.common.pos.ApplicationInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The config that BabelProxy.init hands to Babel: the host's package facts; subclasses override what they know better.
 */
@Keep
public class BabelConfigProxy {

    @Nullable
    private static PackageInfo packageInfo() {
        Context context = AppProxy.getContext();
        try {
            return context == null ? null : context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public String getApkHash() {
        return "";
    }

    public String getAppName() {
        Context context = AppProxy.getContext();
        return context == null ? "" : context.getPackageName();
    }

    public String getBuildVersion() {
        PackageInfo info = packageInfo();
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public String getChannel() {
        return "";
    }

    public String getUuid() {
        Context context = AppProxy.getContext();
        return context == null ? "" : ApplicationInfo.getInstance(context).getUUID();
    }

    public String getAppVersion() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public boolean isReportExceptionLimited() {
        return false;
    }

    public boolean isSensitiveLocalEnable() {
        return false;
    }

    public String getToken() {
        return "";
    }

    public long getActivateDelayMils() {
        return 0;
    }

    @Nullable
    public IDesensitizer desensitizer() {
        return null;
    }

    public Map<String, Object> getAppQuery() {
        return new HashMap<>();
    }
}
