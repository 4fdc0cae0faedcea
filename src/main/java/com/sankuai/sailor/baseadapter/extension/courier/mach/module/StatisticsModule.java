/*
 * Bridges script calls to the statistics library: page views, page-disappear reports, tags, and
 * module view, click and order events. pv and pvm both store the last page key and cid in shared
 * fields, and pd reads them back when it gets no arguments, so pd depends on an earlier pv or pvm.
 * pvm goes through pvStatistics, which resolves the page key, chooses between manual and automatic
 * PV, and renames the page. Events work out their page name from the container's Context, and
 * view, click and order first pass through reportAdEvent.
 */
package com.sankuai.sailor.baseadapter.extension.courier.mach.module;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.pageinfo.PageInfoManager;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.loader.impl.control.LogUtils2;
import com.sankuai.sailor.baseadapter.commons.judas.JudasManualManager;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.monitor.FoodDeliveryMonitor;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.util.ConvertUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * 打点统计功能，包括 PV/PD 上报、自动PV设置和模块曝光/点击/下单上报
 */
public class StatisticsModule extends MPModule {

    /**
     * Last cid given to pv or pvStatistics; pd uses it when called without a cid.
     */
    private String mCid;
    /**
     * Last page key stored by pv or pvStatistics; pd uses it when called with a null key. In
     * pvStatistics it may hold a visible Fragment rather than an Activity.
     */
    private Object mPageInfoKey;

    public StatisticsModule(MPContext context) {
        super(context);
    }

    /**
     * Named channel that only pv writes to; the other reports use the default channel or the
     * manual builders.
     */
    private static String CHANNEL_D = "sailor_d";

    /**
     * Adds the bundle name and version to the map in place and returns the same map. A null map,
     * context or bundle leaves it unchanged, so callers may pass the result of toHashMap straight
     * through.
     */
    private Map<String, Object> addCustomParams(Map<String, Object> custom) {
        if (custom != null && getMachContext() != null && getMachContext().getBundle() != null) {
            MPBundle bundle = getMachContext().getBundle();
            custom.put("dynBundleId", bundle.getBundleName());
            custom.put("dynBundleVer", bundle.getBundleVersion());
        }
        return custom;
    }

    // 设置 PageInfo pv参数，只对 Activity 生效
    private void addPvParams(Object page, MachMap params) {
        if (params == null) {
            return;
        }
        // Pages that are not Activities, such as a Fragment picked for the home container, get no
        // PV extras.
        if (page instanceof Activity) {
            Activity activity = (Activity) page;
            activity.getIntent().putExtras(ConvertUtils.toParcelable(params));
        }
    }

    /**
     * Resolves the page key: the passed object, otherwise the container's Context. On the home tab
     * activity it returns the first visible Fragment, or the activity itself when no Fragment is
     * visible.
     */
    private Object getPageInfoKey(Object pageInfoKey) {
        if (pageInfoKey == null) {
            pageInfoKey = getMachContext() != null ? getMachContext().getContext() : null;
        }
        if (pageInfoKey == null) {
            return null;
        }
        /*
         * 如果当前组件是首页容器，需要查找可见的 Fragment 作为当前 PageInfoKey
         */
        if (pageInfoKey instanceof Activity) {
            Activity activity = (Activity) pageInfoKey;
            if (TextUtils.equals(activity.getComponentName().getClassName(), "com.sankuai.sailor.homepage.MainTabActivity")) {
                // Assumes the home activity is a FragmentActivity; the cast would fail otherwise.
                FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
                List<Fragment> fragmentList = manager.getFragments();
                // A null fragment list gives null, so pvStatistics stops without reporting.
                if (fragmentList == null) return null;
                for (Fragment fragment : fragmentList) {
                    if (fragment.isVisible()) {
                        return fragment;
                    }
                }
            }
        }
        return pageInfoKey;
    }

    private boolean isHomeContainer(Object pageInfoKey) {
        if (pageInfoKey instanceof Activity) {
            Activity activity = (Activity) pageInfoKey;
            return TextUtils.equals(activity.getComponentName().getClassName(), "com.sankuai.sailor.homepage.MainTabActivity");
        }
        return false;
    }

