/*
 * Receives platform WebChromeClient callbacks and forwards each one to an MTWebChromeClient. Where
 * a callback carries a platform WebView, it substitutes the MTWebView given at construction, and
 * it wraps platform callback, result and request objects in adapter types before handing them on.
 * Return values come straight from the client. The one path with real logic is window creation,
 * which swaps the message's transport object before the client call and restores it afterwards.
 */
package com.meituan.mtwebkit.internal.system;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.meituan.mtwebkit.MTWebChromeClient;
import com.meituan.mtwebkit.MTWebView;

/**
 * Adapter class for MTWebChromeClient.
 */
public final class WebChromeClientAdapter extends WebChromeClient {
    /**
     * The MTWebView handed to the client in place of whatever platform WebView a callback names;
     * no method here derives it from the incoming view argument.
     */
    public final MTWebView webView;
    public final MTWebChromeClient chromeClient;

    public WebChromeClientAdapter(MTWebView webView, MTWebChromeClient chromeClient) {
        this.webView = webView;
        this.chromeClient = chromeClient;
    }

    @Override
    public final Bitmap getDefaultVideoPoster() {
        return chromeClient.getDefaultVideoPoster();
    }

    @Override
    public final View getVideoLoadingProgressView() {
        return chromeClient.getVideoLoadingProgressView();
    }

    @Override
    public final void getVisitedHistory(final ValueCallback<String[]> callback) {
        // A null platform callback stays null instead of being wrapped, so the client sees null
        // exactly when the platform supplied none.
        HistoryValueCallback c = (callback == null) ? null : new HistoryValueCallback(callback);
        chromeClient.getVisitedHistory(c);
    }

    @Override
    public final void onCloseWindow(WebView window) {
        // The window argument is ignored; the client is told about this adapter's own MTWebView.
        chromeClient.onCloseWindow(webView);
    }

    @Override
    public final void onConsoleMessage(String message, int lineNumber, String sourceID) {
        chromeClient.onConsoleMessage(message, lineNumber, sourceID);
    }

    @Override
    public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Hand the client an MTWebView transport, then pass the system WebView it set back to the original transport.
        WebView.WebViewTransport transport = (WebView.WebViewTransport)resultMsg.obj;
        // Creating the inner class binds the new transport to this adapter's MTWebView, while the
        // platform transport stays in a local so it can be restored.
        MTWebView.WebViewTransport mtTransport = webView.new WebViewTransport();
        resultMsg.obj = mtTransport;

        // During this call resultMsg.obj holds the MT transport, so a client that supplies a new
        // window does so through MTWebView.WebViewTransport.
        boolean handled = chromeClient.onCreateWindow(webView, isDialog, isUserGesture, resultMsg);

        MTWebView mtWebView = mtTransport.getWebView();
        // If the client set no window, the platform transport is left without a WebView and only
        // the message object is restored.
        if (mtWebView != null) {
            Object provider = mtWebView.getWebViewProvider();
            // The cast takes the new window's provider to be a SystemWebViewProvider; its
            // systemWebView field is the platform view placed into the original transport.
            transport.setWebView(((SystemWebViewProvider)provider).systemWebView);
        }
        // Puts the original platform transport back so resultMsg again carries the object type the
        // platform placed there.
        resultMsg.obj = transport;

        return handled;
    }

    @Override
    public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // Wrapped without a null check, unlike the history and file-chooser callbacks, so the
        // client always receives an adapter object.
        QuotaUpdaterAdapter updater = new QuotaUpdaterAdapter(quotaUpdater);
        chromeClient.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, updater);
    }

    @Override
    public final void onGeolocationPermissionsHidePrompt() {
        chromeClient.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        GeolocationCallbackAdapter c = new GeolocationCallbackAdapter(callback);
        chromeClient.onGeolocationPermissionsShowPrompt(origin, c);
    }

    @Override
    public final void onHideCustomView() {
        chromeClient.onHideCustomView();
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Alert, before-unload and confirm each wrap the platform JsResult in a new adapter and
        // return the client's boolean unchanged to the platform.
        JsResultAdapter jsResult = new JsResultAdapter(result);
        return chromeClient.onJsAlert(webView, url, message, jsResult);
    }

    @Override
    public final boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        JsResultAdapter jsResult = new JsResultAdapter(result);
        return chromeClient.onJsBeforeUnload(webView, url, message, jsResult);
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        JsResultAdapter jsResult = new JsResultAdapter(result);
        return chromeClient.onJsConfirm(webView, url, message, jsResult);
    }

    @Override
    public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Prompts use a separate adapter type because a JsPromptResult also carries the text
        // returned to the page.
        JsPromptResultAdapter adapter = new JsPromptResultAdapter(result);
        return chromeClient.onJsPrompt(webView, url, message, defaultValue, adapter);
    }

    @Override
    public final boolean onJsTimeout() {
        return chromeClient.onJsTimeout();
    }

    @Override
    public final void onPermissionRequest(PermissionRequest request) {
        // Request and cancellation each build a fresh adapter around the same platform request, so
        // the client cannot match the two by adapter identity.
        PermissionRequestAdapter adapter = new PermissionRequestAdapter(request);
        chromeClient.onPermissionRequest(adapter);
    }

    @Override
    public final void onPermissionRequestCanceled(PermissionRequest request) {
        PermissionRequestAdapter adapter = new PermissionRequestAdapter(request);
        chromeClient.onPermissionRequestCanceled(adapter);
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        chromeClient.onProgressChanged(webView, newProgress);
    }

    @Override
    public final void onReceivedIcon(WebView view, Bitmap icon) {
        chromeClient.onReceivedIcon(webView, icon);
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        chromeClient.onReceivedTitle(webView, title);
    }

    @Override
    public final void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        chromeClient.onReceivedTouchIconUrl(webView, url, precomposed);
    }

    @Override
    public final void onRequestFocus(WebView view) {
        chromeClient.onRequestFocus(webView);
    }

    @Override
    public final void onShowCustomView(View view, CustomViewCallback callback) {
        CustomViewCallbackAdapter c = new CustomViewCallbackAdapter(callback);
        chromeClient.onShowCustomView(view, c);
    }

    @Override
    public final boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Same null rule as getVisitedHistory; the chooser params, by contrast, are wrapped
        // unconditionally.
        FileChooserValueCallback c = (valueCallback == null) ? null : new FileChooserValueCallback(valueCallback);
        FileChooserParamsAdapter fileChooserParamsAdapter = new FileChooserParamsAdapter(fileChooserParams);
        return chromeClient.onShowFileChooser(webView, c, fileChooserParamsAdapter);
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        ConsoleMessageAdapter message = new ConsoleMessageAdapter(consoleMessage);
        return chromeClient.onConsoleMessage(message);
    }

    @Override
    public final void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        // The orientation overload uses its own callback adapter type, distinct from the
        // two-argument onShowCustomView.
        CustomViewCallbackWithIndexAdapter c = new CustomViewCallbackWithIndexAdapter(callback);
        chromeClient.onShowCustomView(view, requestedOrientation, c);
    }
}
