/*
 * Supplies the app-specific answers the Titans web container asks for. The constructor fills the
 * allowed scheme set, builds the ordered top and tail plugin lists, and creates the service
 * manager on the application context. A static block builds one shared dynamic title bar. The
 * appInfo object reports app identity, user agent, CDN domains and file-access flags, reading the
 * flags from StorageManager on each call. Config is fetched through configOption at the time of
 * each query, and getAppTitansPlugin filters the plugin lists against the config blacklist every
 * time a list is requested.
 */
package com.sankuai.sailor.infra.contianer.knb.titans;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dianping.monitor.MonitorHelper;
import com.dianping.titans.offline.OfflineInitConfig;
import com.meituan.android.singleton.RawCallFactoryRegistry;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.sailor.infra.contianer.knb.utils.KnbEnvUtils;
import com.sankuai.sailor.infra.provider.ProviderRegistry;
import com.sankuai.titans.DefaultAppAdapter;
import com.sankuai.titans.StorageManager;
import com.sankuai.titans.TitansConfigPlugin;
import com.sankuai.titans.adapter.base.observers.jsinject.JsInjectPlugin;
import com.sankuai.titans.adapter.base.observers.localId.LocalIdPlugin;
import com.sankuai.titans.adapter.base.observers.tail.BaseTailPlugin;
import com.sankuai.titans.adapter.base.observers.top.BaseTopPlugin;
import com.sankuai.titans.base.titlebar.BaseTitleBar;
import com.sankuai.titans.base.webkit.WebKitWebView;
import com.sankuai.titans.config.Config;
import com.sankuai.titans.config.ConfigManager;
import com.sankuai.titans.config.DebugSelector;
import com.sankuai.titans.debug.adapter.TitansDebugManager;
import com.sankuai.titans.debug.adapter.plugin.ITitansDebugPlugin;
import com.sankuai.titans.debug.adapter.plugin.ITitansDebugPluginConfig;
import com.sankuai.titans.debug.adapter.plugin.JsInjectEntity;
import com.sankuai.titans.offline.titans.adapter.plugin.TitansOfflinePlugin;
import com.sankuai.titans.protocol.adaptor.CookieChangeListener;
import com.sankuai.titans.protocol.adaptor.IAppTitansInfo;
import com.sankuai.titans.protocol.adaptor.IAppTitansPlugin;
import com.sankuai.titans.protocol.adaptor.IFileAccess;
import com.sankuai.titans.protocol.adaptor.ITitansAppAdaptor;
import com.sankuai.titans.protocol.lifecycle.ITitansPlugin;
import com.sankuai.titans.protocol.lifecycle.annotation.TitansPlugin;
import com.sankuai.titans.protocol.services.IServiceManager;
import com.sankuai.titans.protocol.utils.AppUtils;
import com.sankuai.titans.protocol.webcompat.IWebView;
import com.sankuai.titans.protocol.webcompat.elements.DynamicTitleBarElementEntity;
import com.sankuai.titans.protocol.webcompat.elements.DynamicTitleBarEntity;
import com.sankuai.titans.protocol.webcompat.elements.ITitleBar;
import com.sankuai.titans.proxy.nativeretry.NativeRetryPlugin;
import com.sankuai.titans.proxy.shark.SharkPlugin;
import com.sankuai.waimai.router.Router;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TitansAppAdaptor implements ITitansAppAdaptor {
    /**
     * Static, so every adaptor returns the same entity; the static block below fills it.
     */
    public static final DynamicTitleBarEntity dynamicTitleBar = new DynamicTitleBarEntity();
    /**
     * Filled in the constructor. getSchemeWhiteSet returns this very set, not a copy.
     */
    public final SchemeWhiteSet schemeWhiteSet = new SchemeWhiteSet();
    /**
     * Holds plugin objects in registration order. getTopPlugins casts each entry to ITitansPlugin
     * and reads its TitansPlugin annotation name, so every entry must implement the interface and
     * carry the annotation.
     */
    public final ArrayList topPlugins;
    public final ArrayList tailPlugins;
    /**
     * appInfo and the offline and debug configs read this field only when their methods are
     * called, which is after the constructor has assigned it.
     */
    public final Context context;
    /**
     * Built on the application context and returned by getServiceManager.
     */
    public final TitansServiceManagerImpl serviceManager;
    public final IAppTitansInfo appInfo = new IAppTitansInfo() {
        // Each flag is true only when the stored value is exactly "1"; a missing key falls back to
        // null, which gives false.
        private final IFileAccess fileAccess = new IFileAccess() {
            @Override
            public final boolean isFileAccessAllowed() {
                return "1".equals(getStorageValue(TitansAppAdaptor.this, context, "isAllowFileAccess", null));
            }

            @Override
            public final boolean isFileAccessFromFileUrlsAllowed() {
                return "1".equals(getStorageValue(TitansAppAdaptor.this, context, "isAllowFileAccessFromFileURLs", null));
            }

            @Override
            public final boolean isUniversalAccessFromFileURLSAllowed() {
                return "1".equals(getStorageValue(TitansAppAdaptor.this, context, "isAllowUniversalAccessFromFileURLs", null));
            }
        };

        // Filled lazily by CDNDomain the first time it is called.
        private final HashSet cdnDomains = new HashSet();

        @Override
        public final boolean geolocationEnable() {
            // Read from the "webview" config on each call, so a config update changes the answer.
            return configOption().switcher.allowGeolocation;
        }

        @Override
        public final Set<String> CDNDomain() {
            // The two domains are added only while the set is empty; later calls return the same
            // filled set.
            if (cdnDomains.size() == 0) {
                cdnDomains.add(".portal-static.example");
                cdnDomains.add(".reviews-files.example");
            }
            return cdnDomains;
        }

        @Override
        public final String appName() {
            return "SailorCourier";
        }

        @Override
        public final boolean usingSlowDraw() {
            return false;
        }

        @Override
        public final String appUa() {
            // For package "com.example.app" at version "1.2.0", this gives
            // "SailorCourier/com.example.app/1.2.0".
            return "SailorCourier/" + AppUtils.getPackageName(context) + "/" + AppUtils.getVersionName(context);
        }

        @Override
        public final boolean isDebugMode() {
            return false;
        }

        @Override
        public final String titansAppId() {
            // The offline plugin's getAppId returns this same value.
            return "YOUR_TITANS_APP_ID";
        }

        @Override
        public final IFileAccess getFileAccess() {
            return fileAccess;
        }

        @Override
        public Set<String> getSchemeWhiteSet() {
            return schemeWhiteSet;
        }
    };

    public TitansAppAdaptor(Context context) {
        // Fixed schemes are added first and provider defaults after; since this is a set, a
        // repeated scheme is kept once.
        schemeWhiteSet.add("tel");
        schemeWhiteSet.add("sms");
        schemeWhiteSet.add("geo");
        schemeWhiteSet.add("mailto");
        schemeWhiteSet.add("imeituan");
        schemeWhiteSet.add("meituanpayment");
        schemeWhiteSet.add("weixin");
        schemeWhiteSet.add("mqqapi");
        schemeWhiteSet.add("alipay");
        schemeWhiteSet.add("alipays");
        schemeWhiteSet.add("mttower");
        schemeWhiteSet.add("wtloginmqq");
        schemeWhiteSet.add("qqmap");
        schemeWhiteSet.add("bizmeituan");
        schemeWhiteSet.add("baidumap");
        schemeWhiteSet.add("iosamap");
        schemeWhiteSet.add("comgooglemaps");
        schemeWhiteSet.add("paesuperbank");
        schemeWhiteSet.add("meituanwaimai");
        schemeWhiteSet.add("market");
        schemeWhiteSet.add("dianping");
        schemeWhiteSet.add("mobike");
        schemeWhiteSet.add("yoda");

        // Runs before this.context is assigned, so nothing here may rely on that field.
        schemeWhiteSet.addAll(ProviderRegistry.getInstance().getActivityProvider().getDefaultList());


        this.context = context;
        BaseTopPlugin topFuncPlugin = new BaseTopPlugin();
        JsInjectPlugin jsInjectPlugin = new JsInjectPlugin();
        NativeRetryPlugin nativeRetryPlugin = new NativeRetryPlugin();
        SharkPlugin sharkPlugin = new SharkPlugin();
        // The offline config answers each query at call time from environment helpers. It returns
        // no channel and reports non-debug mode.
        TitansOfflinePlugin offlinePlgin = new TitansOfflinePlugin(new OfflineInitConfig() {
            @Override
            public String getAppId() {
                return appInfo.titansAppId();
            }

            @Override
            public String getUUID() {
                return KnbEnvUtils.getUuid();
            }

            @Override
            public String getUserId() {
                return KnbEnvUtils.getUserId();
            }

            @Override
            public int getCatId() {
                return 515;
            }

            @Override
            public String getCityId() {
                return KnbEnvUtils.getCityId();
            }

            @Override
            public String getChannel() {
                return null;
            }

            @Override
            public boolean isDebug() {
                return false;
            }

            @Nullable
            @Override
            public RawCall.Factory getCallFactory() {
                // Network calls for the offline plugin use the registry's default raw call
                // factory.
                return RawCallFactoryRegistry.getDefault();
            }
        });
        LocalIdPlugin localIdPlugin = new LocalIdPlugin();
        TitansConfigPlugin configPlugin = new TitansConfigPlugin();

        TitansBaseTopPlugin titansBaseTopPlugin = new TitansBaseTopPlugin();
        // The final top order is: config, top function, JS inject, base top, router-found
        // KnbTitansPlugin services, debug plugins if present, then offline, native retry, shark
        // and local id. getTopPlugins keeps this order.
        topPlugins = new ArrayList();
        topPlugins.add(configPlugin);
        topPlugins.add(topFuncPlugin);
        topPlugins.add(jsInjectPlugin);
        topPlugins.add(titansBaseTopPlugin);

        // 插件化支持
        List<KnbTitansPlugin> knbPlugins = Router.getAllServices(KnbTitansPlugin.class);
        // The discovered services are appended only when the list is non-empty.
        if (!MonitorHelper.isListEmpty(knbPlugins)) {
            topPlugins.addAll(knbPlugins);
        }

        ITitansDebugPlugin titansDebugPlugin = TitansDebugManager.getTitansDebugPlugin();
        // Debug plugins are added only when the debug manager provides a plugin.
        if (titansDebugPlugin != null) {
            topPlugins.addAll(titansDebugPlugin.getDebugPlugin(new ITitansDebugPluginConfig() {
                @Override
                public List<JsInjectEntity> getDebugInjectList() {
                    // A null or empty list returns null. Null entries are skipped, so [a, null, b]
                    // yields two entities carrying each selector's label, label id and script.
                    List<DebugSelector> inject = configOption().inject.debugJsInjectList;
                    if (inject == null || inject.size() == 0) {
                        return null;
                    }
                    ArrayList<JsInjectEntity> injectEntities = new ArrayList<>();
                    for (DebugSelector debugSelector : inject) {
                        if (debugSelector == null) {
                            continue;
                        }
                        JsInjectEntity injectEntity = new JsInjectEntity();
                        injectEntity.label = debugSelector.label;
                        injectEntity.labelId = debugSelector.labelId;
                        injectEntity.script = debugSelector.script;
                        injectEntities.add(injectEntity);
                    }
                    return injectEntities;
                }

                @Override
                public String getUUID() {
                    return KnbEnvUtils.getUuid();
                }

                @Override
                public boolean bitmapMonitorEnable() {
                    return false;
                }

                @Override
                public String getProxyUrl() {
                    // The proxy URL comes from the "set_proxy" storage key, with "" when it is
                    // absent.
                    return getStorageValue(TitansAppAdaptor.this, context, "set_proxy", "");
                }
            }));
        }

        topPlugins.add(offlinePlgin);
        topPlugins.add(nativeRetryPlugin);
        topPlugins.add(sharkPlugin);
        topPlugins.add(localIdPlugin);
        // The tail list holds only the base tail plugin.
        tailPlugins = new ArrayList();
        BaseTailPlugin baseTailPlugin = new BaseTailPlugin();
        tailPlugins.add(baseTailPlugin);

        Context appContext = context.getApplicationContext();
        // The application context serves as both the manager's context and the cookie context.
        serviceManager = new TitansServiceManagerImpl(appContext, appContext);
    }

    static {
        // The bar is 48 tall with no border and has three elements: a left back image, a centered
        // primary title text, and a right image bound to the "more" action whose content is empty.
        // Each side element takes 0.15 of the width and has 12 of padding above and below.
        dynamicTitleBar.setHeight(48);
        dynamicTitleBar.setBorderWidth(0);
        DynamicTitleBarElementEntity[] elements = new DynamicTitleBarElementEntity[3];
        DynamicTitleBarElementEntity ll = new DynamicTitleBarElementEntity();
        ll.setName("LL");
        ll.setType("image");
        ll.setContent("H5_Back");
        ll.setAction("back");
        ll.setWidth(0.15);
        ll.setPaddingTop(12);
        ll.setPaddingBottom(12);
        elements[0] = ll;
        DynamicTitleBarElementEntity main = new DynamicTitleBarElementEntity();
        main.setName("main");
        main.setType("text");
        main.setPrimary(true);
        main.setContent("示例");
        main.setTextAlign("center");
        main.setFontSize(18);
        main.setFontColor("#222222");
        elements[1] = main;
        DynamicTitleBarElementEntity rr = new DynamicTitleBarElementEntity();
        rr.setName("RR");
        rr.setType("image");
        rr.setContent("");
        rr.setAction("more");
        rr.setWidth(0.15);
        rr.setPaddingTop(12);
        rr.setPaddingBottom(12);
        elements[2] = rr;
        dynamicTitleBar.setElements(elements);
    }

    public static Config configOption() {
        // A fresh config lookup happens on every call; a new Config is passed as the default for
        // when no "webview" entry is found.
        return ConfigManager.getConfig("webview", Config.class, new Config());
    }

    public static String getStorageValue(TitansAppAdaptor adaptor, Context context, String key,
            String defaultValue) {
        // A null stored value returns defaultValue; any non-null value, even an empty one, is
        // returned as stored.
        String value = StorageManager.getInstance(context).getValue(key);
        return value == null ? defaultValue : value;
    }

    /**
     * A URL may download if its host is a white entry or a subdomain of one, case ignored.
     * url must be non-null.
     */
    @Override
    public final boolean canWebViewDownload(String url) {
        Config config = configOption();
        // A null config, deploy section or white list each fall back to an empty list instead of
        // throwing.
        List<String> list =
                (config == null || config.deploy == null || config.deploy.white == null)
                        ? Collections.<String>emptyList()
                        : config.deploy.white;
        return DefaultAppAdapter.isWhiteHost(url, list);
    }

    @Override
    public final IAppTitansInfo getAppInfo() {
        return appInfo;
    }

    @Override
    public final IAppTitansPlugin getAppTitansPlugin() {
        return new IAppTitansPlugin() {
            @Override
            @NonNull
            public List<ITitansPlugin> getTopPlugins() {
                // The blacklist is read fresh on each call. Any plugin whose TitansPlugin name
                // appears in it is dropped, and the rest come back in a new list, so callers
                // cannot change topPlugins.
                List<String> blackList = ConfigManager.getConfig().plugin.getBlackList();
                ArrayList<ITitansPlugin> plugins = new ArrayList<>();
                for (final ITitansPlugin t : (ArrayList<ITitansPlugin>) topPlugins) {
                    TitansPlugin titansPlugin =
                            t.getClass().getAnnotation(TitansPlugin.class);
                    String name = titansPlugin.name();
                    if (blackList != null && blackList.contains(name)) {
                        continue;
                    }
                    plugins.add(t);
                }
                return plugins;
            }

            @Override
            @NonNull
            public List<ITitansPlugin> getTailPlugins() {
                // This follows the same filter as getTopPlugins, applied to the tail list.
                List<String> blackList = ConfigManager.getConfig().plugin.getBlackList();
                ArrayList<ITitansPlugin> plugins = new ArrayList<>();
                for (final ITitansPlugin t : (ArrayList<ITitansPlugin>) tailPlugins) {
                    TitansPlugin titansPlugin =
                            t.getClass().getAnnotation(TitansPlugin.class);
                    String name = titansPlugin.name();
                    if (blackList != null && blackList.contains(name)) {
                        continue;
                    }
                    plugins.add(t);
                }
                return plugins;
            }

            @Override
            public Map<String, ITitansPlugin> getBusinessPlugins() {
                List<String> blackList = ConfigManager.getConfig().plugin.getBlackList();
                Map<String, ITitansPlugin> mBusinessPlugins = new HashMap<>();
                HashMap<String, ITitansPlugin> plugins = new HashMap<>();
                for (Map.Entry<String, ITitansPlugin> t : mBusinessPlugins.entrySet()) {
                    TitansPlugin titansPlugin =
                            t.getValue().getClass().getAnnotation(TitansPlugin.class);
                    String name = titansPlugin == null ? "unknown" : titansPlugin.name();
                    if (blackList != null && blackList.contains(name)) {
                        continue;
                    }
                    plugins.put(t.getKey(), t.getValue());
                }
                return plugins;
            }
        };
    }

    @Override
    public final DynamicTitleBarEntity getDynamicTitleBar() {
        // The shared static bar is returned, so a change made through it is seen by every
        // container.
        return dynamicTitleBar;
    }

    @Override
    public final IWebView getIWebView(Context context, String url) {
        // Each call builds a new WebKitWebView on the caller's context.
        return new WebKitWebView(context);
    }

    @Override
    @NonNull
    public IServiceManager getServiceManager() {
        return serviceManager;
    }

    @Override
    public final ITitleBar getTitleBar(Context context) {
        // A new title bar is built per call, and its four corner buttons all get the same text
        // color.
        BaseTitleBar titleBar = new BaseTitleBar(context);
        titleBar.getTitleLLBtn().setTextColor(-16777216);
        titleBar.getTitleLRBtn().setTextColor(-16777216);
        titleBar.getTitleRLBtn().setTextColor(-16777216);
        titleBar.getTitleRRBtn().setTextColor(-16777216);
        return titleBar;
    }

    @Override
    public final void onCookieChange(CookieChangeListener changeListener) {
    }
}
