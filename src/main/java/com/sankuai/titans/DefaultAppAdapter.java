/*
 * Supplies the web container with its default plugins, services, web view, title bar and download
 * rule, leaving app-specific pieces to subclasses through abstract hooks. The constructor builds
 * all plugin lists and the service manager once, so subclass hooks such as getAppPlugins,
 * getBusinessPlugins, getAppInfo and getDebugProxyUrl must work before the subclass's own fields
 * are initialized. getAppTitansPlugin then hands out those lists, filtered against the plugin
 * blacklist from ConfigManager each time they are asked for. canWebViewDownload checks a URL's
 * host against the deploy white list from the same config.
 */
package com.sankuai.titans;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.sankuai.titans.adapter.base.TitansServiceManager;
import com.sankuai.titans.adapter.base.observers.jsinject.JsInjectPlugin;
import com.sankuai.titans.adapter.base.observers.localId.LocalIdPlugin;
import com.sankuai.titans.adapter.base.observers.tail.BaseTailPlugin;
import com.sankuai.titans.adapter.base.observers.top.BaseTopPlugin;
import com.sankuai.titans.base.titlebar.BaseTitleBar;
import com.sankuai.titans.base.webkit.WebKitWebView;
import com.sankuai.titans.config.Config;
import com.sankuai.titans.config.ConfigManager;
import com.sankuai.titans.config.DebugSelector;
import com.sankuai.titans.config.Deploy;
import com.sankuai.titans.debug.adapter.TitansDebugManager;
import com.sankuai.titans.debug.adapter.plugin.ITitansDebugPlugin;
import com.sankuai.titans.debug.adapter.plugin.ITitansDebugPluginConfig;
import com.sankuai.titans.debug.adapter.plugin.JsInjectEntity;
import com.sankuai.titans.protocol.adaptor.IAppTitansInfo;
import com.sankuai.titans.protocol.adaptor.IAppTitansPlugin;
import com.sankuai.titans.protocol.adaptor.ITitansAppAdaptor;
import com.sankuai.titans.protocol.lifecycle.ITitansPlugin;
import com.sankuai.titans.protocol.lifecycle.annotation.TitansPlugin;
import com.sankuai.titans.protocol.services.ICookieService;
import com.sankuai.titans.protocol.services.IServiceManager;
import com.sankuai.titans.protocol.webcompat.IWebView;
import com.sankuai.titans.protocol.webcompat.elements.DynamicTitleBarElementEntity;
import com.sankuai.titans.protocol.webcompat.elements.DynamicTitleBarEntity;
import com.sankuai.titans.protocol.webcompat.elements.ITitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 提供 Titans 需要的信息：由子类实现主要接口，可以有默认实现
 * 包括主App一些信息、插件类 提供
 */
public abstract class DefaultAppAdapter implements ITitansAppAdaptor {

    /**
     * The application context is stored instead of the context passed in, and it is the one handed
     * to the service manager and to getAppCookieService.
     */
    private final Context mApplicationContext;
    /**
     * Order is fixed by the constructor: config, base top, JS inject and local id plugins, then
     * any debug plugins, then the subclass's app plugins.
     */
    private final List<ITitansPlugin> mTopPlugins;
    private final List<ITitansPlugin> mTailPlugins;

    /**
     * Holds whatever getBusinessPlugins returned, which may be null; getBusinessPlugins on the
     * plugin view passes null through unchanged.
     */
    private final Map<String, ITitansPlugin> mBusinessPlugins;
    private final IServiceManager mTitansServiceManager;

    /**
     * One static instance is shared by every adapter, and getDynamicTitleBar returns this same
     * object, so a change made by any caller is seen everywhere.
     */
    private static final DynamicTitleBarEntity sDynamicTitleBarEntity = new DynamicTitleBarEntity();

    static {
        // Builds a three-element bar: an image element with the back action on the left, a primary
        // centered text element, and an image element with the more action on the right.
        sDynamicTitleBarEntity.setHeight(48);
        sDynamicTitleBarEntity.setBorderWidth(0);
        DynamicTitleBarElementEntity leftElement = new DynamicTitleBarElementEntity();
        leftElement.setName("LL");
        leftElement.setType("image");
        leftElement.setContent("H5_Back");
        leftElement.setAction("back");
        leftElement.setWidth(0.15);
        leftElement.setPaddingTop(12);
        leftElement.setPaddingBottom(12);
        DynamicTitleBarElementEntity centerElement = new DynamicTitleBarElementEntity();
        centerElement.setName("main");
        centerElement.setType("text");
        centerElement.setPrimary(true);
        centerElement.setContent("示例");
        centerElement.setTextAlign("center");
        centerElement.setFontSize(18);
        centerElement.setFontColor("#222222");
        DynamicTitleBarElementEntity rightElement = new DynamicTitleBarElementEntity();
        rightElement.setName("RR");
        rightElement.setType("image");
        rightElement.setContent("");
        rightElement.setAction("more");
        rightElement.setWidth(0.15);
        rightElement.setPaddingTop(12);
        rightElement.setPaddingBottom(12);
        sDynamicTitleBarEntity.setElements(
                new DynamicTitleBarElementEntity[] {leftElement, centerElement, rightElement});
    }

