/*
 * Holds the router's page-degrade state in a lazily created singleton: the scene-config switch for
 * parameter degrade, and a map from original page URL to a JSON refresh scheme.
 * setDegradeConfigSet builds that map from PageDegradeConfig entries, caches it and saves it as
 * JSON in DataBoard. getRefreshSchemeMap reads the saved copy back only when nothing is cached
 * yet.
 */
package com.meituan.banma.router.base.degrade;

import android.net.Uri;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.databoard.DataBoard;
import com.meituan.banma.sceneconfig.processor.SceneConfig;
import com.meituan.banma.sceneconfig.util.SceneConfigBinding;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageDegradeDataModel {
    private static final String TAG = "RoutePageDegradeDataModel";

    //单例

    public static class PageDegradeDataModelInstance {
        /**
         * Created when the holder class is first touched, which getInstance does, so class
         * initialisation yields one instance without explicit locking.
         */
        private static PageDegradeDataModel instance = new PageDegradeDataModel();

        private PageDegradeDataModelInstance() {}
    }


    @SceneConfig
    RouterParamDegrade paramDegrade;

    public static PageDegradeDataModel getInstance() {
        return PageDegradeDataModelInstance.instance;
    }

    private PageDegradeDataModel() {
        // Registers this instance with scene-config binding so paramDegrade can be filled from the
        // scene config; getRouterParamConfig covers the case where it is still null.
        SceneConfigBinding.bind(this);
    }

    //页面降级配置的存储key
    private static final String PAGE_DEGRADE_SCHEME_SET = "PEISONG_ACTION_DEGRADE_PAGE_DEGRADE_SCHEME_SET";

    /* Map<原始页面url,页面降级链接> */
    private Map<String, String> refreshSchemeMap;

    public Map<String, String> getRefreshSchemeMap() {

        // The map is cached after the first call even when empty, so later DataBoard changes are
        // seen only through setDegradeConfigSet, which replaces this field.
        if (refreshSchemeMap != null) return refreshSchemeMap;

        refreshSchemeMap = new HashMap<>();
        String conf = DataBoard.getInstance().getString(PAGE_DEGRADE_SCHEME_SET, "");

        if (conf == null || conf.isEmpty()) return refreshSchemeMap;

        try {
            Map<String, String> tmp = JsonUtils.fromJson(conf, Map.class);
            if (tmp != null && tmp.size() > 0) {
                refreshSchemeMap.putAll(tmp);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "fail to getRefreshSchemeMap " + conf + " " + e.getMessage());
        }

        return refreshSchemeMap;

    }

    public RouterParamDegrade getRouterParamConfig() {
        // Falls back to a default instance whose routerParamDegrade is 0, so isParamDegrade
        // returns false and parameter checks stay on.
        if (paramDegrade == null) {
            paramDegrade = new RouterParamDegrade();
        }
        return paramDegrade;
    }

    /* 页面参数降级开关 */
    public boolean isParamDegrade() {
        return getRouterParamConfig().routerParamDegrade == 1;
    }

    /**
     * 将降级页面配置拆解为代码可使用的格式存储
     */
    public void setDegradeConfigSet(List<PageDegradeConfig> list) {

        Map<String, String> map = new HashMap<>();

        for (PageDegradeConfig config : list) {

            String refreshScheme = convertRefreshScheme(config);
            LogUtils.d(TAG, "add refreshScheme " + config.originalTarget + " " + refreshScheme);
            // Keys are stored URL-decoded; when two entries decode to the same key, the later one
            // wins.
            map.put(Uri.decode(config.originalTarget), refreshScheme);

        }

        // The cache is replaced before saving, so a JSON failure below still leaves the new map in
        // memory.
        refreshSchemeMap = map;

        try {
            DataBoard.getInstance().putData(PAGE_DEGRADE_SCHEME_SET, JsonUtils.toJson(map));
        } catch (Exception e) {
            LogUtils.e(TAG, "setDegradeConfigSet failed on Json " + e.getMessage());
        }

    }

    /**
     * 单一配置，拼接成实际的refreshScheme
     */
    private String convertRefreshScheme(PageDegradeConfig config) {
        String alternativeTarget = config.alternativeTarget;
        //构造成refreshSchemeMap格式
        String data = null;

        try {
            data = JsonUtils.toJson(config.pageData);
        } catch (Exception e) {
            LogUtils.e(TAG, "convertRefreshScheme failed on Json " + e.getMessage());
        }

        return "{\"target\": "
                + "\"" + escapeJsonString(alternativeTarget) + "\""
                + "," + "\"pageType\": " +  config.pageType
                + "," + "\"data\":"
                + data
                + "}";

    }

    private static String escapeJsonString(String value) {
        if (value == null) return null;
        // Backslashes are doubled before quotes are escaped: a"b becomes a\"b. In the reverse
        // order the backslash added for the quote would be doubled too, giving a\\"b.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

}
