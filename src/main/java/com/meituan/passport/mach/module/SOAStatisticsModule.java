/*
 * Forwards page-view, page-disappear, module-click and module-view events from Mach Pro script
 * code to the Statistics channel. Each event payload gets the current bundle's name and version
 * added under its "custom" entry. A page view resolves a page key, either from the passed page
 * object, the Mach context, or the visible fragment of the home tab Activity. It records that key
 * and the cid in fields, so a later pd call with null arguments closes the same page. A page view
 * is written only when PageInfoManager has no cid for that key yet.
 */
package com.meituan.passport.mach.module;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.pageinfo.PageInfoManager;
import com.meituan.android.common.statistics.utils.AppUtil;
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

public class SOAStatisticsModule extends MPModule {

    /**
     * The page object and cid from the last page view that resolved a key; pd uses them when its
     * own arguments are null.
     */
    private Object mPageInfoKey;
    private String mCid;

    public SOAStatisticsModule(MPContext machContext) {
        super(machContext);
    }

    /**
     * Changes the caller's map in place. An existing "custom" Map gains the two bundle keys,
     * overwriting any with the same names, and any other "custom" value is replaced by a new map.
     * A null map, a missing context or a missing bundle returns the argument unchanged.
     */
    private Map<String, Object> addCustomParams(Map<String, Object> mapArg) {
        if (mapArg != null && getMachContext() != null && getMachContext().getBundle() != null) {
            MPBundle mPBundle = getMachContext().getBundle();
            if (mapArg.get("custom") instanceof Map) {
                Map map = (Map) mapArg.get("custom");
                map.put("mach_pro_bundle_name", mPBundle.getBundleName());
                map.put("mach_pro_bundle_version", mPBundle.getBundleVersion());
            } else {
                Map map = new HashMap();
                map.put("mach_pro_bundle_name", mPBundle.getBundleName());
                map.put("mach_pro_bundle_version", mPBundle.getBundleVersion());
                mapArg.put("custom", map);
            }
        }
        return mapArg;
    }

    private void addPvParams(Object pageObj, MachMap map) {
        if (map == null) {
            return;
        }
        if (pageObj instanceof android.app.Activity) {
            Activity activity = (Activity) pageObj;
            activity.getIntent().putExtras(ConvertUtils.toParcelable(map));
        }
    }

    /**
     * Resolves the object used for page keys. A null argument falls back to the Mach context's
     * Context.
     */
    private Object getPageInfoKey(Object pageObject) {
        Object pageInfoKey = pageObject;

        if (pageInfoKey == null) {
            if (getMachContext() != null) {
                pageInfoKey = getMachContext().getContext();
            }
        }
        if (pageInfoKey instanceof Activity) {
            Activity activity = (Activity) pageInfoKey;
            // The home tab Activity is a FragmentActivity whose fragments are the real pages, so
            // the first visible fragment becomes the key. If none is visible, the Activity itself
            // stays the key, and a null fragment list gives null.
            if (TextUtils.equals(activity.getComponentName().getClassName(), "com.sankuai.sailor.homepage.MainTabActivity")) {
                List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
                if (fragments == null) {
                    return null;
                }
                for (Fragment fragment : fragments) {
                    if (fragment.isVisible()) {
                        pageInfoKey = fragment;
                        break;
                    }
                }
            }
        }
        return pageInfoKey;
    }

    private boolean isHomeContainer(Object pageObject) {
        if (pageObject instanceof Activity) {
            Activity activity = (Activity) pageObject;
            if (TextUtils.equals(activity.getComponentName().getClassName(), "com.sankuai.sailor.homepage.MainTabActivity")) {
                return true;
            }
        }
        return false;
    }

    private void pvStatistics(String cid, @Nullable MachMap map, @Nullable Boolean isAutoInsert, @Nullable Object pageObject) {
        // An empty cid or an unresolved page key ends the call before any state is stored.
        if (TextUtils.isEmpty(cid)) {
            return;
        }
        Object pageInfoKey = getPageInfoKey(pageObject);
        if (pageInfoKey == null) {
            return;
        }

        // Both fields are set before the duplicate check below, so even a skipped page view
        // updates what pd will close.
        mPageInfoKey = pageInfoKey;
        mCid = cid;
        String pageKey = AppUtil.generatePageInfoKey(pageInfoKey);
        // A cid already registered for this page key means its view was recorded, so the event is
        // not written a second time.
        if (TextUtils.isEmpty(PageInfoManager.getInstance().getCid(pageKey))) {
            Map<String, Object> javaMap = ConvertUtils.toJavaMap(map);
            javaMap = addCustomParams(javaMap);
            Statistics.getChannel().writePageView(pageKey, cid, javaMap);
        }
    }

    @JSMethod(methodName = "click")
    public void click(String modelId, String targetCid, MachMap map) {
        if (TextUtils.isEmpty(modelId) || TextUtils.isEmpty(targetCid)) {
            return;
        }
        Map<String, Object> javaMap = ConvertUtils.toJavaMap(map);
        javaMap = addCustomParams(javaMap);
        Statistics.getChannel().writeModelClick(
                AppUtil.generatePageInfoKey(getMachContext() != null ? getMachContext().getContext() : null), modelId, javaMap, targetCid);
    }

    @JSMethod(methodName = "pd")
    public void pd(Object pageObject, String cid) {
        // Each null argument falls back to its stored value, and the event is dropped if either
        // one is still null. The page key sent here is String.valueOf of the page object.
        pageObject = pageObject == null ? mPageInfoKey : pageObject;
        if (pageObject == null) {
            return;
        }
        cid = cid == null ? mCid : cid;
        if (cid == null) {
            return;
        }
        Statistics.getChannel().writePageDisappear(String.valueOf(pageObject), cid);
    }

    @JSMethod(methodName = "pv")
    public void pv(String cid, @Nullable MachMap map, @Nullable Object pageObject) {
        pvStatistics(cid, map, true, pageObject);
    }

    @JSMethod(methodName = "pvm")
    public void pvm(String cid, @Nullable MachMap map, @Nullable Object pageObject) {
        pvStatistics(cid, map, false, pageObject);
    }

    @JSMethod(methodName = "view")
    public void view(String modelId, String targetCid, MachMap map) {
        if (TextUtils.isEmpty(modelId) || TextUtils.isEmpty(targetCid)) {
            return;
        }
        Map<String, Object> javaMap = ConvertUtils.toJavaMap(map);
        javaMap = addCustomParams(javaMap);
        Statistics.getChannel().writeModelView(
                AppUtil.generatePageInfoKey(getMachContext() != null ? getMachContext().getContext() : null), modelId, javaMap, targetCid);
    }
}