    /**
     * Runs subclass hooks during super construction, so their implementations must not rely on
     * fields the subclass assigns in its own constructor.
     */
    public DefaultAppAdapter(Context context) {
        //增加 titans 内置需要的插件
        mApplicationContext = context.getApplicationContext();
        ITitansPlugin titansConfigPlugin = new TitansConfigPlugin();
        ITitansPlugin baseTopPlugin = new BaseTopPlugin();
        ITitansPlugin jsInjectPlugin = new JsInjectPlugin();
        ITitansPlugin localIdPlugin = new LocalIdPlugin();
        mTopPlugins = new ArrayList<>();
        mTopPlugins.add(titansConfigPlugin);
        mTopPlugins.add(baseTopPlugin);
        mTopPlugins.add(jsInjectPlugin);
        mTopPlugins.add(localIdPlugin);
        // Debug plugins are added only when the debug manager returns a plugin; otherwise the top
        // list has just the built-in and app plugins.
        ITitansDebugPlugin titansDebugPlugin = TitansDebugManager.getTitansDebugPlugin();
        if (titansDebugPlugin != null) {
            mTopPlugins.addAll(titansDebugPlugin.getDebugPlugin(new ITitansDebugPluginConfig() {
                @Override
                public boolean bitmapMonitorEnable() {
                    // getAppInfo is called each time this is asked, so it reflects the app info at
                    // that moment rather than at construction.
                    return getAppInfo().isDebugMode();
                }

                @Override
                public String getUUID() {
                    return DefaultAppAdapter.this.UUID();
                }

                @Override
                public String getProxyUrl() {
                    return getDebugProxyUrl();
                }

                @Override
                public List<JsInjectEntity> getDebugInjectList() {
                    //获取 debug 版本的注入文件配置
                    List<DebugSelector> debugJsInjectList = ConfigManager.getConfig().inject.debugJsInjectList;
                    // A missing or empty debug inject list yields null rather than an empty list.
                    if (debugJsInjectList == null || debugJsInjectList.size() == 0) {
                        return null;
                    }
                    List<JsInjectEntity> result = new ArrayList<>();
                    for (DebugSelector selector : debugJsInjectList) {
                        // Null selectors are skipped, so the result can be shorter than the config
                        // list; each kept entry copies label, labelId and script.
                        if (selector == null) {
                          continue;
                        }
                        JsInjectEntity entity = new JsInjectEntity();
                        entity.label = selector.label;
                        entity.labelId = selector.labelId;
                        entity.script = selector.script;
                        result.add(entity);
                    }
                    return result;
                }
            }));
        }
        // App plugins go after the built-in and debug ones, so they follow them in the list order.
        mTopPlugins.addAll(getAppPlugins(context));

        ITitansPlugin titansAppHookPlugin = new BaseTailPlugin();
        mTailPlugins = new ArrayList<>();
        mTailPlugins.add(titansAppHookPlugin);

        // Taken once here; later changes made by the subclass are not picked up.
        mBusinessPlugins = getBusinessPlugins(context);
        IAppTitansInfo appTitansInfo = getAppInfo();
        // A null app info counts as non-debug mode.
        boolean debugMode = appTitansInfo != null && appTitansInfo.isDebugMode();
        mTitansServiceManager = new TitansServiceManager(mApplicationContext, debugMode) {
            @Override
            public ICookieService getCookieService() {
                // getAppCookieService is called again on every request, so whether one cookie
                // service is reused depends on the subclass.
                return getAppCookieService(mApplicationContext);
            }
        };
    }

    @Override
    public boolean canWebViewDownload(String url) {
        // With no config, deploy section or white list, the empty list makes isWhiteHost return
        // false, so no download is allowed.
        Config config = ConfigManager.getConfig();
        List<String> white = Collections.emptyList();
        if (config != null && config.deploy != null && config.deploy.white != null) {
            white = config.deploy.white;
        }
        return isWhiteHost(url, white);
    }

