/*
 * WebView subclass that applies fixed settings when constructed and holds a script that installs a
 * window.Mach event bus in the page. It pushes native events into the page as "machEvent" DOM
 * events. The component injects getPostMessageScript into the HTML it loads. Pages then call
 * Mach.on to receive events from sendEventToWeb, and Mach.sendEvent to reply through
 * window.Mach.postMessage when that is a function. Once destroyed is set, no further events are
 * sent. Touch moves can be suppressed to turn off scrolling.
 */
package com.sankuai.waimai.machpro.component.webview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.camera.camera2.interop.RemoveViewOrRunScriptTask;

import com.sankuai.waimai.machpro.DaltaVoManager;
import com.sankuai.waimai.daltavo.util.MainThreadUtils;

public class MPWebView extends WebView {
    public static final int DEFAULT_CODE = 0;
    /**
     * Set by destroy. sendEventToWeb checks it so no script is queued on a torn-down view.
     */
    public boolean destroyed = false;
    public String postMessageScript;
    /**
     * When false, onTouchEvent drops ACTION_MOVE events, so drags don't scroll the page.
     */
    public boolean scrollEnabled = true;
    /**
     * Mirrors the last client passed to setWebChromeClient, null included, so destroy can notify
     * it.
     */
    public WebChromeClient chromeClient;
    public MPWebView(Context context) {
        super(context);
        initWebView();
    }

    public MPWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public MPWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }


    /**
     * Every constructor calls this. The bridge script is guarded by window.Mach._initialized, so
     * injecting it twice into one page has no further effect. Mach.on returns an unsubscribe
     * function, and Mach.off without a callback clears every listener for that name.
     */
    public final void initWebView() {
        // 注入到页面中的 Mach 事件桥脚本
        this.postMessageScript = "(function() {" +
                "  if (typeof window.Mach === 'undefined') {" +
                "    window.Mach = {};" +
                "  }" +
                "  " +
                "  if (typeof window.Mach._initialized === 'undefined') {" +
                "    var eventListeners = {};" +
                "    " +
                "    window.Mach.sendEvent = function(eventName, params) {" +
                "      if (typeof window.Mach.postMessage === 'function') {" +
                "        window.Mach.postMessage(JSON.stringify({" +
                "          eventName: eventName," +
                "          params: params" +
                "        }));" +
                "      } else {" +
                "        console.error('window.Mach.postMessage is not available');" +
                "      }" +
                "    };" +
                "    " +
                "    window.Mach.on = function(eventName, callback) {" +
                "      if (typeof callback !== 'function') return;" +
                "      if (!eventListeners[eventName]) {" +
                "        eventListeners[eventName] = [];" +
                "      }" +
                "      eventListeners[eventName].push(callback);" +
                "      " +
                "      return function() {" +
                "        var index = eventListeners[eventName].indexOf(callback);" +
                "        if (index > -1) {" +
                "          eventListeners[eventName].splice(index, 1);" +
                "        }" +
                "      };" +
                "    };" +
                "    " +
                "    window.Mach.off = function(eventName, callback) {" +
                "      if (!eventListeners[eventName]) return;" +
                "      if (callback) {" +
                "        var index = eventListeners[eventName].indexOf(callback);" +
                "        if (index > -1) {" +
                "          eventListeners[eventName].splice(index, 1);" +
                "        }" +
                "      } else {" +
                "        eventListeners[eventName] = [];" +
                "      }" +
                "    };" +
                "    " +
                "    function triggerEvent(eventName, params) {" +
                "      if (eventListeners[eventName]) {" +
                "        eventListeners[eventName].forEach(function(callback) {" +
                "          callback(params);" +
                "        });" +
                "      }" +
                "    }" +
                "    " +
                "    window.addEventListener('machEvent', function(event) {" +
                "      if (event.detail && event.detail.eventName) {" +
                "        triggerEvent(event.detail.eventName, event.detail.params);" +
                "      }" +
                "    });" +
                "    " +
                "    window.Mach._initialized = true;" +
                "  }" +
                "})();";
        // 获取并配置 WebSettings
        WebSettings settings = this.getSettings();
        // JavaScript must be on for the injected bridge script and for the scripts built by
        // sendEventToWeb to run.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setSupportZoom(false);
        // A wide viewport together with overview mode scales pages to fit the view width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);

        DaltaVoManager.getInstance().getEnvInfo();
        // Long presses are consumed, long clicks are turned off, haptic feedback is removed and no
        // context-menu listener is set. Together these stop press-and-hold from triggering menus
        // or vibration.
        this.setOnLongClickListener(new ConsumeLongClickListener());
        this.setLongClickable(false);
        this.setHapticFeedbackEnabled(false);
        this.setOnCreateContextMenuListener(null);
    }


    public void setWebViewDebuggingEnabled(boolean enabled) {
        DaltaVoManager.getInstance().getEnvInfo();
    }

    /**
     * Builds a self-invoking script that dispatches a "machEvent" CustomEvent, with the name and
     * params in its detail. The bridge's window listener then routes it to callbacks registered
     * with Mach.on. eventName is placed inside single quotes. params is inserted as raw
     * JavaScript, so it must be a literal such as JSON text. A null String becomes the literal
     * null, giving callbacks null. An empty name or a destroyed view sends nothing.
     */
    public final void sendEventToWeb(String eventName, String params) {
        if (TextUtils.isEmpty(eventName) || destroyed) {
            return;
        }
        String script = "(function(){"
                + "  try {"
                + "    var event = new CustomEvent('machEvent', {"
                + "      detail: {"
                + "        eventName: '" + eventName + "',"
                + "        params: " + params
                + "      }"
                + "    });"
                + "    window.dispatchEvent(event);"
                + "  } catch (e) {"
                + "    console.error('Error sending event to web:', e);"
                + "  }"
                + "})()";
        // The script and this view are handed to a task on the main thread, because WebView may
        // only be used from that thread.
        MainThreadUtils.runOnMainThread(new RemoveViewOrRunScriptTask(this, script, 2));
    }

    /**
     * Marks the view destroyed first so later sendEventToWeb calls return early. It then lets the
     * chrome client close any full-screen custom view, and detaches the client before the platform
     * teardown.
     */
    @Override
    public final void destroy() {
        destroyed = true;
        if (this.chromeClient != null) {
            this.chromeClient.onHideCustomView();
        }
        setWebChromeClient(null);
        super.destroy();
    }

    public String getPostMessageScript() {
        return this.postMessageScript;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Returning false for moves stops drag scrolling, while down and up events still reach the
        // page, so taps keep working.
        if (!scrollEnabled && event.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    public void setScrollEnable(boolean enable) {
        this.scrollEnabled = enable;
    }

    @Override
    public void setWebChromeClient(@Nullable WebChromeClient client) {
        // The client is remembered here so destroy can reach it.
        this.chromeClient = client;
        super.setWebChromeClient(client);
    }


}
