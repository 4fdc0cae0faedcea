/*
 * Answers a synchronous JS call with region and language hints: the SIM country, the default
 * Locale country, the LocaleManager language and the app locale tag from I18nEnvironment. Every
 * key is always put, with empty strings used where the code checks for missing values.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.module;

import android.text.TextUtils;

import com.sankuai.sailor.baseadapter.extension.fooddelivery.utils.DeviceUtils;
import com.sankuai.sailor.infra.base.i18n.LocaleManager;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.rallavik.android.i18n.I18nEnvironment;

import java.util.Locale;

public class RegionInfoModule extends MPModule {

    public RegionInfoModule(MPContext machContext) {
        super(machContext);
    }

    @JSMethod(methodName = "getRegionInfo")
    public MachMap getRegionInfo() {
        MachMap regionInfo = new MachMap();
        // store_country is always sent empty.
        regionInfo.put("store_country", "");
        // Without an MPContext or an Android Context the SIM cannot be queried, so sim_region
        // falls back to an empty string.
        if (getMachContext() != null && getMachContext().getContext() != null) {
            regionInfo.put("sim_region", DeviceUtils.getSimCountryCode(getMachContext().getContext()));
        } else {
            regionInfo.put("sim_region", "");
        }

        String locale_country = Locale.getDefault().getCountry();
        if (TextUtils.isEmpty(locale_country)) {
            locale_country = "";
        }
        regionInfo.put("locale_country", locale_country);

        String language = LocaleManager.getInstance().getLanguage();
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        regionInfo.put("locale_language", language);
        // A BCP 47 tag such as en-US.
        regionInfo.put("app_language", I18nEnvironment.getCurrent().getLocale().toLanguageTag());
        return regionInfo;
    }

}
