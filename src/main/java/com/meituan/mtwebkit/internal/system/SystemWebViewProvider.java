/*
 * Implements the MTWebView provider contract on top of the platform WebView: the constructor
 * builds a SystemWebView wrapper, init attaches it as a child of the MTWebView, and many calls are
 * then forwarded to that wrapper. Autofill, key, hover, long-click and layout-param handling goes
 * to privateAccess on the outer view instead, and many view callbacks are empty or return fixed
 * values. MT listeners and clients are wrapped in adapter classes before reaching the platform,
 * while the MT-side clients are kept in fields so their getters return what was set. The object
 * serves as its own ViewDelegate and ScrollDelegate.
 */
package com.meituan.mtwebkit.internal.system;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.print.PrintDocumentAdapter;
import android.util.SparseArray;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeProvider;
import android.view.autofill.AutofillValue;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.textclassifier.TextClassifier;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.webkit.WebViewRenderProcess;

import com.meituan.mtwebkit.MTDownloadListener;
import com.meituan.mtwebkit.MTValueCallback;
import com.meituan.mtwebkit.MTWebBackForwardList;
import com.meituan.mtwebkit.MTWebChromeClient;
import com.meituan.mtwebkit.MTWebMessage;
import com.meituan.mtwebkit.MTWebMessagePort;
import com.meituan.mtwebkit.MTWebSettings;
import com.meituan.mtwebkit.MTWebView;
import com.meituan.mtwebkit.MTWebViewClient;
import com.meituan.mtwebkit.MTWebViewProvider;
import com.meituan.mtwebkit.MTWebViewRenderProcess;
import com.meituan.mtwebkit.MTWebViewRenderProcessClient;

import java.io.BufferedWriter;
import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;

