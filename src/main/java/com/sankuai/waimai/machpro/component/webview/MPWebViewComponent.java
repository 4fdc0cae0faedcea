/*
 * Script-facing component that owns an MPWebView and maps attributes to view settings. It also
 * forwards page lifecycle events to script listeners and loads either an HTML string or bundled
 * HTML into the view. Loading can wait for the first layout. onAttachToParent registers a
 * LayoutCompleteListener, loadHtml records pendingHtmlLoad while layoutCompleted is false, and the
 * listener later completes the load. Before loading, the bridge script is placed right after the
 * page's opening head tag, and the result is base64-encoded for loadData. loadedHtml keeps the
 * last source so the same html string is not loaded again.
 */
package com.sankuai.waimai.machpro.component.webview;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import androidx.annotation.Keep;
import androidx.camera.camera2.internal.StringAndLoggingSteps;

import com.meituan.android.loader.impl.control.LogUtils2;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.ConvertUtils;
import com.sankuai.waimai.daltavo.util.MainThreadUtils;

public class MPWebViewComponent extends MPComponent {
    public MPWebView webView;
    public String html;
    /**
     * The html value at the last successful load. It is compared with html to skip reloading
     * identical sources.
     */
    public String loadedHtml;
    /**
     * These flags are set by addEventListener. The WebView clients dispatch an event only when its
     * flag is true.
     */
    public boolean loadingStartEnabled;
    public boolean loadingFinishEnabled;
    public boolean loadingErrorEnabled;
    public boolean loadingProgressEnabled;
    public boolean contentTerminateEnabled;
    public String bundleName;
    /**
     * True when a load was requested before layout finished. It is cleared once the deferred load
     * has been started.
     */
    public boolean pendingHtmlLoad = false;
    public boolean layoutCompleted = false;
    /**
     * When true, loadHtml waits until layoutCompleted is set by LayoutCompleteListener.
     */
    public boolean delayLoadUntilLayoutComplete = true; // 默认延迟加载



    public MPWebViewComponent(MPContext context) {
        super(context);
    }

    /**
     * Returns the named sub-bundle only when a primary bundle exists and bundleName is non-empty
     * and differs from the primary bundle's name. For example, primary "a" with bundleName "a"
     * returns null, and loadHtml then falls back to the primary bundle alone.
     */
    private MPBundle resolveSubBundle() {
        MPBundle bundle = mMachContext.getBundle();
        if (bundle != null && !TextUtils.isEmpty(bundleName) && !TextUtils.equals(bundle.getBundleName(), bundleName)) {
            return mMachContext.getSubBundle(bundleName);
        }
        return null;
    }

    /**
     * Last progress value seen by ComponentChromeClient, used to drop repeated values. It starts
     * at 0.
     */
    public int lastProgress = 0;

    /**
     * The base class registers the event first. The switch then sets the flag for the five page
     * events the WebView clients check; other names set no flag.
     */
    @Override
    public final void addEventListener(String event) {
        super.addEventListener(event);
        if (TextUtils.isEmpty(event)){
            return;
        }
        switch (event) {
            case "loadingStart":
                this.loadingStartEnabled = true;
                break;
            case "loadingFinish":
                this.loadingFinishEnabled = true;
                break;
            case "loadingError":
                this.loadingErrorEnabled = true;
                break;
            case "loadingProgress":
                this.loadingProgressEnabled = true;
                break;
            case "contentProcessDidTerminate":
                this.contentTerminateEnabled = true;
                break;
            default:
                break;
        }

    }

    /**
     * Params are converted to JSON text for sendEventToWeb, and null params are sent as JavaScript
     * null. If conversion or sending throws, the error is logged and the event is resent with null
     * params, so page listeners still fire.
     */
    @JSMethod(methodName = "sendEvent")
    @Keep
    public void sendEvent(String eventName, MachMap params) {
        MPWebView view = this.webView;
        try {
            if (params == null) {
                view.sendEventToWeb(eventName, null);
            } else {
                view.sendEventToWeb(eventName, ConvertUtils.toJson(params).toString());
            }
        } catch (Exception e) {
            LogUtils2.logDaltavoSdk("MPWebView sendEventToWeb error: " + e.getMessage());
            view.sendEventToWeb(eventName, null);
        }
    }