    /**
     * Reports a PV and renames the page. Automatic PV/PD stays off when auto is false or the home
     * container is passed in. For example, pvm always passes false, so it always reports manually.
     */
    private void pvStatistics(String cid, @Nullable MachMap params, @Nullable Boolean auto, @Nullable Object pageInfoKey) {
        if (TextUtils.isEmpty(cid))
            return;

        Object newPageInfo = getPageInfoKey(pageInfoKey);
        if (newPageInfo == null) {
            return;
        }
        // 缓存PageInfoKey(为了CID的PD上报)
        mPageInfoKey = newPageInfo;
        mCid = cid;
        final boolean autoPV = auto == null ? true : auto; // 自动PV开关 (auto == null 则为 true)
        // Checks the key as the caller passed it, so a null key resolved to the home activity
        // through the Context fallback still counts as not the home container.
        boolean isHomeContainer = isHomeContainer(pageInfoKey); // 首页容器需要屏蔽自动PV
        boolean enableAutoPV = autoPV && !isHomeContainer;

        String pageName = AppUtil.generatePageInfoKey(newPageInfo);

        // If auto PV is on and the page already has a cached cid, the manual report is skipped so
        // that the automatic one is not duplicated.
        String cidInCache = PageInfoManager.getInstance().getCid(pageName);
        if (!enableAutoPV || TextUtils.isEmpty(cidInCache)) {
            // 未开启自动PV或缓存中没有 cid 时手动上报PV
            JudasManualManager.newPageBuilder(mCid, addCustomParams(ConvertUtils.toHashMap(params)), 0, newPageInfo).commit();
        }
        Statistics.resetPageName(pageName, mCid);

        // 在 resetPageName 之后设置 pv 参数
        addPvParams(newPageInfo, params);

        // Only reached with auto PV enabled, which excludes pvm and the home container.
        if (enableAutoPV) {
            Statistics.enableAutoPVPD(pageName);
        }
    }

    /**
     * Sends a separate ad report only for ad placements. The "ad" value must be a MachMap or
     * absent. For example, custom {"ad":{"adType":2},"shop_id":10} reports ad_type "2", shop_id
     * "10" and shop_index "null".
     */
    private void reportAdEvent(String cid, String bid, String adEventType, MachMap custom) {
        if (custom == null) return;
        MachMap adMap = (MachMap) custom.get("ad");
        /*
         * 有 ad 字段且有 adType 字段且不等于0，才是投放，需要单独上报
         */
        if (adMap == null || !adMap.containsKey("adType")) return;
        String adType = String.valueOf(adMap.get("adType"));
        // An adType whose parsed value equals the default 0 is treated as not an ad.
        if (LogUtils2.parseIntOrDefault(adType, 0) == 0) return;

        HashMap<String, Object> customAd = new HashMap<>();
        customAd.put("lx_type", adEventType);
        customAd.put("cid", cid);
        customAd.put("bid", bid);
        customAd.put("ad_type", adType);
        customAd.put("shop_id", String.valueOf(custom.get("shop_id")));
        customAd.put("shop_index", String.valueOf(custom.get("shop_index")));
        FoodDeliveryMonitor.getInstance().report("SailorAdsEvent", customAd);
    }

    /**
     * Writes a page view on the named channel without touching automatic PV or the page name, and
     * records the key and cid for pd. Custom parameters are nested under "custom".
     */
    @JSMethod(methodName = "pv")
    public void pv(String cid, MachMap custom, Object pageInfoKey) {
        if (TextUtils.isEmpty(cid))
            return;

        HashMap<String, Object> map = new HashMap<>();
        Map<String, Object> params = ConvertUtils.toHashMap(custom);
        map.put("custom", params);

        if (pageInfoKey == null) {
            pageInfoKey = getMachContext() != null ? getMachContext().getContext() : null;
        }
        if (pageInfoKey == null) {
            return;
        }

        // 记录默认的 PageInfoKey 和 cid，供 pd 使用
        mPageInfoKey = pageInfoKey;
        mCid = cid;

        // The page name comes from the key as given. Unlike pvStatistics, there is no
        // visible-Fragment lookup here.
        String key = AppUtil.generatePageInfoKey(pageInfoKey);

        Statistics.getChannel(CHANNEL_D).writePageView(key, cid, map);

    }

    /**
     * 手动上报PV并设置页面名，不开启自动PV
     *
     * @param cid         页面CID
     * @param Custom      上报参数
     * @param pageInfoKey 页面上下文对象，为空时使用当前容器的 Context
     */
    @JSMethod(methodName = "pvm")
    public void pvm(String cid, @androidx.annotation.Nullable MachMap Custom, @androidx.annotation.Nullable Object pageInfoKey) {
        // auto is false, so a manual PV is always committed and automatic PV is never enabled.
        pvStatistics(cid, Custom, false, pageInfoKey);
    }

