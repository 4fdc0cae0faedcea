package com.sankuai.titans.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dianping.titans.js.BridgeManager;
import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.JsHandler;
import com.sankuai.meituan.serviceloader.ServiceLoader;
import com.sankuai.titans.base.titlebar.BaseTitleBar;
import com.sankuai.titans.base.webkit.WebKitWebView;
import com.sankuai.titans.protocol.adaptor.CookieChangeListener;
import com.sankuai.titans.protocol.adaptor.IAppTitansInfo;
import com.sankuai.titans.protocol.adaptor.IAppTitansInit;
import com.sankuai.titans.protocol.adaptor.ITitansAppAdaptor;
import com.sankuai.titans.protocol.context.ITitansContainerContext;
import com.sankuai.titans.protocol.context.ITitansWebPageContext;
import com.sankuai.titans.protocol.jsbridge.AbsJsHandler;
import com.sankuai.titans.protocol.lifecycle.IContainerLifeCycle;
import com.sankuai.titans.protocol.lifecycle.ITitansPlugin;
import com.sankuai.titans.protocol.lifecycle.IWebPageLifeCycle;
import com.sankuai.titans.protocol.lifecycle.WebOverrideUrlLoadingParam;
import com.sankuai.titans.protocol.lifecycle.WebUrlLoadParam;
import com.sankuai.titans.protocol.services.IContainerAdapter;
import com.sankuai.titans.protocol.services.IContainerProvider;
import com.sankuai.titans.protocol.services.ICookieService;
import com.sankuai.titans.protocol.services.statisticInfo.BridgeInfo;
import com.sankuai.titans.protocol.utils.SslErrorHandler;
import com.sankuai.titans.protocol.utils.WebResourceError;
import com.sankuai.titans.protocol.webcompat.IWebView;
import com.sankuai.titans.protocol.webcompat.elements.ILoadingViewTemplate;
import com.sankuai.titans.protocol.webcompat.elements.ITitleBar;
import com.sankuai.titans.protocol.webcompat.elements.ITitleBarUISettings;
import com.sankuai.titans.protocol.webcompat.jshost.OnActivityFinishListener;
import com.sankuai.titans.result.TitansPermissionUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The web container: it loads the web url named by its arguments (the container adapter's url
 * parameter, else "url") in a web view under a title bar, shows the loading view until the page
 * finishes, runs the app's plugins on the container's and the page's lifecycle, sets the cookie
 * service's cookies, and answers the page's bridge calls
 * (window.TitansBridge.postMessage('{"method":..,"args":..,"callbackId":..}')) through its own
 * handlers (AbsJsHandler), else BridgeManager. TitansWebActivity hosts one; other pages add one with newInstance.
 */
public class TitansFragment extends Fragment implements ITitansContainerContext, JsHost {

    public static final String BRIDGE_NAME = "TitansBridge";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<IContainerLifeCycle> containerLifeCycles = new ArrayList<>();
    private final List<IWebPageLifeCycle> webPageLifeCycles = new ArrayList<>();
    private IContainerAdapter containerAdapter;
    private Bundle params = new Bundle();
    private IWebView webView;
    private ITitleBar titleBar;
    private ILoadingViewTemplate loadingTemplate;
    private View loadingView;
    private BridgeManager bridgeManager;
    private final List<AbsJsHandler> titansHandlers = new ArrayList<>();