    /**
     * Both clients are wired back to this component. The bridge object is exposed to pages under
     * "Mach", the same global name the injected script fills in.
     */
    @Override
    public final View createView() {
        webView = new MPWebView(mMachContext.getContext());
        // 配置WebView
        WebViewClient webViewClient = new ComponentWebViewClient(this);
        webView.setWebViewClient(webViewClient);
        WebChromeClient webChromeClient = new ComponentChromeClient(this);
        webView.setWebChromeClient(webChromeClient);
        webView.addJavascriptInterface(new MPWebViewComponent.MachBridge(), "Mach");
        return webView;
    }

    public final class MachBridge {


    }

    /**
     * The payload shape is a one-element array holding one map with code, description and
     * failingUrl. This matches how loadingProgress wraps its single value.
     */
    public static void dispatchLoadingError(MPWebViewComponent component, int code, String description, String failingUrl) {
        MachMap detail = new MachMap();
        detail.put("code", code);
        detail.put("description", description);
        detail.put("failingUrl", failingUrl);

        MachArray params = new MachArray();
        params.add(detail);

        component.dispatchEvent("loadingError", params);
    }


    /**
     * The base class handles the attribute first. Apart from "html", "bundleName" and
     * "delayLoadUntilLayoutComplete", every key calls webView directly, so createView must already
     * have run.
     */
    @Override
    public final void updateAttribute(String key, Object value) {
        super.updateAttribute(key, value);
    if (TextUtils.isEmpty(key)){
        return;
    }
    switch (key) {
        case "html":
            // A missing value becomes empty text, which loadHtml logs and ignores.
            this.html = ConvertUtils.getString(value, "");
            loadHtml();
            break;
        case "opaque":
            boolean opaque = ConvertUtils.getBoolean(value);
            if (opaque) {
                webView.setBackgroundColor(Color.WHITE);
            } else {
                webView.setBackgroundColor(Color.TRANSPARENT);
            }
            break;
        case "showsHorizontalScrollIndicator":
            boolean showsHorizontalScrollIndicator = ConvertUtils.getBoolean(value);
            webView.setHorizontalScrollBarEnabled(showsHorizontalScrollIndicator);
            break;
        case "showsVerticalScrollIndicator":
            boolean showsVerticalScrollIndicator = ConvertUtils.getBoolean(value);
            webView.setVerticalScrollBarEnabled(showsVerticalScrollIndicator);
            break;
        case "scrollEnabled":
            boolean scrollEnabled = ConvertUtils.getBoolean(value);
            // Scrolling and both scrollbars switch together. A later scroll-indicator attribute
            // can still override the bars on their own.
            webView.setScrollEnable(scrollEnabled);
            webView.setVerticalScrollBarEnabled(scrollEnabled);
            webView.setHorizontalScrollBarEnabled(scrollEnabled);
            break;
        case "bounces":
            boolean bounces = ConvertUtils.getBoolean(value);
            if (bounces) {
                webView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
            } else {
                webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
            break;
        case "bundleName":
            this.bundleName = ConvertUtils.getString(value, "");
            // A bundleName change calls loadHtml, but if html itself is unchanged, the loadedHtml
            // check still skips the reload.
            loadHtml();
            break;
        case "webViewDebuggingEnabled":
            boolean enableDebug = ConvertUtils.getBoolean(value);
            webView.setWebViewDebuggingEnabled(enableDebug);
            break;
        case "delayLoadUntilLayoutComplete":
            boolean newValue = ConvertUtils.getBoolean(value);
            // Only a real change has an effect. Turning the delay off while a load is pending
            // forces layoutCompleted, so loadHtml runs now instead of waiting for the layout
            // listener.
            if (this.delayLoadUntilLayoutComplete != newValue) {
                this.delayLoadUntilLayoutComplete = newValue;
                LogUtils2.flushDaltavoLog("MPWebViewComponent", "Delay load until layout complete: " + this.delayLoadUntilLayoutComplete);

                // 如果关闭延迟加载，立即加载内容
                if (!this.delayLoadUntilLayoutComplete && this.pendingHtmlLoad && !TextUtils.isEmpty(html)) {
                    this.layoutCompleted = true; // 强制设置布局完成
                    loadHtml();
                    this.pendingHtmlLoad = false;
                }
            }
            break;
        // Any other value, including empty, selects LAYER_TYPE_NONE.
        case "androidLayerType":
            String layerType = ConvertUtils.getString(value, "");
            if (layerType.equals("hardware")) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else if (layerType.equals("software")) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } else {
                webView.setLayerType(View.LAYER_TYPE_NONE, null);
            }
            break;
        default:
            break;
    }
    }