    /**
     * 更新默认渠道的 tag
     *
     * @param tagName tag主名
     * @param Custom  数据对象 (完整数据)
     */
    @JSMethod(methodName = "setTag")
    public void setTag(String tagName, MachMap Custom) {
        if (TextUtils.isEmpty(tagName)) return;
        HashMap<String, Object> map = ConvertUtils.toHashMap(Custom);
        // The map replaces the tag's full data, as the method's own comment says.
        Statistics.getChannel().updateTag(tagName, map);
    }

    /**
     * 模块曝光上报
     *
     * @param cid    事件名称CID
     * @param bid    事件名称BID
     * @param Custom 上报参数
     */
    @JSMethod(methodName = "view")
    public void view(String cid, String bid, MachMap Custom) {
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(bid)) return;
        // The ad report uses the raw custom map, before the bundle fields are added below.
        reportAdEvent(cid, bid, "view", Custom);

        HashMap<String, Object> params = ConvertUtils.toHashMap(Custom);
        // Only view adds the bundle name and version; viewL, click and order send the map without
        // them.
        addCustomParams(params);

        // A null machine context gives a null page key source here. Unlike pv, no fallback key is
        // used.
        JudasManualManager.EventBuilder builder = JudasManualManager.createModelViewEvent(
                bid,
                cid,
                AppUtil.generatePageInfoKey(getMachContext() != null ? getMachContext().getContext() : null));
        builder.sendWithParams(params);
        builder.send();
    }

    /**
     * 列表页模块曝光上报（合并上报）
     *
     * @param cid    事件名称CID
     * @param bid    事件名称BID
     * @param Custom 上报参数
     */
    @JSMethod(methodName = "viewL")
    public void viewL(String cid, String bid, MachMap Custom) {
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(bid)) return;

        HashMap<String, Object> params = ConvertUtils.toHashMap(Custom);

        JudasManualManager.EventBuilder builder = JudasManualManager.createModelViewEvent(
                bid,
                cid,
                AppUtil.generatePageInfoKey(getMachContext() != null ? getMachContext().getContext() : null));
        // Merging is enabled only for the list variant; otherwise it matches view, without the ad
        // and bundle extras.
        builder.enableMerge();
        builder.sendWithParams(params);
        builder.send();
    }

    /**
     * 手动点击事件
     */
    @JSMethod(methodName = "click")
    public void click(String cid, String bid, MachMap Custom) {
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(bid)) return;
        reportAdEvent(cid, bid, "click", Custom);
        Context context = getMachContext() != null ? getMachContext().getContext() : null;
        HashMap<String, Object> map = ConvertUtils.toHashMap(Custom);
        JudasManualManager.EventBuilder clickEvent = JudasManualManager.createClickEvent(bid, cid, AppUtil.generatePageInfoKey(context));
        clickEvent.sendWithParams(map);
        clickEvent.send();
    }

    /**
     * 手动下单事件
     */
    @JSMethod(methodName = "order")
    public void order(String cid, String bid, MachMap Custom) {
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(bid)) return;
        Context context = getMachContext() != null ? getMachContext().getContext() : null;
        HashMap<String, Object> map = ConvertUtils.toHashMap(Custom);
        // The ad report reads the original MachMap, so its position relative to the conversion
        // does not change the result.
        reportAdEvent(cid, bid, "order", Custom);
        JudasManualManager.EventBuilder orderEvent = JudasManualManager.createOrderEvent(bid, cid, AppUtil.generatePageInfoKey(context));
        orderEvent.sendWithParams(map);
        orderEvent.send();
    }


    @JSMethod(methodName = "pd")
    public void pd(Object pageInfoKey, String cid) {
        // With no arguments, pd falls back to the key and cid stored by the latest pv or pvm call.
        // Before either runs, it returns without reporting.
        if (pageInfoKey == null) {
            pageInfoKey = mPageInfoKey;
        }
        if (pageInfoKey == null) {
            return;
        }
        // 未传 cid 时取 pv/pvm 记录的 cid
        if (cid == null) {
            cid = mCid;
        }
        if (cid == null) {
            return;
        }
        // Uses the same page builder as the manual PV in pvStatistics, with mode 1 instead of 0
        // and no custom parameters.
        JudasManualManager.newPageBuilder(cid, null, 1, pageInfoKey).commit();
    }

}