    /** A container for the given arguments (url and switches such as "notitlebar") and page choices. */
    public static TitansFragment newInstance(Bundle args, IContainerAdapter containerAdapter) {
        TitansFragment fragment = new TitansFragment();
        fragment.setArguments(args);
        fragment.containerAdapter = containerAdapter;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        Activity activity = requireActivity();
        containerLifeCycles.clear();
        webPageLifeCycles.clear();
        if (getArguments() != null) {
            params = getArguments();
        }
        if (containerAdapter == null) {
            containerAdapter = activity instanceof IContainerProvider ? ((IContainerProvider) activity).getIContainerAdapter() : null;
        }
        if (containerAdapter == null) {
            containerAdapter = new IContainerAdapter() {
            };
        }
        if (Titans.getAppAdaptor() == null) {
            // The app sets the container up through its registered init (once, on first use).
            for (IAppTitansInit init : ServiceLoader.loadAll(IAppTitansInit.class, null)) {
                init.init(activity.getApplicationContext());
            }
        }
        ITitansAppAdaptor adaptor = Titans.getAppAdaptor();
        List<ITitansPlugin> plugins = new ArrayList<>();
        if (adaptor != null && adaptor.getAppTitansPlugin() != null) {
            plugins.addAll(adaptor.getAppTitansPlugin().getTopPlugins());
            plugins.addAll(adaptor.getAppTitansPlugin().getTailPlugins());
        }
        String url = resolveUrl();

        FrameLayout root = new FrameLayout(activity);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        root.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (!"1".equals(param("notitlebar"))) {
            titleBar = containerAdapter.getTitleBar(activity);
            if (titleBar == null && adaptor != null) {
                titleBar = adaptor.getTitleBar(activity);
            }
            if (titleBar == null) {
                titleBar = new BaseTitleBar(activity);
            }
            titleBar.setOnBackClickListener(v -> {
                if (!onBackPressed()) {
                    activity.onBackPressed();
                }
            });
            ITitleBarUISettings settings = containerAdapter.getTitansUISettings();
            if (settings == null || settings.showShadowView()) {
                titleBar.getView().setElevation(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
            }
            column.addView(titleBar.getView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        FrameLayout content = new FrameLayout(activity);
        column.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        webView = adaptor == null ? null : adaptor.getIWebView(activity, url);
        if (webView == null) {
            webView = new WebKitWebView(activity);
        }
        webView.getView().setBackgroundColor(containerAdapter.getWebViewBackgroundColor(activity));
        content.addView(webView.getView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingTemplate = containerAdapter.getLoadingViewTemplate();
        if (loadingTemplate != null) {
            loadingView = loadingTemplate.inflateLoadingView(inflater);
            if (loadingView != null) {
                (loadingTemplate.isFullscreen() ? root : content).addView(loadingView,
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mainHandler.postDelayed(this::dismissLoading, loadingTemplate.getShowDuration());
            }
        }
        if (webView.getView() instanceof WebView) {
            setUpWebView((WebView) webView.getView(), adaptor == null ? null : adaptor.getAppInfo());
        }
        bridgeManager = new BridgeManager(this, null);

        final ICookieService cookieService = Titans.serviceManager().getCookieService();
        setCookies(cookieService);
        CookieChangeListener cookieChangeListener = new CookieChangeListener() {
            @Override
            public void updateCookies(HashMap<String, String> cookies) {
                Titans.setCookies(Titans.serviceManager().getCookieService(), cookies);
            }
        };
        for (ITitansPlugin plugin : plugins) {
            plugin.onTitansReady(Titans.getTitansContext());
            IContainerLifeCycle containerLifeCycle = plugin.getContainerLifeCycle();
            if (containerLifeCycle != null) {
                containerLifeCycles.add(containerLifeCycle);
            }
            IWebPageLifeCycle webPageLifeCycle = plugin.getWebPageLifeCycle();
            if (webPageLifeCycle != null) {
                webPageLifeCycles.add(webPageLifeCycle);
            }
        }
        for (IContainerLifeCycle lifeCycle : containerLifeCycles) {
            lifeCycle.onContainerCreated(this);
            lifeCycle.onCookieChange(this, cookieChangeListener);
        }
        if (!TextUtils.isEmpty(url)) {
            WebUrlLoadParam loadParam = new WebUrlLoadParam(url);
            boolean taken = false;
            for (IWebPageLifeCycle lifeCycle : webPageLifeCycles) {
                if (lifeCycle.onWebUrlLoad(pageContext(url), loadParam)) {
                    taken = true;
                    break;
                }
            }
            if (!taken) {
                webView.loadUrl(loadParam.getUrl());
            }
        }
        return root;
    }

    /** The web url: the argument the container adapter names, else "url". */
    private String resolveUrl() {
        String url = params.getString(containerAdapter.h5UrlParameterName());
        return TextUtils.isEmpty(url) ? params.getString("url") : url;
    }

    /** A switch given in the arguments. */
    private String param(String name) {
        return params.getString(name);
    }

    private void setCookies(ICookieService cookieService) {
        if (cookieService == null || cookieService.getSupportKeys() == null) {
            return;
        }
        HashMap<String, String> cookies = new HashMap<>();
        for (String key : cookieService.getSupportKeys()) {
            cookies.put(key, cookieService.getCookieValue(key));
        }
        Titans.setCookies(cookieService, cookies);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void setUpWebView(WebView view, IAppTitansInfo appInfo) {
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        if (appInfo != null) {
            if (appInfo.getFileAccess() != null) {
                settings.setAllowFileAccess(appInfo.getFileAccess().isFileAccessAllowed());
                settings.setAllowFileAccessFromFileURLs(appInfo.getFileAccess().isFileAccessFromFileUrlsAllowed());
                settings.setAllowUniversalAccessFromFileURLs(appInfo.getFileAccess().isUniversalAccessFromFileURLSAllowed());
            }
            settings.setGeolocationEnabled(appInfo.geolocationEnable());
            if (!TextUtils.isEmpty(appInfo.appUa())) {
                settings.setUserAgentString(settings.getUserAgentString() + " " + appInfo.appUa());
            }
        }
        view.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        view.setWebViewClient(new ContainerWebViewClient());
        view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (titleBar != null) {
                    titleBar.setTitleText(title);
                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                callback.invoke(origin, appInfo != null && appInfo.geolocationEnable(), false);
            }
        });
    }

    private ITitansWebPageContext pageContext(final String url) {
        return new ITitansWebPageContext() {
            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public ITitansContainerContext getContainerContext() {
                return TitansFragment.this;
            }
        };
    }

    /** Runs one bridge call of the page on the main thread. */
    void invokeBridge(String message) {
        try {
            JSONObject call = new JSONObject(message);
            String method = call.optString("method");
            Object args = call.opt("args");
            Titans.serviceManager().getStatisticsService().reportBridgeInfo(new BridgeInfo()
                    .setMethod(method)
                    .setPageUrl(getUrl())
                    .setSource("web")
                    .setContainerName(getClass().getSimpleName()));
            AbsJsHandler handler = AbsJsHandler.create(method);
            if (handler == null) {
                bridgeManager.invoke(method, args == null ? null : args.toString(), call.optString("callbackId", null), JsHandler.Source.WEB);
                return;
            }
            JsBean jsBean = new JsBean();
            jsBean.callbackId = call.optString("callbackId", null);
            jsBean.argsJson = args instanceof JSONObject ? (JSONObject) args : new JSONObject();
            jsBean.args = jsBean.argsJson.toString();
            handler.setJsHost(this);
            handler.setJsBean(jsBean);
            titansHandlers.add(handler);
            handler.exec();
        } catch (JSONException e) {
            Titans.serviceManager().getStatisticsService().reportClassError(getClass().getName(), "bad bridge message", e);
        }
    }

    private final class Bridge {
        @JavascriptInterface
        public void postMessage(final String message) {
            mainHandler.post(() -> {
                if (isAdded()) {
                    invokeBridge(message);
                }
            });
        }
    }

    private final class ContainerWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            WebOverrideUrlLoadingParam param = new WebOverrideUrlLoadingParam(url);
            for (IWebPageLifeCycle lifeCycle : webPageLifeCycles) {
                if (lifeCycle.onWebOverrideUrlLoading(pageContext(url), param)) {
                    return true;
                }
            }
            if (!url.equals(param.getUrl())) {
                view.loadUrl(param.getUrl());
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            for (IWebPageLifeCycle lifeCycle : webPageLifeCycles) {
                lifeCycle.onWebPageStarted(pageContext(url), url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            for (IWebPageLifeCycle lifeCycle : webPageLifeCycles) {
                lifeCycle.onWebPageFinish(pageContext(url));
            }
            dismissLoading();
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            for (IWebPageLifeCycle lifeCycle : webPageLifeCycles) {
                lifeCycle.onWebReceivedError(pageContext(failingUrl), failingUrl, errorCode, description);
            }
            if (titleBar != null && containerAdapter.isShowTitleBarOnReceivedError()) {
                titleBar.getView().setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, android.webkit.WebResourceError error) {
            WebResourceError resourceError = new WebResourceError(error.getErrorCode(), error.getDescription());
            for (IWebPageLifeCycle lifeCycle : webPageLifeCycles) {
                lifeCycle.onWebReceivedError(pageContext(view.getUrl()), request, resourceError);
            }
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
            for (IWebPageLifeCycle lifeCycle : webPageLifeCycles) {
                lifeCycle.onWebReceivedHttpError(pageContext(view.getUrl()), request, response);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, android.webkit.SslErrorHandler handler, SslError error) {
            SslErrorHandler errorHandler = new SslErrorHandler(handler);
            for (IWebPageLifeCycle lifeCycle : webPageLifeCycles) {
                if (lifeCycle.onWebReceivedSslError(pageContext(view.getUrl()), errorHandler, error)) {
                    return;
                }
            }
            handler.cancel();
        }
    }

    @Override
    public void dismissLoading() {
        if (loadingView != null && loadingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
            loadingView = null;
            loadingTemplate.onDismiss();
        }
    }

    @Override
    public IWebView getWebView() {
        return webView;
    }

    @Override
    public ITitleBar getTitleBar() {
        return titleBar;
    }

    @Override
    public String getUrl() {
        return webView == null ? null : webView.getUrl();
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void loadJs(String js) {
        final String script = js.startsWith("javascript:") ? js.substring("javascript:".length()) : js;
        mainHandler.post(() -> {
            if (webView != null) {
                webView.evaluateJavascript(script);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        for (IContainerLifeCycle lifeCycle : containerLifeCycles) {
            lifeCycle.onContainerStart(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (IContainerLifeCycle lifeCycle : containerLifeCycles) {
            lifeCycle.onContainerResume(this);
        }
    }

    @Override
    public void onPause() {
        for (IContainerLifeCycle lifeCycle : containerLifeCycles) {
            lifeCycle.onContainerPause(this);
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        for (IContainerLifeCycle lifeCycle : containerLifeCycles) {
            lifeCycle.onContainerStop(this);
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        for (IContainerLifeCycle lifeCycle : containerLifeCycles) {
            lifeCycle.onContainerDestroy(this);
        }
        mainHandler.removeCallbacksAndMessages(null);
        if (bridgeManager != null) {
            bridgeManager.destory();
        }
        for (AbsJsHandler handler : titansHandlers) {
            handler.onDestroy();
        }
        titansHandlers.clear();
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (bridgeManager != null) {
            bridgeManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TitansPermissionUtil.onRequestPermissionsResult(requestCode, grantResults);
    }

    /** Goes back in the page's history; false when there is none (the host handles back then). */
    public boolean onBackPressed() {
        if (webView != null && webView.getView() instanceof WebView && ((WebView) webView.getView()).canGoBack()) {
            ((WebView) webView.getView()).goBack();
            return true;
        }
        return false;
    }

    /** The page's finish listener (null when it has none). */
    OnActivityFinishListener getActivityFinishListener() {
        return containerAdapter == null ? null : containerAdapter.getActivityFinishListener();
    }
}
