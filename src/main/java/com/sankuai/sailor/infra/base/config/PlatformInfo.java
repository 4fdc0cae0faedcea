/*
 * Holds client identity and environment values (channel, UUID, push token, user id, login token,
 * version, device model, OS version, time zone, locale, region) on one lazily created singleton
 * reached through getInstance. init must run first with the Application: it opens the CipStorage
 * that the visit methods and the storage-backed getters read, and it fills in the channel, the
 * push token and the market-package map. Several getters cache into public fields on first success
 * and retry on later calls while the cached value is still empty. The login token and user id pass
 * from their setters into the field and the courier storage, and their getters fall back to that
 * storage and then to the passport user.
 */
package com.sankuai.sailor.infra.base.config;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.camera.camera2.internal.StringAndListSteps;
import androidx.lifecycle.MutableLiveData;

import com.dianping.base.push.pushservice.PushSdkInfo;
import com.dianping.monitor.impl.MetricBatch;
import com.dianping.networklog.Logan;
import com.ibm.icu.util.ULocale;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.common.channel.ChannelReader;
import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.uuid.GetUUID;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.i18n.sdk.I18nBiz;
import com.sankuai.sailor.i18n.sdk.I18nManager;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.infra.base.storage.BaseStorage;
import com.sankuai.sailor.infra.middleware.upgrade.CommonUtils2;
import com.sankuai.sailor.infra.provider.ProviderRegistry;
import com.sankuai.sailor.infra.provider.ServiceProvider;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public final class PlatformInfo {

    // channel -> app market package name
    public static HashMap marketPackages;
    /**
     * Opened by init under the name "sailor" and null until then; every method that uses it
     * returns a default or skips the write while it is null.
     */
    public CipStorage cipStorage;
    public String buildNum;
    public CourierManageModel homepageInfo;
    public ULocale locale;
    /**
     * Set by startVisit and cleared by endVisit; only isSessionActive reads it.
     */
    public boolean sessionActive;
    /**
     * Random UUID string for the current visit, mirrored to the "visit_id" storage key by
     * generateVisitId and endVisit.
     */
    public String visitId;
    public String channel = "";
    public String uuid = "";
    /**
     * Written by init and lazily by getPushToken under lock; an empty value makes getPushToken
     * query the push SDK again.
     */
    public String pushToken = "";
    public String deviceModel = "";
    public String osVersion = "";
    public String versionName = "";
    /**
     * Zero means not loaded; if the package lookup fails it stays zero, so getVersionCode reloads
     * on every call.
     */
    public int versionCode = 0;
    public String userId = "";
    /**
     * Set through setStorage; setters persist into it and getters fall back to it, and both skip
     * it while it is null.
     */
    public CourierCipStorage storage = null;
    public String loginToken = "";
    /**
     * Guards only the lazy push-token fetch in getPushToken.
     */
    public final Object lock;

    public PlatformInfo() {
        new AtomicInteger();
        lock = new Object();
    }

    /**
     * Fills {0}-style placeholders from params via MessageFormat before logging under the
     * PlatformInfo tag, e.g. ("uuid: {0}", "abc") logs "uuid: abc".
     */
    public static void logWarning(String msg, Object... params) {
        String[] tag = new String[] {"PlatformInfo"};
        Logan.w(MessageFormat.format(msg, params), 3, tag);
    }

    /**
     * Selects the i18n business before reading the compass info, and returns "" when that info is
     * absent. An empty region in the courier app is reported as a courier_empty_region metric
     * tagged with app and system versions and then logged, but the empty string is still returned.
     */
    public static String getRegion() {
        ProviderRegistry.getInstance().getConfigProvider();
        I18nBiz.setBiz("Sailor.D.App");
        I18nCompassInfo info = I18nManager.getInstance().getCompassInfo();
        String region = info != null ? info.getRegion() : "";
        if (TextUtils.isEmpty(region) && com.dianping.codelog.Utils.CodelogUtils.isSailorCourier()) {
            ServiceProvider.getNetworkProviderConfig().getClass();
            Context context = com.dianping.base.push.pushservice.ApplicationContextHolder.getContext();
            MetricBatch metricBatch = new MetricBatch(515, context);
            metricBatch.addMetric("courier_empty_region", Collections.singletonList(1.0f));
            metricBatch.addTag("slEnv", "prod");
            // Static context, so the version comes from the singleton; on first use this can
            // trigger loadPackageInfo.
            metricBatch.addTag("slAppVer", Holder.instance.getVersionName());
            metricBatch.addTag("slSysVer", Build.VERSION.RELEASE + "");
            metricBatch.addTag("slPlatform", "Android");
            metricBatch.send();
            // A logging failure is swallowed so the region is still returned.
            try {
                logWarning("raptorKey:courier_empty_region");
            } catch (Exception unused) {
            }
        }
        return region;
    }

    /**
     * Same business selection and compass lookup as getRegion, but an empty value sends no metric;
     * returns "" without compass info.
     */
    public static String getCityId() {
        ProviderRegistry.getInstance().getConfigProvider();
        I18nBiz.setBiz("Sailor.D.App");
        I18nCompassInfo info = I18nManager.getInstance().getCompassInfo();
        return info != null ? info.getCityId() : "";
    }

    public static String getPlatform() {
        ServiceProvider.getDebugConfig().getClass();
        return "d_android";
    }

    /**
     * The JVM creates the instance once, thread-safely, the first time Holder is touched.
     */
    public static PlatformInfo getInstance() {
        return Holder.instance;
    }

    public static String getBizId() {
        ServiceProvider.getDebugConfig().getClass();
        return "BIZ_ID_PLACEHOLDER";
    }

    public static String getClientType() {
        ServiceProvider.getDebugConfig().getClass();
        return "4";
    }

    public final boolean isSessionActive() {
        return this.sessionActive;
    }

    // Reuses the stored visit id if it was generated less than 30 minutes ago.
    public final void startVisit() {
        this.sessionActive = true;
        if (this.cipStorage == null) {
            return;
        }
        // The timestamp is written by endVisit, not generateVisitId, so the 30-minute window runs
        // from when the last visit ended; a missing value of 0 always counts as expired.
        long longValue = Long.valueOf(this.cipStorage.getLong("visit_id_generated_time", 0L)).longValue();
        if (System.currentTimeMillis() - longValue > 1800000) {
            generateVisitId();
        } else {
            // Inside the window, reuse the id endVisit persisted; an empty stored id still forces
            // a fresh one.
            this.visitId = this.cipStorage.getString("visit_id", "");
            if (TextUtils.isEmpty(this.visitId)) {
                generateVisitId();
            }
        }
    }

    /**
     * Records the end time that the next startVisit compares against and persists the visit id,
     * creating one first if none exists so a non-empty id is stored.
     */
    public final void endVisit() {
        this.sessionActive = false;
        if (this.cipStorage != null) {
            this.cipStorage.putLong(Long.valueOf(System.currentTimeMillis()), "visit_id_generated_time");
            CipStorage cipStorage = this.cipStorage;
            if (TextUtils.isEmpty(this.visitId)) {
                generateVisitId();
            }
            cipStorage.putString("visit_id", this.visitId);
        }
    }

    /**
     * Keeps the token in memory and, once setStorage has run, persists it under "login_token" for
     * getLoginToken's fallback.
     */
    public final void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
        BaseStorage storage = this.storage;
        if (storage != null) {
            storage.put("login_token", loginToken);
        }
    }

    public final void setStorage(CourierCipStorage storage) {
        this.storage = storage;
    }

    /**
     * Same pattern as setLoginToken, under the "user_id" key.
     */
    public final void setUserId(String userId) {
        this.userId = userId;
        BaseStorage storage = this.storage;
        if (storage != null) {
            storage.put("user_id", userId);
        }
    }

    /**
     * False until setHomepageInfo supplies a model; after that, the model's isWorking flag
     * decides.
     */
    public final boolean isHomepageEnabled() {
        CourierManageModel homepageInfo = this.homepageInfo;
        if (homepageInfo != null) {
            return homepageInfo.isWorking();
        }
        return false;
    }

    /**
     * Refreshes the cached locale from the current i18n environment on every call; if that lookup
     * throws, the last cached locale is used, and with none cached the tag is "zh-HK".
     */
    public final String getLanguageTag() {
        try {
            this.locale = com.rallavik.android.i18n.I18nEnvironment.getCurrent().locale;
        } catch (Exception unused) {
        }
        ULocale locale = this.locale;
        if (locale != null) {
            return locale.toLanguageTag();
        }
        return "zh-HK";
    }

    /** The app locale as a BCP 47 tag; callers name it so. */
    public final String getLocaleTag() {
        return getLanguageTag();
    }

    public final String getGmtOffset() {
        return getTimeZone();
    }

    public final String getI18nRegion() {
        return getRegion();
    }

    /** The device's push token, which identifies it in reports and log uploads. */
    public final String getDeviceId() {
        return getPushToken();
    }

    /**
     * A non-empty "param_timezone" in storage wins; otherwise the default zone's current offset,
     * daylight saving included, is formatted. E.g. 19800000 ms gives hours 5 and minutes 330 % 60
     * = 30, so "GMT+05:30"; -12600000 ms gives hours -3 and minutes |-210 % 60| = 30, so
     * "GMT-03:30".
     */
    public final String getTimeZone() {
        if (!TextUtils.isEmpty(null)) {
            return null;
        }
        CipStorage cipStorage = this.cipStorage;
        if (cipStorage != null) {
            String stored = cipStorage.getString("param_timezone", "");
            if (!TextUtils.isEmpty(stored)) {
                return stored;
            }
        }
        TimeZone zone = TimeZone.getDefault();
        int hours = zone.getOffset(System.currentTimeMillis()) / 3600000;
        String sign = hours >= 0 ? "+" : "-";
        int minutes = Math.abs(zone.getOffset(System.currentTimeMillis()) / 60000 % 60);
        return String.format(Locale.US, "GMT%s%02d:%02d", sign, Math.abs(hours), minutes);
    }

    public final int getVersionCode() {
        if (this.versionCode == 0) {
            loadPackageInfo();
        }
        return this.versionCode;
    }

    /**
     * Loads once; after a failed lookup the name is "1.0.0", so it is not reloaded even though
     * versionCode stays 0.
     */
    public final String getVersionName() {
        if (TextUtils.isEmpty(this.versionName)) {
            loadPackageInfo();
        }
        return this.versionName;
    }

    /**
     * Reads the integer "build_num" from the application's manifest meta-data (128 is
     * PackageManager.GET_META_DATA). Any exception, such as absent meta-data, or a non-positive
     * value yields "", and because the field is then empty the lookup repeats on the next call.
     */
    public final String getBuildNum() {
        if (TextUtils.isEmpty(this.buildNum)) {
            String value = "";
            try {
                int buildNumber = com.dianping.base.push.pushservice.ApplicationContextHolder.getContext().getPackageManager()
                        .getApplicationInfo(com.dianping.base.push.pushservice.ApplicationContextHolder.getContext().getPackageName(), 128).metaData
                        .getInt("build_num");
                if (buildNumber > 0) {
                    value = "" + buildNumber;
                }
            } catch (Exception unused) {
            }
            this.buildNum = value;
        }
        return this.buildNum;
    }

    public final String getChannel() {
        return this.channel;
    }

    /**
     * Maps the current channel through marketPackages, which init fills for "google" and "huawei";
     * another channel, an empty channel or an unset map falls back to "com.android.vending".
     */
    public final String getMarketPackage() {
        HashMap packages = PlatformInfo.marketPackages;
        if (packages != null && !packages.isEmpty() && !TextUtils.isEmpty(this.channel)) {
            String marketPackage = (String) PlatformInfo.marketPackages.get(this.channel);
            if (!TextUtils.isEmpty(marketPackage)) {
                return marketPackage;
            }
        }
        return "com.android.vending";
    }

    public final String getDeviceModel() {
        // The assignment inside the condition caches Build.MODEL; if that is empty or null the
        // field is reset to "" so callers never get null.
        if (TextUtils.isEmpty(this.deviceModel) && TextUtils.isEmpty(this.deviceModel = Build.MODEL)) {
            this.deviceModel = "";
        }
        return this.deviceModel;
    }

    public final String getOsVersion() {
        if (TextUtils.isEmpty(this.osVersion)) {
            // E.g. SDK 34 with release "14" gives "34_14".
            this.osVersion = Build.VERSION.SDK_INT + "_" + Build.VERSION.RELEASE;
        }
        return this.osVersion;
    }

    /**
     * Returns the stored "param_distribute_id", or "" before init has opened storage.
     */
    public final String getDistributeId() {
        if (!TextUtils.isEmpty(null)) {
            return null;
        }
        CipStorage cipStorage = this.cipStorage;
        if (cipStorage != null) {
            return cipStorage.getString("param_distribute_id", "");
        }
        return "";
    }

    /**
     * Returns the stored "locate_city_id", or "" before init has opened storage.
     */
    public final String getLocateCityId() {
        if (!TextUtils.isEmpty(null)) {
            return null;
        }
        CipStorage cipStorage = this.cipStorage;
        if (cipStorage != null) {
            return cipStorage.getString("locate_city_id", "");
        }
        return "";
    }

    /**
     * Prefers the in-memory token, then the persisted "login_token", then the passport user's
     * token. Fallback results are returned but not written back to the field, so each call made
     * while the field is empty repeats these lookups.
     */
    public final String getLoginToken() {
        MutableLiveData<String> liveData = com.sankuai.sailor.infra.provider.config.NetworkProviderConfig.LiveDataHolder.tokenLiveData;
        if (TextUtils.isEmpty(this.loginToken)) {
            BaseStorage storage = this.storage;
            String token = "";
            if (storage != null) {
                token = storage.getString("login_token", "");
            }
            if (TextUtils.isEmpty(token)) {
                UserCenter center = CommonUtils2.getUserCenter();
                if (center != null && center.getUser() != null) {
                    token = ((User) center.getUser()).token;
                }
            }
            return token;
        }
        return this.loginToken;
    }

    /**
     * Double-checked under lock so only one thread at a time queries the push SDK; an SDK failure
     * leaves the field empty, so a later call tries again.
     */
    public final String getPushToken() {
        if (TextUtils.isEmpty(this.pushToken)) {
            synchronized (this.lock) {
                if (TextUtils.isEmpty(this.pushToken)) {
                    Context context = com.dianping.base.push.pushservice.ApplicationContextHolder.getContext();
                    String token = "";
                    try {
                        token = PushSdkInfo.getPushToken(context);
                    } catch (Exception unused) {
                    }
                    this.pushToken = token;
                }
            }
        }
        return this.pushToken;
    }

    /**
     * Same lookup chain as getLoginToken, using the "user_id" key and the passport user's numeric
     * id converted to a string.
     */
    public final String getUserId() {
        if (TextUtils.isEmpty(this.userId)) {
            BaseStorage storage = this.storage;
            String id = "";
            if (storage != null) {
                id = storage.getString("user_id", "");
            }
            if (TextUtils.isEmpty(id)) {
                UserCenter center = CommonUtils2.getUserCenter();
                if (center != null && center.getUser() != null) {
                    id = String.valueOf(((User) center.getUser()).id);
                }
            }
            return id;
        }
        return this.userId;
    }

    /**
     * Fetches the UUID synchronously on first use, logging before and after, and caches it; an
     * empty result makes the next call fetch again.
     */
    public final String getUuid() {
        if (TextUtils.isEmpty(this.uuid)) {
            logWarning("uuid is null, try getUUID again");
            this.uuid = GetUUID.getInstance().getUUID(com.dianping.base.push.pushservice.ApplicationContextHolder.getContext());
            logWarning("uuid is null, try getUUID again success, uuid: {0}", this.uuid);
        }
        return this.uuid;
    }

    /**
     * Run at startup before relying on the storage-backed methods. It fetches the UUID eagerly
     * only when AppUtil reports no device id, defaults an empty channel to "google", and reads the
     * push token straight from the Application. It ends by requesting the UUID again through
     * GetUUID with a listener bound to this instance.
     */
    public final void init(Application application) {
        this.cipStorage = CipStorage.getInstance(application, 1, "sailor");
        if (TextUtils.isEmpty(AppUtil.getDeviceId(application))) {
            getUuid();
        }
        String channel = ChannelReader.getChannel(application);
        if (TextUtils.isEmpty(channel)) {
            channel = "google";
        }
        logWarning(StringAndListSteps.concat("channel init, channel = ", channel));
        this.channel = channel;
        String token = "";
        try {
            token = PushSdkInfo.getPushToken(application);
        } catch (Exception unused) {
        }
        this.pushToken = token;
        // The map is static, so it is created only if absent, and a repeated init overwrites the
        // same two entries.
        if (marketPackages == null) {
            marketPackages = new HashMap<>();
        }
        marketPackages.put("google", "com.android.vending");
        marketPackages.put("huawei", "com.huawei.appmarket");
        GetUUID.getInstance().getSyncUUID(com.dianping.base.push.pushservice.ApplicationContextHolder.getContext(), new SyncUuidListener(this));
    }

    public final void setHomepageInfo(CourierManageModel homepageInfo) {
        this.homepageInfo = homepageInfo;
    }

    /**
     * Reads versionName and versionCode from this app's PackageInfo; if the package is not found,
     * only versionName is set to "1.0.0", leaving versionCode at 0.
     */
    public final void loadPackageInfo() {
        PackageInfo packageInfo;
        try {
            packageInfo = com.dianping.base.push.pushservice.ApplicationContextHolder.getContext().getPackageManager()
                    .getPackageInfo(com.dianping.base.push.pushservice.ApplicationContextHolder.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException unused) {
            packageInfo = null;
        }
        if (packageInfo != null) {
            this.versionName = packageInfo.versionName;
            this.versionCode = packageInfo.versionCode;
        } else {
            this.versionName = "1.0.0";
        }
    }

    /**
     * Persists the new id as "visit_id" but does not touch the generated-time key, which only
     * endVisit writes.
     */
    public final void generateVisitId() {
        String newId = UUID.randomUUID().toString();
        this.visitId = newId;
        if (this.cipStorage != null) {
            this.cipStorage.putString("visit_id", newId);
        }
    }

    public static final class Holder {
        public static final PlatformInfo instance = new PlatformInfo();
    }
}
