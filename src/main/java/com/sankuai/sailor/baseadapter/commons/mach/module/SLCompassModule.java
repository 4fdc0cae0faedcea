/*
 * Gives script code region and compass (region, city, locale) data through methods that carry
 * @SupportJSThreadMethod on a class marked @SupportJSThread. The region flags are static fields
 * that native code sets through static setters and getRegionInfo reads, so every instance reports
 * the most recent values. An optional mediator from ServiceLocator supplies the open-region map.
 * getCompassInfo registers an i18n key before it builds its result.
 */
package com.sankuai.sailor.baseadapter.commons.mach.module;

import com.dianping.codelog.Utils.CodelogUtils;
import com.sankuai.sailor.baseadapter.commons.api.ServiceLocator;
import com.sankuai.sailor.baseadapter.commons.statics.LxRegionStore;
import com.sankuai.sailor.i18n.sdk.I18nBiz;
import com.sankuai.sailor.i18n.sdk.I18nManager;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.base.i18n.LocaleManager;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.base.SupportJSThread;
import com.sankuai.waimai.daltavo.base.SupportJSThreadMethod;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;

@SupportJSThread
public class SLCompassModule extends MPModule {

    /**
     * Resolved once per instance; if the lookup yields null, getRegionInfo falls back to an empty
     * map.
     */
    private ISLCompassModuleMediator mMediator = (ISLCompassModuleMediator) ServiceLocator.getInstance().getService(ISLCompassModuleMediator.class);

    /**
     * Static and shared by all module instances; false until setOutsideRegion is called.
     */
    private static boolean mOutsideRegion = false;

    /**
     * Reported as 0 until native code calls setRegionStatus.
     */
    private static int mRegionStatus = 0;

    public SLCompassModule(MPContext machContext) {
        super(machContext);
    }

    public static boolean getOutsideRegion() {
        return mOutsideRegion;
    }

    public static void setOutsideRegion(boolean outsideRegion) {
        mOutsideRegion = outsideRegion;
    }

    public static void setRegionStatus(int status) {
        mRegionStatus = status;
    }

    @JSMethod(methodName = "getDomainByCompassKey")
    @SupportJSThreadMethod
    public String getDomainByCompassKey(String key) {
        // Missing compass info, config or hosts map, or a key absent from the map, returns null
        // to JS.
        return CompassUtil.getPlatformHost(key, null);
    }

    @JSMethod(methodName = "getRegionInfo")
    @SupportJSThreadMethod
    public MachMap getRegionInfo() {
        MachMap mapMap = new MachMap();
        if (mMediator != null) {
            // The mediator may return null; the check below treats null the same as an empty map.
            mapMap = mMediator.openSARegion();
        }

        MachMap map = new MachMap();
        map.put("outsideRegion", mOutsideRegion);
        map.put("regionStatus", mRegionStatus);
        // JS receives either a non-empty map or the boolean false, so it must check the type. The
        // default mediator's empty map, for example, becomes false.
        if (mapMap != null && mapMap.getJavaMap().size() > 0) {
            map.put("openSARegion", mapMap);
        } else {
            map.put("openSARegion", false);
        }

        return map;
    }

    @JSMethod(methodName = "getCompassInfo")
    @SupportJSThreadMethod()
    public MachMap getCompassInfo() {
        // 注册 DaltaVo 的 i18n 标识
        I18nBiz.register(SLDaltaVoI18nSignKey());
        MachMap compassInfo = new MachMap();
        I18nCompassInfo i18nCompassInfo = I18nManager.getInstance().getCompassInfo();
        // region and cityId are left out when there is no compass info, while locale and sysLocale
        // are always set.
        if (i18nCompassInfo != null) {
            compassInfo.put("region", i18nCompassInfo.region);
            compassInfo.put("cityId", i18nCompassInfo.cityId);
        }
        compassInfo.put("locale", PlatformInfo.getInstance().getLocaleTag());
        compassInfo.put("sysLocale", LocaleManager.getInstance().getLanguage());
        return compassInfo;
    }

    @JSMethod(methodName = "getActualCompassInfo")
    @SupportJSThreadMethod()
    public MachMap getActualCompassInfo() {
        MachMap compassInfo = new MachMap();
        LxRegionStore lxRegionStore = LxRegionStore.getInstance();
        // Values come from LxRegionStore, separate from the I18nManager compass info that
        // getCompassInfo uses.
        compassInfo.put("actualRegion", lxRegionStore.getActualRegion());
        compassInfo.put("actualCityId", lxRegionStore.getActualLeafCityId());
        return compassInfo;
    }

    public static final String SLDaltaVoI18nSignKey() {
        // Selects one of two fixed keys depending on CodelogUtils.isSailorCourier().
        return CodelogUtils.isSailorCourier() ? "Sailor.D.DaltaVo" : "Sailor.C.DaltaVo";
    }

    /**
     * Default mediator whose empty map makes getRegionInfo report openSARegion as false.
     */
    public static class ISLCompassModuleMediator {
        public MachMap openSARegion() {
            return new MachMap();
        }
    }

}
