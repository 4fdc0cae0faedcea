package com.meituan.android.upgrade;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.meituan.android.singleton.RawCallFactoryRegistry;
import com.meituan.android.uptodate.model.VersionInfo;
import com.meituan.android.uptodate.model.VersionInfoBean;
import com.meituan.android.uptodate.service.UpdateInfoService;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's update check: requestUpgrade asks the update server (the system property upgrade.url, else
 * the default address) in the background. A reminder of a non-forced update shows at most once a day
 * for the same release while the app runs; a forced one always shows.
 */
public final class UpgradeManager {
    static final String DEFAULT_URL = "https://upgrade.example/api/version";
    static final long REMIND_INTERVAL_MS = 24L * 60 * 60 * 1000;
    private static final UpgradeManager INSTANCE = new UpgradeManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Long> remindedAt = new ConcurrentHashMap<>();
    private volatile UpgradeEnvironment environment;

    private UpgradeManager() {
    }

    public static UpgradeManager getInstance() {
        return INSTANCE;
    }

    /** Called once at start (UpgradeTask); later checks send the environment's values. */
    public void init(Context context, UpgradeEnvironment environment) {
        this.environment = environment;
    }

    public void requestUpgrade(final UpgradeCallback callback) {
        executor.execute(() -> {
            VersionInfo info = null;
            boolean failed = false;
            try {
                Retrofit.RetrofitBuilder builder = new Retrofit.RetrofitBuilder();
                builder.setBaseUrl("https://upgrade.example/");
                builder.setCallFactory(RawCallFactoryRegistry.getCallFactory("defaultokhttp"));
                builder.addConverterFactory(GsonConverterFactory.create(new Gson()));
                Response<VersionInfoBean> response = builder.build().create(UpdateInfoService.class)
                        .getVersionInfo(System.getProperty("upgrade.url", DEFAULT_URL), requestParams()).execute();
                failed = !response.isSuccessful();
                VersionInfoBean bean = response.body();
                info = bean == null ? null : bean.data;
            } catch (Exception e) {
                failed = true;
            }
            final VersionInfo result = info;
            final UpgradeStatus status = failed ? UpgradeStatus.FAILED : UpgradeStatus.NO_UPDATE;
            mainHandler.post(() -> {
                if (result != null && result.isUpdated) {
                    callback.saveAndShowUpdate(result);
                } else {
                    callback.checkCachedUpdate(status);
                }
            });
        });
    }

    public boolean shouldShowUpgrade(VersionInfo versionInfo) {
        if (versionInfo == null) {
            return false;
        }
        if (versionInfo.forceupdate == 1) {
            return true;
        }
        Long shownAt = remindedAt.get(remindKey(versionInfo));
        return shownAt == null || System.currentTimeMillis() - shownAt >= REMIND_INTERVAL_MS;
    }

    /** The reminder of this release was shown now. */
    public void onRemindShown(VersionInfo versionInfo) {
        if (versionInfo != null) {
            remindedAt.put(remindKey(versionInfo), System.currentTimeMillis());
        }
    }

    private Map<String, String> requestParams() {
        Map<String, String> params = new HashMap<>();
        UpgradeEnvironment env = environment;
        if (env != null) {
            params.put("appName", env.getAppName());
            params.put("channel", env.getHornValue());
            params.put("cityId", env.getCityId());
            params.put("uuid", String.valueOf(env.getUuid()));
            params.put("userId", env.getUserId());
        }
        return params;
    }

    private static String remindKey(VersionInfo versionInfo) {
        return "remind_" + versionInfo.publishType + "_" + versionInfo.publishId;
    }
}
