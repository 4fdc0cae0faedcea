/*
 * Holds a singleton that stores the delegate given to init and answers login-parameter queries
 * from it. When no delegate is set, or when the global rollback switch reports the config as
 * disabled, it falls back to empty strings, nulls or fixed defaults. City and region come first
 * from I18nRegionHelper unless the compass switch is disabled, and only then from the delegate.
 * init writes the join key, token id and other values to shared storage, starts the token and Horn
 * tasks on named threads, and registers a receiver for account-change broadcasts once.
 * registerLifecycleCallbacks tracks the most recently resumed activity.
 */
package com.meituan.passport.oversea.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.titans.utils.StorageUtil;
import com.meituan.android.mrn.util.MrnUtils;
import com.meituan.passport.ClientSwitcher;
import com.meituan.passport.oversea.broadcast.KNBMsgBroadcastReceiver;
import com.meituan.passport.oversea.utils.PassportTestToolActivity;
import com.meituan.passport.oversea.utils.RollbackHornUtils;
import com.sankuai.android.jarvis.JarvisExecutors;
import com.sankuai.sailor.launcher.task.PassportSdkDelegate;

import java.lang.ref.WeakReference;

/**
 * 登录 SDK 的参数入口，按初始化时传入的 delegate 提供登录参数
 */
public final class PassportSdkManager {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    public static volatile PassportSdkManager instance = null;

    /**
     * Set only after the receiver is registered with a non-null context, so repeated init calls
     * register it once per instance.
     */
    public boolean receiverRegistered = false;

    @Nullable
    public PassportSdkDelegate delegate;

    /**
     * Weak so that tracking never keeps an activity alive. It is replaced on each resume and
     * cleared only when the tracked activity itself is destroyed.
     */
    public WeakReference<Activity> resumedActivity;

    public static PassportSdkManager getInstance() {
        if (instance == null) {
            synchronized (PassportSdkManager.class) {
                if (instance == null) {
                    return instance = new PassportSdkManager();
                }
            }
        }
        return instance;
    }