    /**
     * Returns early when there is no view. With the delay on and layout not yet done, it only
     * records pendingHtmlLoad. Otherwise the work runs on the main thread and reads html at run
     * time, so the latest value is the one loaded.
     */
    public final void loadHtml() {
        if (this.webView == null) {
            return;
        }

        // 检查是否需要延迟加载
        if (delayLoadUntilLayoutComplete && !layoutCompleted) {
            pendingHtmlLoad = true;
            LogUtils2.flushDaltavoLog("MPWebViewComponent", "Layout not completed, defer HTML loading");
            return;
        }
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // An empty source ends the attempt and leaves loadedHtml unchanged, so a later
                // non-empty value will still load.
                if (TextUtils.isEmpty(html)) {
                    LogUtils2.logDaltavoSdk("MPWebViewComponent html is null");
                    return;
                }
                // 防止加载相同内容
                if (TextUtils.equals(html, loadedHtml)) {
                    LogUtils2.flushDaltavoLog("MPWebViewComponent", "Skip loading same content: " + html);
                    return;
                }

                String htmlContent = html;
                if (html.startsWith("assets://")) {
                    int suffix = html.lastIndexOf("/") + 1;
                    String tmpString = html.substring(suffix);
                    MPBundle subBundle = resolveSubBundle();
                    if (subBundle != null && subBundle.getHtmlMap() != null) {
                        htmlContent = subBundle.getHtmlMap().get(tmpString);
                    } else {
                        htmlContent = "";
                    }
                    if (TextUtils.isEmpty(htmlContent)) {
                        MPBundle primaryBundle = mMachContext.getBundle();
                        htmlContent = primaryBundle != null && primaryBundle.getHtmlMap() != null ? primaryBundle.getHtmlMap().get(tmpString) : "";
                    }
                    if (TextUtils.isEmpty(htmlContent)) {
                        LogUtils2.logDaltavoSdk("MPWebViewComponent htmlContent is null");
                        return;
                    }
                }


                try {
                    String postMessageScript = webView.getPostMessageScript();
                    if (!TextUtils.isEmpty(postMessageScript)) {
                        String scriptTag = "<script>" + postMessageScript + "</script>";

                        // 检查是否存在head标签
                        String headRegex = "(?i)<head(\\s[^>]*)?>";
                        // (?s) lets .* span newlines, so a head tag on any line matches, and (?i)
                        // also accepts <HEAD>. The optional group allows attributes, but <header>
                        // does not match because a letter follows "head".
                        if (htmlContent.matches("(?s).*" + headRegex + ".*")) {
                            // $0 puts the matched tag back, so the script lands right after it and
                            // ahead of the page's own head scripts. Only the first head tag
                            // changes. The script text must not contain $ or a backslash, because
                            // replaceFirst reads those as group references or escapes.
                            htmlContent = htmlContent.replaceFirst(headRegex, "$0" + scriptTag);
                        } else {
                            LogUtils2.logDaltavoSdk("MPWebViewComponent WebView组件传入的html缺少head标签。");
                        }
                    }
                } catch (Exception e) {
                    // When injection fails, the error is logged and the page still loads, just
                    // without the bridge.
                    StringAndLoggingSteps.logError(e, new StringBuilder("MPWebViewComponent Script injection failed: "));
                }

                // Base64 encoding spares loadData the percent-escaping of characters such as '#'
                // and '%' that plain data needs. getBytes uses the platform default charset, which
                // is UTF-8 on Android.
                String base64Html = Base64.encodeToString(htmlContent.getBytes(), Base64.NO_PADDING);
                webView.loadData(base64Html, "text/html", "base64");
                loadedHtml = html;

        LogUtils2.flushDaltavoLog("MPWebViewComponent",
                "HTML loaded after layout completion, webView size: " +
                        webView.getWidth() + "x" + webView.getHeight());
            }
        });
    }


    /**
     * With the delay on, this registers a fresh layout listener and marks existing html as pending
     * so the listener loads it. With the delay off, it treats layout as done and loads right away.
     */
    @Override
    public final void onAttachToParent() {
        super.onAttachToParent();
        if (delayLoadUntilLayoutComplete) {
            if (this.webView != null) {
                ViewTreeObserver vto = this.webView.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new LayoutCompleteListener(this));
            }
            // Pending is set even when this html was already loaded, for example on re-attach. The
            // loadedHtml check in loadHtml then skips the duplicate.
            if (!TextUtils.isEmpty(html)) {
                pendingHtmlLoad = true;
            }
        } else {
            layoutCompleted = true;
            if (!TextUtils.isEmpty(html)) {
                loadHtml();
            }
        }
    }


}