public final class SystemWebViewProvider implements MTWebViewProvider, MTWebViewProvider.ViewDelegate,
        MTWebViewProvider.ScrollDelegate {
    /**
     * Returned by getWebViewClient whenever no client has been set, or after it was set to null,
     * so that getter never returns null; one static instance is shared by every provider.
     */
    public static final MTWebViewClient DEFAULT_CLIENT = new MTWebViewClient();

    /**
     * Inner platform WebView that does the real page work; its content appears only after init
     * adds it as a child of webView.
     */
    public final SystemWebView wrapper;
    /**
     * Outer view handed to client and listener adapters in place of wrapper, so callbacks report
     * the MT-level view rather than the inner one.
     */
    public final MTWebView webView;
    /**
     * Gives access to the super_ methods of the outer view; autofill, key, hover, generic-motion,
     * long-click, scroll computation and layout-param calls are routed here instead of to wrapper.
     */
    public final MTWebView.PrivateAccess privateAccess;

    /**
     * Keeps one adapter per platform render process, so repeated getWebViewRenderProcess calls for
     * the same process return the same MT object; weak keys let an entry drop once the platform
     * process is no longer strongly reachable.
     */
    public final WeakHashMap<WebViewRenderProcess, MTWebViewRenderProcess> renderProcessMap = new WeakHashMap<>();

    /**
     * These three fields hold the MT-side objects last passed to the setters, because the platform
     * only receives adapters and cannot hand the originals back to the getters.
     */
    public MTWebViewClient webViewClient;
    public MTWebViewRenderProcessClient renderProcessClient;
    public MTWebChromeClient chromeClient;
    /**
     * onThirdPhaseReady is reported before the wrapper is created and onSecondPhaseReady after it,
     * so the interval between the two reports covers SystemWebView construction.
     */
    public SystemWebViewProvider(MTWebView webView, MTWebView.PrivateAccess privateAccess) {
        this.webView = webView;
        this.privateAccess = privateAccess;
        com.meituan.mtwebkit.internal.reporter.StartUpReporter.getInstance().onThirdPhaseReady();
        this.wrapper = new SystemWebView(webView, privateAccess);
        com.meituan.mtwebkit.internal.reporter.StartUpReporter.getInstance().onSecondPhaseReady();
    }

    /**
     * Both arguments are ignored; JavaScript interfaces must be added afterwards through
     * addJavascriptInterface. This must run once before the view is used, and a second call would
     * make addView throw because the wrapper already has a parent.
     */
    @Override
    public void init(Map<String, Object> javaScriptInterfaces, boolean privateBrowsing) {
        this.webView.addView(this.wrapper);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void addJavascriptInterface(Object obj, String interfaceName) {
        this.wrapper.addJavascriptInterface(obj, interfaceName);
    }

    /**
     * Autofill is served by the outer view through privateAccess, not by the inner wrapper.
     */
    @Override
    public void autofill(SparseArray<AutofillValue> values) {
        this.privateAccess.super_autofill(values);
    }

    @Override
    public boolean canGoBack() {
        return this.wrapper.canGoBack();
    }

    @Override
    public boolean canGoBackOrForward(int steps) {
        return this.wrapper.canGoBackOrForward(steps);
    }

    @Override
    public boolean canGoForward() {
        return this.wrapper.canGoForward();
    }

    @Override
    public boolean canZoomIn() {
        return this.wrapper.canZoomIn();
    }

    @Override
    public boolean canZoomOut() {
        return this.wrapper.canZoomOut();
    }

    @Override
    public Picture capturePicture() {
        return this.wrapper.capturePicture();
    }

    @Override
    public void clearCache(boolean includeDiskFiles) {
        this.wrapper.clearCache(includeDiskFiles);
    }

    @Override
    public void clearFormData() {
        this.wrapper.clearFormData();
    }

    @Override
    public void clearHistory() {
        this.wrapper.clearHistory();
    }

    @Override
    public void clearMatches() {
        this.wrapper.clearMatches();
    }

    @Override
    public void clearSslPreferences() {
        this.wrapper.clearSslPreferences();
    }

    @Override
    public void clearView() {
        this.wrapper.clearView();
    }

    // The compute* scroll methods are protected on View, so they are called reflectively.
    @Override
    public int computeHorizontalScrollOffset() {
        // The reflective result is cast to Integer and unboxed, so a null result would throw
        // NullPointerException here; the same holds for the other reflective compute* methods
        // below.
        return (Integer) com.meituan.mtwebkit.internal.Reflector.on(this.wrapper).call("computeHorizontalScrollOffset").get();
    }

    @Override
    public int computeHorizontalScrollRange() {
        return (Integer) com.meituan.mtwebkit.internal.Reflector.on(this.wrapper).call("computeHorizontalScrollRange").get();
    }

    /**
     * Unlike the other compute* methods, computeScroll runs on the outer view through
     * privateAccess instead of reflecting into the wrapper.
     */
    @Override
    public void computeScroll() {
        this.privateAccess.super_computeScroll();
    }

    @Override
    public int computeVerticalScrollExtent() {
        return (Integer) com.meituan.mtwebkit.internal.Reflector.on(this.wrapper).call("computeVerticalScrollExtent").get();
    }

    @Override
    public int computeVerticalScrollOffset() {
        return (Integer) com.meituan.mtwebkit.internal.Reflector.on(this.wrapper).call("computeVerticalScrollOffset").get();
    }

    @Override
    public int computeVerticalScrollRange() {
        return (Integer) com.meituan.mtwebkit.internal.Reflector.on(this.wrapper).call("computeVerticalScrollRange").get();
    }

    /**
     * Each call wraps a fresh platform copy in a new BackForwardListAdapter, so two calls never
     * return the same object.
     */
    @Override
    public MTWebBackForwardList copyBackForwardList() {
        return new BackForwardListAdapter(this.wrapper.copyBackForwardList());
    }

    @Override
    public PrintDocumentAdapter createPrintDocumentAdapter(String documentName) {
        return this.wrapper.createPrintDocumentAdapter(documentName);
    }

    @SuppressLint("WebViewApiAvailability")
    @Override
    public MTWebMessagePort[] createWebMessageChannel() {
        // The platform creates a pair of entangled ports; wrapPorts converts that array into MT
        // ports.
        return MessagePortFactory.wrapPorts(this.wrapper.createWebMessageChannel());
    }

    @Override
    public void destroy() {
        this.wrapper.destroy();
    }

    /**
     * No hierarchy is written, and the two find methods below always return null, so these lookups
     * never reach into the wrapper.
     */
    @Override
    public void dumpViewHierarchyWithProperties(BufferedWriter out, int level) {
        //do nothing
    }

    @Override
    public View findFocus(View view) {
        return null;
    }

    @Override
    public View findHierarchyView(String className, int hashCode) {
        return null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return this.wrapper.dispatchKeyEvent(event);
    }

    @Override
    public void documentHasImages(Message response) {
        this.wrapper.documentHasImages(response);
    }

    @Override
    public void evaluateJavaScript(String script, MTValueCallback<String> resultCallback) {
        // A null callback stays null instead of being wrapped, so the platform has nothing to call
        // back; otherwise the string result flows through StringValueCallbackAdapter. The MT name
        // evaluateJavaScript maps onto the platform's evaluateJavascript.
        this.wrapper.evaluateJavascript(script, null == resultCallback
                ? null
                : new StringValueCallbackAdapter(resultCallback));
    }

    @Override
    public int findAll(String find) {
        return this.wrapper.findAll(find);
    }

    @Override
    public void findAllAsync(String find) {
        this.wrapper.findAllAsync(find);
    }

    @Override
    public void findNext(boolean forward) {
        this.wrapper.findNext(forward);
    }

    @Override
    public void flingScroll(int vx, int vy) {
        this.wrapper.flingScroll(vx, vy);
    }

    @Override
    public void freeMemory() {
        this.wrapper.freeMemory();
    }

    @Override
    public SslCertificate getCertificate() {
        return this.wrapper.getCertificate();
    }

    @Override
    public int getContentHeight() {
        return this.wrapper.getContentHeight();
    }

    /**
     * Always 0; the wrapper's content width is never queried.
     */
    @Override
    public int getContentWidth() {
        return 0;
    }

    @Override
    public Bitmap getFavicon() {
        return this.wrapper.getFavicon();
    }

    @Override
    public MTWebView.HitTestResult getHitTestResult() {
        // Copies type and extra into a new MT result on every call, so the returned object does
        // not follow later hit tests.
        WebView.HitTestResult result =  this.wrapper.getHitTestResult();
        MTWebView.HitTestResult newResult = new MTWebView.HitTestResult();
        newResult.setType(result.getType());
        newResult.setExtra(result.getExtra());
        return newResult;
    }

    /**
     * Returns the handler it is given, unchanged.
     */
    @Override
    public Handler getHandler(Handler originalHandler) {
        return originalHandler;
    }

    @Override
    public String[] getHttpAuthUsernamePassword(String host, String realm) {
        return this.wrapper.getHttpAuthUsernamePassword(host, realm);
    }

    @Override
    public String getOriginalUrl() {
        return this.wrapper.getOriginalUrl();
    }

    @Override
    public int getProgress() {
        return this.wrapper.getProgress();
    }

    /**
     * The renderer priority methods exist on the platform from API 26 (O); below that this returns
     * false, and getRendererRequestedPriority below returns 0.
     */
    @Override
    public boolean getRendererPriorityWaivedWhenNotVisible() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? this.wrapper.getRendererPriorityWaivedWhenNotVisible()
                : false;
    }

    @Override
    public int getRendererRequestedPriority() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return this.wrapper.getRendererRequestedPriority();
        }
        return 0;
    }

    @Override
    public float getScale() {
        return this.wrapper.getScale();
    }

    /**
     * Both delegate getters return this provider, since it implements ScrollDelegate and
     * ViewDelegate itself.
     */
    @Override
    public ScrollDelegate getScrollDelegate() {
        return this;
    }

    @Override
    public MTWebSettings getSettings() {
        // Each call builds a new SettingsAdapter around wrapper, so two calls never return the
        // same object.
        return new SettingsAdapter(this.wrapper);
    }

    /**
     * Typed as Object so the signature does not need TextClassifier; below API 27 (O_MR1) it
     * returns null.
     */
    @Override
    public Object getTextClassifier() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1
                ? this.wrapper.getTextClassifier()
                : null;
    }

    @Override
    public String getTitle() {
        return this.wrapper.getTitle();
    }

    @Override
    public String getTouchIconUrl() {
        return null;
    }

    @Override
    public String getUrl() {
        return this.wrapper.getUrl();
    }

    @Override
    public ViewDelegate getViewDelegate() {
        return this;
    }

    @Override
    public MTWebChromeClient getWebChromeClient() {
        return this.chromeClient;
    }

    /**
     * Falls back to DEFAULT_CLIENT so the result is never null, whereas getWebChromeClient returns
     * null until a client is set.
     */
    @Override
    public MTWebViewClient getWebViewClient() {
        return null == this.webViewClient
                ? DEFAULT_CLIENT
                : this.webViewClient;
    }

    /**
     * Only on API 29 (Q) and later. Example: the first call while process P is current finds no
     * entry, wraps P in a RenderProcessAdapter and stores it; a later call with P still current
     * returns that same adapter.
     */
    @Override
    public MTWebViewRenderProcess getWebViewRenderProcess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WebViewRenderProcess process = this.wrapper.getWebViewRenderProcess();
            if (null == process) {
                return null;
            }
            MTWebViewRenderProcess mtWebViewRenderProcess = this.renderProcessMap.get(process);
            if (null == mtWebViewRenderProcess) {
                mtWebViewRenderProcess = new RenderProcessAdapter(this.wrapper.getWebViewRenderProcess());
                this.renderProcessMap.put(process, mtWebViewRenderProcess);
            }
            return mtWebViewRenderProcess;
        }
        return null;
    }

    @Override
    public MTWebViewRenderProcessClient getWebViewRenderProcessClient() {
        return this.renderProcessClient;
    }

    @Override
    public int getVisibleTitleHeight() {
        return 0;
    }

    /**
     * When zoom is supported this returns a new, empty View rather than real zoom controls;
     * otherwise null.
     */
    @Override
    public View getZoomControls() {
        return this.wrapper.getSettings().supportZoom()
                ? new View(this.wrapper.getContext())
                : null;
    }

    @Override
    public void goBack() {
        this.wrapper.goBack();
    }

    @Override
    public void goBackOrForward(int steps) {
        this.wrapper.goBackOrForward(steps);
    }

    @Override
    public void goForward() {
        this.wrapper.goForward();
    }

    /**
     * Always false, even after onPause has been forwarded to the wrapper.
     */
    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public boolean isPrivateBrowsingEnabled() {
        return this.wrapper.isPrivateBrowsingEnabled();
    }

    @Override
    public boolean isVisibleToUserForAutofill(int virtualId) {
        return this.privateAccess.super_isVisibleToUserForAutofill(virtualId);
    }

    /**
     * The MT method insertVisualStateCallback maps onto the platform's postVisualStateCallback; a
     * null callback is passed as null rather than wrapped.
     */
    @Override
    public void insertVisualStateCallback(long requestId, MTWebView.VisualStateCallback callback) {
        this.wrapper.postVisualStateCallback(
                requestId,
                null == callback
                        ? null
                        : new VisualStateCallbackAdapter(callback));
    }

    @Override
    public void invokeZoomPicker() {
        this.wrapper.invokeZoomPicker();
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        this.wrapper.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        this.wrapper.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        this.wrapper.loadUrl(url, additionalHttpHeaders);
    }

    /**
     * Generic-motion, hover and key down/up events go to the outer view through privateAccess,
     * while onTouchEvent and dispatchKeyEvent go to the wrapper.
     */
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return this.privateAccess.super_onGenericMotionEvent(event);
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        return this.privateAccess.super_onHoverEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return this.privateAccess.super_onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return this.privateAccess.super_onKeyUp(keyCode, event);
    }

    /**
     * This and the other empty lifecycle, focus, measure, draw and scroll callbacks do nothing
     * here; the wrapper, as a child view, receives its own framework callbacks.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public AccessibilityNodeProvider getAccessibilityNodeProvider() {
        return null;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return null;
    }

    @Override
    public void onDetachedFromWindow() {

    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        return false;
    }

    @Override
    public void onDraw(Canvas canvas) {

    }

    @Override
    public void onFinishTemporaryDetach() {

    }
    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    }

    @Override
    public void onMovedToDisplay(int display, Configuration config) {

    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {

    }

    @Override
    public void onProvideContentCaptureStructure(Object structure, int flags) {

    }

    /**
     * onPause and onResume reach the wrapper, unlike the empty lifecycle callbacks around them.
     */
    @Override
    public void onPause() {
        this.wrapper.onPause();
    }

    @Override
    public void onProvideAutofillVirtualStructure(Object structure, int flags) {
        this.privateAccess.super_onProvideAutofillVirtualStructure(structure, flags);
    }

    @Override
    public void onProvideVirtualStructure(Object structure) {
        this.privateAccess.super_onProvideVirtualStructure(structure);
    }
    @Override
    public void onResume() {
        this.wrapper.onResume();
    }

    @Override
    public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {

    }

    @Override
    public void onSizeChanged(int w, int h, int ow, int oh) {

    }

    @Override
    public void onStartTemporaryDetach() {

    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {

    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.wrapper.onTouchEvent(event);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean overlayHorizontalScrollbar() {
        return this.wrapper.overlayHorizontalScrollbar();
    }

    @Override
    public boolean overlayVerticalScrollbar() {
        return this.wrapper.overlayVerticalScrollbar();
    }

    @Override
    public boolean pageDown(boolean bottom) {
        return this.wrapper.pageDown(bottom);
    }

    @Override
    public boolean pageUp(boolean top) {
        return this.wrapper.pageUp(top);
    }

    @Override
    public void pauseTimers() {
        this.wrapper.pauseTimers();
    }

    @Override
    public boolean performLongClick() {
        return this.privateAccess.super_performLongClick();
    }

    @SuppressLint("WebViewApiAvailability")
    @Override
    public void postMessageToMainFrame(MTWebMessage message, Uri targetOrigin) {
        // The MT message is converted into a platform WebMessage by WebMessageConverter before
        // posting to the main frame.
        this.wrapper.postWebMessage(WebMessageConverter.toWebMessage(message), targetOrigin);
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        this.wrapper.postUrl(url, postData);
    }

    @Override
    public void preDispatchDraw(Canvas canvas) {

    }

    @Override
    public void reload() {
        this.wrapper.reload();
    }

    @Override
    public void removeJavascriptInterface(String interfaceName) {
        this.wrapper.removeJavascriptInterface(interfaceName);
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        return this.wrapper.requestChildRectangleOnScreen(child, rect, immediate);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return this.wrapper.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public void requestFocusNodeHref(Message response) {
        this.wrapper.requestFocusNodeHref(response);
    }

    @Override
    public void requestImageRef(Message response) {
        this.wrapper.requestImageRef(response);
    }

    /**
     * Picture saving and restoring are not supported: both methods always return false without
     * touching the bundle or file.
     */
    @Override
    public boolean restorePicture(Bundle state, File source) {
        return false;
    }

    @Override
    public MTWebBackForwardList restoreState(Bundle state) {
        // The platform returns null when it cannot restore the state; that null is passed on as is
        // instead of being wrapped, and saveState below does the same.
        WebBackForwardList list = this.wrapper.restoreState(state);
        return null == list
                ? null
                : new BackForwardListAdapter(list);
    }

    @Override
    public void resumeTimers() {
        this.wrapper.resumeTimers();
    }

    @Override
    public boolean savePicture(Bundle state, File source) {
        return false;
    }

    @Override
    public void savePassword(String host, String username, String password) {
        this.wrapper.savePassword(host, username, password);
    }

    @Override
    public void saveWebArchive(String filename) {
        this.wrapper.saveWebArchive(filename);
    }

    @Override
    public MTWebBackForwardList saveState(Bundle state) {
        WebBackForwardList list = this.wrapper.saveState(state);
        return null == list
                ? null
                : new BackForwardListAdapter(list);
    }

    @Override
    public void saveWebArchive(String filename, boolean autoname, MTValueCallback<String> callback) {
        this.wrapper.saveWebArchive(filename, autoname, null == callback
                ? null
                : new SaveArchiveCallbackAdapter(callback));
    }

    @Override
    public void scrollTo(int x, int y) {
        this.wrapper.scrollTo(x, y);
    }

    @Override
    public void setBackgroundColor(int color) {
        this.wrapper.setBackgroundColor(color);
    }

    @Override
    public void setCertificate(SslCertificate certificate) {
        this.wrapper.setCertificate(certificate);
    }

    @Override
    public void setDownloadListener(MTDownloadListener listener) {
        this.wrapper.setDownloadListener(null == listener
                ? null
                : new DownloadListenerAdapter(listener));
    }

    @Override
    public void setFindListener(MTWebView.FindListener listener) {
        this.wrapper.setFindListener(null == listener
                ? null
                : new FindListenerAdapter(listener));
    }

    @Override
    public void setHorizontalScrollbarOverlay(boolean overlay) {
        this.wrapper.setHorizontalScrollbarOverlay(overlay);
    }

    @Override
    public void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {
        this.wrapper.setHttpAuthUsernamePassword(host, realm, username, password);
    }

    @Override
    public void setInitialScale(int scaleInPercent) {
        this.wrapper.setInitialScale(scaleInPercent);
    }

    @Override
    public void setLayerType(int layerType, Paint paint) {
        this.wrapper.setLayerType(layerType, paint);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // The new params are applied to the outer view first, then the wrapper is given back its
        // own unchanged params; View.setLayoutParams requests a layout, so the wrapper is laid out
        // again to follow the outer view.
        this.privateAccess.super_setLayoutParams(params);
        this.wrapper.setLayoutParams(this.wrapper.getLayoutParams());
    }

    @Override
    public void setMapTrackballToArrowKeys(boolean setMap) {
        this.wrapper.setMapTrackballToArrowKeys(setMap);
    }

    @Override
    public void setNetworkAvailable(boolean networkUp) {
        this.wrapper.setNetworkAvailable(networkUp);
    }

    @Override
    public void setOverScrollMode(int mode) {
        this.wrapper.setOverScrollMode(mode);
    }

    /**
     * The anonymous adapter replaces the platform view argument with the outer MTWebView, so the
     * listener never sees the inner wrapper.
     */
    @Override
    public void setPictureListener(MTWebView.PictureListener listener) {
        this.wrapper.setPictureListener(null == listener
                ? null
                : new WebView.PictureListener() {
            @Override
            public void onNewPicture(WebView view, Picture picture) {
                listener.onNewPicture(SystemWebViewProvider.this.webView, picture);
            }
        });
    }

    /**
     * Below API 26 the request is dropped silently and nothing is stored.
     */
    @Override
    public void setRendererPriorityPolicy(int rendererRequestedPriority, boolean waivedWhenNotVisible) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.wrapper.setRendererPriorityPolicy(rendererRequestedPriority, waivedWhenNotVisible);
        }
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    public void setScrollBarStyle(int style) {
        this.wrapper.setScrollBarStyle(style);
    }

    @Override
    public void setTextClassifier(Object textClassifier) {
        // The argument is cast without a check, so on API 27 and later anything that is not a
        // TextClassifier throws ClassCastException; below that the argument is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            this.wrapper.setTextClassifier((TextClassifier) textClassifier);
        }
    }

    @Override
    public void setVerticalScrollbarOverlay(boolean overlay) {
        this.wrapper.setVerticalScrollbarOverlay(overlay);
    }

    /**
     * Stores the original client for getWebChromeClient, then gives the platform an adapter that
     * reports the outer webView; null clears the platform client. setWebViewClient below follows
     * the same steps.
     */
    @Override
    public void setWebChromeClient(MTWebChromeClient client) {
        this.chromeClient = client;
        this.wrapper.setWebChromeClient(null == client
                ? null
                : new WebChromeClientAdapter(this.webView, client));
    }
    @Override
    public void setWebViewClient(MTWebViewClient client) {
        this.webViewClient = client;
        this.wrapper.setWebViewClient(null == client
                ? null
                : new WebViewClientAdapter(this.webView, client));
    }

    @Override
    public void setWebViewRenderProcessClient(Executor executor, MTWebViewRenderProcessClient client) {
        // Below API 29 neither the field nor the platform is updated, so
        // getWebViewRenderProcessClient keeps returning the earlier client, null at first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.renderProcessClient = client;
            this.wrapper.setWebViewRenderProcessClient(executor, null == client
                    ? null
                    : new RenderProcessClientAdapter(this.webView, client));
        }
    }

    @Override
    public boolean showFindDialog(String text, boolean showIme) {
        return this.wrapper.showFindDialog(text, showIme);
    }

    @Override
    public void stopLoading() {
        this.wrapper.stopLoading();
    }

    @Override
    public boolean zoomBy(float zoomFactor) {
        // The platform zoomBy returns nothing, so this reports true whether or not the scale
        // changed.
        this.wrapper.zoomBy(zoomFactor);
        return true;
    }

    @Override
    public boolean zoomIn() {
        return this.wrapper.zoomIn();
    }

    @Override
    public boolean zoomOut() {
        return this.wrapper.zoomOut();
    }

    @Override
    public void loadUrl(String url) {
        this.wrapper.loadUrl(url);
    }

    @Override
    public void notifyFindDialogDismissed() {
        //do nothing
    }
}