    /**
     * 注册Activity生命周期回调
     *
     * @param application application
     */
    public void registerLifecycleCallbacks(Application application) {
        // With a null application no callbacks are registered, so getResumedActivity keeps
        // returning null.
        if (application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                resumedActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Compared by identity so that destroying another activity keeps the current one.
                // For example, after A resumes, B resumes and A is destroyed, the reference still
                // points to B.
                if (resumedActivity != null && activity == resumedActivity.get()) {
                    resumedActivity.clear();
                    resumedActivity = null;
                }
            }
        });
    }

    /**
     * 是否跳过登录相关的逻辑
     */
    public boolean shouldSkipLogin() {
        // Login is skipped when the rollback switch reports the global config as disabled, or when
        // init has not yet set a delegate.
        return RollbackHornUtils.isAppGlobalConfigDisabled() || delegate == null;
    }

    public String[] getCountryCodes() {
        return delegate != null ? delegate.getCountryCodes() : null;
    }

    public String[] getLanguageCodes() {
        return delegate != null ? delegate.getLanguageCodes() : null;
    }

    public String getTokenPrefix() {
        return delegate != null ? "SailorD" : "";
    }

    public String getClientId() {
        return delegate != null ? delegate.getClientId() : "";
    }

    public String getOptionalKey() {
        if (delegate != null) {
            return null;
        }
        return "";
    }

    public String getCityId() {
        // Unless the compass switch is disabled, a non-empty city id from the helper wins. An
        // empty one falls through to the delegate, and with no delegate the result is "".
        if (!RollbackHornUtils.isGetParamsFromCompassDisabled()) {
            String cityId = I18nRegionHelper.getInstance().getCityId();
            if (!TextUtils.isEmpty(cityId)) {
                return cityId;
            }
        }
        return delegate != null ? delegate.getCityId() : "";
    }

    public String getLoginQuestionType() {
        if (delegate != null && !TextUtils.isEmpty(null)) {
            return null;
        }
        // Only types 2 and 3 map to fixed question keys; any other type returns the test tool tag.
        // For example, with no ClientSwitcher config and a delegate set, getLoginType gives 3,
        // which returns the rider key.
        int type = getLoginType();
        if (type == 2) {
            return "waimai_waimai_login_question";
        } else if (type == 3) {
            return "waimai_rider_login_question";
        } else {
            return PassportTestToolActivity.testToolTag;
        }
    }

    public String getHelpUrl() {
        if (shouldSkipLogin()) {
            return "";
        }
        return null;
    }

    public String getJoinKey() {
        // A ClientSwitcher config takes precedence over the delegate; with only a delegate a
        // placeholder key is returned.
        if (ClientSwitcher.currentConfig != null) {
            return ClientSwitcher.currentConfig.appKey;
        } else if (delegate != null) {
            return "YOUR_JOIN_KEY";
        } else {
            return "";
        }
    }

    public String getAppKey() {
        return delegate != null ? delegate.getAppKey() : "";
    }

    public String getInnerUrl() {
        if (delegate != null) {
            return delegate.getInnerUrl();
        }
        return "";
    }

    public String getBrandName() {
        // Both branches give an empty value (either "" or null), so the fixed name below is what
        // is returned.
        String brandName = shouldSkipLogin() ? "" : null;
        if (TextUtils.isEmpty(brandName)) {
            brandName = "Keeta";
        }
        return brandName;
    }

    public String getRegionCode() {
        if (!RollbackHornUtils.isGetParamsFromCompassDisabled()) {
            String region = I18nRegionHelper.getInstance().getRegion();
            if (!TextUtils.isEmpty(region)) {
                return region;
            }
        }
        // With no compass value and no delegate this falls back to "default", whereas getCityId
        // falls back to "".
        return delegate != null ? delegate.getRegionCode() : "default";
    }

    public String getSupportUrl() {
        if (shouldSkipLogin()) {
            return "";
        }
        return null;
    }

    public String getPrivacyUrl() {
        if (shouldSkipLogin()) {
            return "";
        }
        return null;
    }

    public String getButtonColor() {
        // As in getBrandName, both branches are empty, so the fixed colour below is returned;
        // getTextColor follows the same pattern.
        String buttonColor = shouldSkipLogin() ? "" : null;
        if (TextUtils.isEmpty(buttonColor)) {
            buttonColor = "#FFE41F";
        }
        return buttonColor;
    }

    public String getTextColor() {
        String textColor = shouldSkipLogin() ? "" : null;
        if (TextUtils.isEmpty(textColor)) {
            textColor = "#1A1A1A";
        }
        return textColor;
    }

    public String getBusinessId() {
        return delegate != null ? "47" : "";
    }

    public String getTokenId() {
        // Uses the same precedence as getJoinKey: ClientSwitcher config first, then a placeholder
        // when a delegate is set, otherwise "".
        if (ClientSwitcher.currentConfig != null) {
            return ClientSwitcher.currentConfig.secret;
        } else if (delegate != null) {
            return "YOUR_TOKEN_ID";
        } else {
            return "";
        }
    }

    public String getPlatformId() {
        return delegate != null ? "4" : "";
    }

    public Activity getResumedActivity() {
        // Returns null both when nothing has resumed since registration and when the referenced
        // activity has been collected.
        return resumedActivity != null && resumedActivity.get() != null ? resumedActivity.get() : null;
    }

    public void init(@NonNull PassportSdkDelegate delegate) {
        MrnUtils.logPassportEvent("PassportSDKManager.realInit","init start","");
        // The delegate is stored before getJoinKey and getTokenId run, so without a ClientSwitcher
        // config they return the delegate placeholders rather than "".
        this.delegate = delegate;
        Context context = PushLogger.getContext();
        if (context != null) {
            String joinKey = getJoinKey();
            String tokenId = getTokenId();
            // Each value is written to shared storage under a fixed account key with mode 0, so
            // later init calls overwrite the earlier values.
            StorageUtil.putSharedValue(context, "Channel.Account.JoinKey", joinKey, 0);
            StorageUtil.putSharedValue(context, "Channel.Account.SDKVersion", "0.1.65-d.14", 0);
            StorageUtil.putSharedValue(context, "Channel.Account.tokenID", tokenId, 0);
            StorageUtil.putSharedValue(context, "Channel.Account.PublicKey", "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAyiOk5fvW+XraeRIsoKuFFXEBILN72h1msHHidReW9hced1ZK2OymtBAtK5Zz6agsXl/zrtB4eNJNlAbcaDjv2dI4HxlsE/3zDdwcPFToH0aFbdNp8UzWgOEEW5CH6iedFJkCVYsXq/hRJKLGVl11C+C4CVWKe5OYWUyvF2XoYBggwXhlKNHBPPtESG/iXUW6U75Sb2d09spUA10cO1nrJwJXjsDvz1NVtLEd6KFf4fez5zsHD1FipuCI++qeeV8PPsaIiQUxnIVlh5B5W7NMYzNsj5dcA4Cp2wpe1UUW/v9GMWpAkGicfeZrhKSz21XSTZuLeH0Sag5ZED6WEnycfQIDAQAB", 0);
            // The token id is masked as "***" in the log, while the join key is logged as is.
            MrnUtils.logPassportEvent("PassportSDKManager.initStorageParameters",
                    "joinKey = " + joinKey + "," + "SDKVersion = " + "0.1.65-d.14",
                    "tokenId = " + "***" + "," + "publicKey = " + "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAyiOk5fvW+XraeRIsoKuFFXEBILN72h1msHHidReW9hced1ZK2OymtBAtK5Zz6agsXl/zrtB4eNJNlAbcaDjv2dI4HxlsE/3zDdwcPFToH0aFbdNp8UzWgOEEW5CH6iedFJkCVYsXq/hRJKLGVl11C+C4CVWKe5OYWUyvF2XoYBggwXhlKNHBPPtESG/iXUW6U75Sb2d09spUA10cO1nrJwJXjsDvz1NVtLEd6KFf4fez5zsHD1FipuCI++qeeV8PPsaIiQUxnIVlh5B5W7NMYzNsj5dcA4Cp2wpe1UUW/v9GMWpAkGicfeZrhKSz21XSTZuLeH0Sag5ZED6WEnycfQIDAQAB");
        }else{
            MrnUtils.logPassportEvent("PassportSDKManager.initStorageParameters","context is null","");
        }

        // The token task starts whether or not a context was available for the storage writes
        // above.
        JarvisExecutors.newNamedThread(new InitTokenTask(), "initRefreshToken").start();

        // Registration also needs a context, so a null context leaves receiverRegistered false and
        // lets a later init try again.
        if (!receiverRegistered && context != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("KNB.Channel.Account.ChangePassword");
            filter.addAction("KNB.Channel.Account.ChangeEmail");
            filter.addAction("KNB.Channel.Account.BindPhone");
            filter.addAction("KNB.Channel.Account.ChangeNickname");
            filter.addAction("KNB.Channel.Account.SetUserInfo");
            filter.addAction("KNB.Channel.Account.SetPassword");
            KNBMsgBroadcastReceiver KNBMsgBroadcastReceiver = new KNBMsgBroadcastReceiver();
            LocalBroadcastManager.getInstance(PushLogger.getContext()).registerReceiver(KNBMsgBroadcastReceiver, filter);
            receiverRegistered = true;
        }

        MrnUtils.logPassportEvent("PassportSDKManager.realInit","init end","");
        // The Horn task starts last, after the "init end" event is logged, so it runs alongside
        // the token task started earlier.
        JarvisExecutors.newNamedThread(new PassportHornTask(), "initPassportHorn").start();
    }

    public void checkUserState() {
        if (RollbackHornUtils.isAppGlobalConfigDisabled()) {
            return;
        }
    }

    public int getLoginType() {
        // A ClientSwitcher config type wins. Otherwise the result is 3 with a delegate and 2
        // without one, which getLoginQuestionType maps to its two fixed keys.
        return ClientSwitcher.currentConfig != null ? ClientSwitcher.currentConfig.type : delegate != null ? 3 : 2;
    }

    public String getSessionKey() {
        // Returns null once a delegate is set and "" before init, the same pattern as
        // getOptionalKey.
        if (delegate != null) {
            return null;
        }
        return "";
    }
}
