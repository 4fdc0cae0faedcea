/*
 * Gives Mach JS pages read access to compass data: the current region, city and locale, and the
 * platform host configured for a compass key. Both methods are synchronous and only read state
 * held by I18nManager, PlatformInfo and CompassUtil.
 */
package com.sankuai.sailor.baseadapter.commons.mach.module;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.i18n.sdk.I18nBiz;
import com.sankuai.sailor.i18n.sdk.I18nManager;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;

public class CompassModule extends MPModule {

    public CompassModule(MPContext mpContext) {
        super(mpContext);
    }

    @JSMethod(methodName = "currentCompassInfo")
    public MachMap currentCompassInfo() {
        // The business identifier is set before the compass info is read, on every call.
        I18nBiz.setBiz("Sailor.D.App");
        final I18nCompassInfo compassInfo = I18nManager.getInstance().getCompassInfo();
        MachMap ret = new MachMap();
        // Without compass info an empty map is returned; otherwise region, cityId and locale are
        // set together and the values are logged.
        if (compassInfo != null) {
            ret.put("region", compassInfo.getRegion());
            ret.put("cityId", compassInfo.getCityId());
            ret.put("locale", PlatformInfo.getInstance().getLocaleTag());
            SailorUtils.logWarnFormattedWithTag("SLCompass", "currentCompassInfo region={0} cityId={1}", compassInfo.getRegion(), compassInfo.getCityId());
        }
        return ret;
    }

    @JSMethod(methodName = "getDomainByCompassKey")
    public String getDomainByCompassKey(String key) {
        // Returns null when CompassUtil has no compass info, config or hosts map.
        return CompassUtil.getPlatformHost(key, null);
    }
}