    /** True when url's host is an entry of white or a subdomain of one, case ignored. */
    public static boolean isWhiteHost(String url, List<String> white) {
        // A URL without a host, such as a relative path, parses to a null host and is rejected.
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        int size = white.size();
        for (int i = 0; i < size; i++) {
            String domain = white.get(i).toLowerCase(Locale.ROOT);
            // For host m.a.com and entry a.com the suffix tested is .a.com, so it matches;
            // evila.com fails both tests. An entry written as .a.com matches only subdomains,
            // because a.com never equals .a.com.
            if (host.equals(domain) || host.endsWith(domain.startsWith(".") ? domain : "." + domain)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public DynamicTitleBarEntity getDynamicTitleBar() {
        return sDynamicTitleBarEntity;
    }

    @Override
    public IWebView getIWebView(Context context, String containerId) {
        // containerId is ignored; every call builds a new WebKit web view.
        return new WebKitWebView(context);
    }

    @Override
    public ITitleBar getTitleBar(Context context) {
        return new BaseTitleBar(context);
    }

    @NonNull
    @Override
    public IServiceManager getServiceManager() {
        return mTitansServiceManager;
    }

    @Override
    public IAppTitansPlugin getAppTitansPlugin() {
        // A new view object is returned on each call, and each of its methods reads the blacklist
        // again, so config changes apply on the next call.
        return new IAppTitansPlugin() {
            @NonNull
            @Override
            public List<ITitansPlugin> getTopPlugins() {
                List<String> appBlacklist = ConfigManager.getConfig().plugin.getBlackList();
                // 无黑名单
                if (appBlacklist == null || appBlacklist.size() == 0) {
                    // The internal list itself is returned, not a copy, so a caller that changes
                    // it changes the adapter's plugin list.
                    return mTopPlugins;
                }
                List<ITitansPlugin> plugins = new ArrayList<ITitansPlugin>();
                for (ITitansPlugin plugin : mTopPlugins) {
                    // Plugins are matched by their @TitansPlugin name, and kept ones stay in their
                    // original order.
                    TitansPlugin titansPlugin = plugin.getClass().getAnnotation(TitansPlugin.class);
                    if (!appBlacklist.contains(titansPlugin.name())) {
                        plugins.add(plugin);
                    }
                }
                return plugins;
            }

            @NonNull
            @Override
            public List<ITitansPlugin> getTailPlugins() {
                List<String> appBlacklist = ConfigManager.getConfig().plugin.getBlackList();
                // 无黑名单
                if (appBlacklist == null || appBlacklist.size() == 0) {
                    return mTailPlugins;
                }
                List<ITitansPlugin> plugins = new ArrayList<ITitansPlugin>();
                for (ITitansPlugin plugin : mTailPlugins) {
                    TitansPlugin titansPlugin = plugin.getClass().getAnnotation(TitansPlugin.class);
                    if (!appBlacklist.contains(titansPlugin.name())) {
                        plugins.add(plugin);
                    }
                }
                return plugins;
            }

            @Override
            public Map<String, ITitansPlugin> getBusinessPlugins() {
                List<String> appBlacklist = ConfigManager.getConfig().plugin.getBlackList();
                // 无黑名单或无业务插件
                if (appBlacklist == null || appBlacklist.size() == 0 || mBusinessPlugins == null) {
                    // Without a blacklist the stored map, or null, is returned as is.
                    return mBusinessPlugins;
                }
                // Kept entries keep their original keys in a new HashMap, which does not preserve
                // the insertion order of the stored map.
                Map<String, ITitansPlugin> plugins = new HashMap<>();
                for (Map.Entry<String, ITitansPlugin> pluginEntry : mBusinessPlugins.entrySet()) {
                    TitansPlugin titansPlugin = pluginEntry.getValue().getClass().getAnnotation(TitansPlugin.class);
                    if (!appBlacklist.contains(titansPlugin.name())) {
                        plugins.put(pluginEntry.getKey(), pluginEntry.getValue());
                    }
                }
                return plugins;
            }
        };
    }

    /**
     * app 级别的插件：提供共有（约定）机制的插件
     *
     * @param context 方便获取上下文
     * @return TopPlugin列表
     */
    public abstract List<ITitansPlugin> getAppPlugins(Context context);

    /**
     * 业务的插件：业务特殊处理
     *
     * @param context 方便获取上下文
     * @return BusinessPlugin Map
     */
    public abstract Map<String, ITitansPlugin> getBusinessPlugins(Context context);

    /**
     * 返回当前调试请求的 Proxy Url
     *
     * @return 调试请求地址
     */
    public abstract String getDebugProxyUrl();

    // Titans Core 运行信息
    public abstract String UUID();

    // 构建 App 级别的 Cookie 服务
    public abstract ICookieService getAppCookieService(Context application);
}
