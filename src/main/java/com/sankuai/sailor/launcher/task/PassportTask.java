package com.sankuai.sailor.launcher.task;

import android.app.Application;

import com.meituan.android.aurora.AuroraUITask;
import com.meituan.passport.oversea.plugin.PassportSdkManager;
import com.meituan.passport.oversea.utils.I18nStringUtil;
import com.sankuai.sailor.baseconfig.AppUrls;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;

/**
 * Starts the passport SDK with what the app hands it: its agreements, version name, scheme, and the region and city
 * of its compass.
 */
public final class PassportTask extends AuroraUITask implements PassportSdkDelegate {

    public PassportTask() {
        super("Passport");
    }

    @Override
    public void execute(Application application) {
        PassportSdkManager.getInstance().registerLifecycleCallbacks(application);
        PassportSdkManager.getInstance().init(this);
    }

    /** The agreements' titles: the courier privacy policy, the one agreement the app links. */
    @Override
    public String[] getCountryCodes() {
        return new String[] {I18nStringUtil.getString("passport_privacy_policy")};
    }

    /** The agreements' pages, by the titles' order: the privacy page the app opens for the region and locale. */
    @Override
    public String[] getLanguageCodes() {
        return new String[] {"https://www.courier-portal.example/contents/courier/privacy.html?region="
                + PlatformInfo.getRegion() + "&locale=" + PlatformInfo.getInstance().getLocaleTag() + "&type=custom"};
    }

    @Override
    public String getClientId() {
        return PlatformInfo.getInstance().getVersionName();
    }

    @Override
    public String getCityId() {
        I18nCompassInfo compassInfo = CompassUtil.getCompassInfo();
        return compassInfo != null && compassInfo.getCityId() != null ? compassInfo.getCityId() : "";
    }

    /** The app's web container: the passport's web pages open in it, their URL as its inner_url. */
    @Override
    public String getAppKey() {
        return AppUrls.browserUrl;
    }

    /** The query the app's web containers read the page's URL from. */
    @Override
    public String getInnerUrl() {
        return "inner_url";
    }

    @Override
    public String getRegionCode() {
        I18nCompassInfo compassInfo = CompassUtil.getCompassInfo();
        return compassInfo != null && compassInfo.getRegion() != null ? compassInfo.getRegion() : "";
    }
}
