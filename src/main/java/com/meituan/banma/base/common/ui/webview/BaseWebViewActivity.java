/*
 * Hosts a WebView built at runtime and steers its navigation and progress display. Every load goes
 * through loadUrl, which posts to the WebView, adds an M-TraceId header and passes the address
 * through wrapUrl. The inner WebViewClient intercepts each navigation: it opens listed schemes in
 * other apps, closes on app close links and re-routes http and https through loadUrl. The inner
 * clients record the last address in currentUrl, which is saved and restored with the instance
 * state, and they drive the top and center progress views. Page events are forwarded to empty hook
 * methods on the activity that subclasses can override.
 */
package com.meituan.banma.base.common.ui.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.ui.BaseActivity;
import com.meituan.banma.base.common.ui.R;
import com.meituan.banma.base.common.utils.ToastUtil;
import com.meituan.banma.base.common.utils.TraceId;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BaseWebViewActivity extends BaseActivity {
    /**
     * Schemes, compared in lower case, that shouldOverrideUrlLoading hands to another app through
     * ACTION_VIEW instead of loading them in the page.
     */
    private static final List<String> URI_PREFIX = new ArrayList(Arrays.asList("imeituan", "tel", "geo", "mailto"));
    private static final String SCHEME_HTTP = "http";

    /**
     * Prefixes, colon included, matched against the raw URL. Whitelisted non-http links are opened
     * externally when some activity can handle them, and the first entry also selects the toast in
     * handleCannotOpenProtocol.
     */
    private final static String[] PROTOCOL_WHITE_LIST = new String[]{
            "weixin:",
    };
    protected LinearLayout mLLwebViewContainer;
    protected WebView webView;
    protected ProgressBar topProgress;
    protected View centerProgress;
    /**
     * Last address seen by the WebViewClient, updated on page start, on page finish and on every
     * intercepted navigation; saved under "url" in onSaveInstanceState.
     */
    protected String currentUrl;

    /**
     * Called when no activity resolves a whitelisted link; only a URL with the first whitelisted
     * prefix gets a message, and other prefixes get none.
     */
    private void handleCannotOpenProtocol(String url) {
        if (url.startsWith(PROTOCOL_WHITE_LIST[0])) {
            ToastUtil.show(this, "本机未安装微信，请选择其他支付方式", true);
        }
    }

    private boolean isProtocolInWhiteList(String url) {
        for (String prefix : PROTOCOL_WHITE_LIST) {
            if (url.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Puts a close icon in the toolbar logo slot and makes it finish the activity. The logo gets
     * the content description "close" so it can be found again with findViewsWithText. If that
     * search finds nothing, the icon shows but does nothing on tap.
     */
    public void addCloseButtonOnLogoView() {
        if (getToolbar() == null) {
            return;
        }

        getToolbar().setLogo(R.drawable.base_web_view_close);
        getToolbar().setLogoDescription("close");

        ArrayList<View> outViews = new ArrayList<View>();
        getToolbar().findViewsWithText(outViews, "close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        if (outViews.size() > 0) {
            View logoView = outViews.get(0);
            logoView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AopHelper.onViewClick(v);
                            finish();
                        }
                    }
            );
        }
    }

    /**
     * Returning false from an override makes back and toolbar up leave the activity instead of
     * stepping back through the WebView history.
     */
    public boolean canGoBack() {
        return true;
    }

    public void hideProgress() {
        if (topProgress != null) {
            topProgress.setVisibility(View.GONE);
        }
        if (centerProgress != null) {
            centerProgress.setVisibility(View.GONE);
        }
    }

    /**
     * The load is posted to the WebView's queue, so it runs later on the UI thread. Nothing
     * happens when webView is still null at call time, for example when onCreate failed to create
     * it.
     */
    public void loadUrl(final String url) {

        if (webView != null) {
            webView.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the runnable runs after loadUrl has returned;
                            // a null url is ignored here.
                            if (webView == null || url == null) {
                                return;
                            }

                            BaseWebViewActivity.this.startProgress();
                            Map<String, String> map = new HashMap<>();
                            // Each call fetches a trace id and sends it as the M-TraceId header of
                            // this request.
                            String traceId = TraceId.getTraceId();
                            map.put("M-TraceId", traceId);
                            webView.loadUrl(wrapUrl(url), map);
                        }
                    }
            );

        }
    }

    /**
     * Back first walks the WebView history when the hook allows it and a previous page exists;
     * otherwise it falls back to the normal activity back handling.
     */
    public void onBackPressed() {
        if (canGoBack() && webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The WebView is created in code and added to the container rather than inflated from the
     * layout. A failure while building or configuring it is caught: the error is logged, a toast
     * shown, progress hidden and the activity finished before the close button is added.
     */
    @SuppressLint("WebViewUse")
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.base_activity_webview);

        mLLwebViewContainer = (LinearLayout) findViewById(R.id.ll_webview_container);
        topProgress = (ProgressBar) findViewById(R.id.top_progress);

        try {
            WebView localWebView = new WebView(BaseWebViewActivity.this);
            webView = localWebView;
            ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.MATCH_PARENT);
            localWebView.setLayoutParams(mLayoutParams);
            mLLwebViewContainer.addView(localWebView);
            centerProgress = findViewById(R.id.center_progress);

            DownloadListener downloadListener = new InternalDownloadListener();
            localWebView.setHorizontalScrollBarEnabled(false);
            // JavaScript and DOM storage are on for the pages shown here, wide view port lets the
            // page honour its viewport meta tag, and file access is switched off.
            localWebView.getSettings().setJavaScriptEnabled(true);
            localWebView.getSettings().setDomStorageEnabled(true);
            localWebView.getSettings().setUseWideViewPort(true);
            localWebView.setWebChromeClient(new InternalWebChromeClient());
            localWebView.setWebViewClient(new InternalWebViewClient());

            localWebView.getSettings().setAllowFileAccess(false);
            localWebView.setDownloadListener(downloadListener);
        } catch (Exception e) {
            LogUtils.e("BaseWebViewActivity", Log.getStackTraceString(e));
            ToastUtil.show(BaseWebViewActivity.this, "打开界面失败,请稍后重试[10]", true);
            hideProgress();
            finish();
            return;
        }
        // Reached only when the WebView was set up, because the catch block returns.
        addCloseButtonOnLogoView();
    }

    /**
     * The WebView is detached from its parent and its children removed before destroy, and all of
     * this runs before super.onDestroy.
     */
    public void onDestroy() {
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }

            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Hooks called by InternalWebViewClient after its own handling; they do nothing here and are
     * there for subclasses to override.
     */
    public void onPageFinished(WebView view, String url) {
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    }

    /**
     * Reloads the address that onSaveInstanceState stored from currentUrl; the progress views are
     * shown first and hidden again by the page callbacks.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        startProgress();
        loadUrl(savedInstanceState.getString("url"));
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", currentUrl);
    }

    public void onToolbarNavUp() {
        onBackPressed();
    }

    /**
     * Result returned by InternalWebViewClient for most intercepted navigations. True tells the
     * WebView not to load the address itself, which is why http and https links are loaded again
     * through loadUrl.
     */
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return true;
    }

    public void startProgress() {
        if (topProgress != null) {
            topProgress.setVisibility(View.VISIBLE);
        }
        if (centerProgress != null) {
            centerProgress.setVisibility(View.VISIBLE);
        }
    }

    public String wrapUrl(String url) {
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        if (TextUtils.isEmpty(uri.getScheme())) {
            builder.scheme(SCHEME_HTTP);
        }
        // This test reads the scheme of the parsed input, not the one set above, so a scheme-less
        // input returns with http set but without the f parameter.
        if (!SCHEME_HTTP.equalsIgnoreCase(uri.getScheme()) || "android".equals(uri.getQueryParameter("f"))) {
            return builder.toString();
        }
        builder.appendQueryParameter("f", "android");
        return builder.toString();
    }

    /**
     * Hands a download link to another app through ACTION_VIEW. If starting it throws, for example
     * when no app handles the address, the error is logged and a toast shown.
     */
    public class InternalDownloadListener
            implements DownloadListener {
        private InternalDownloadListener() {
        }

        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                LogUtils.e("BaseWebViewActivity", Log.getStackTraceString(e));
                ToastUtil.show(BaseWebViewActivity.this, "无法打开下载链接", true);
            }
        }
    }

    public class InternalWebChromeClient
            extends WebChromeClient {
        private InternalWebChromeClient() {
        }


        /**
         * At 100 both progress views are hidden; below that only the top bar is updated, and the
         * center view keeps its visibility.
         */
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                hideProgress();
            } else if (topProgress != null) {
                topProgress.setProgress(newProgress);
            }
        }

        /**
         * The page title fills the toolbar only when a toolbar exists and no title is set yet, so
         * a title from getToolbarTitle takes precedence.
         */
        public void onReceivedTitle(WebView view, String title) {
            if ((hasToolbar()) && (TextUtils.isEmpty(getToolbarTitle()))) {
                setToolbarTitle(title);
            }
        }
    }

    public class InternalWebViewClient
            extends WebViewClient {
        private InternalWebViewClient() {
        }

        private void parseUrl(String url) {
            if (url.contains("app://close")) {
                finish();
            }
        }


        /**
         * currentUrl and the progress views are updated before the subclass hook runs, so the hook
         * sees the finished state.
         */
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            currentUrl = url;
            hideProgress();
            BaseWebViewActivity.this.onPageFinished(view, url);
        }


        /**
         * Shows only the top bar here; the center view is left as it is.
         */
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            currentUrl = url;
            if (topProgress != null) {
                topProgress.setVisibility(View.VISIBLE);
            }
            BaseWebViewActivity.this.onPageStarted(view, url, favicon);
        }

        /**
         * Both error callbacks run the default WebViewClient handling first, then the activity
         * hook.
         */
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            BaseWebViewActivity.this.onReceivedError(view, errorCode, description, failingUrl);
        }

        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            BaseWebViewActivity.this.onReceivedSslError(view, handler, error);
        }

        /**
         * Decides each navigation. Empty schemes go straight to the activity hook, schemes in
         * URI_PREFIX open in another app, and the app scheme may close the activity. Whitelisted
         * other protocols open externally or give a message, and http and https addresses are
         * reloaded through loadUrl. Everything else, and any exception, ends in the activity hook,
         * which by default stops the WebView loading the address itself.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);
            Locale locale = Locale.getDefault();
            currentUrl = url;
            try {
                Uri uri = Uri.parse(url);
                // Scheme-less links skip all handling below, though currentUrl has already been
                // set above.
                if (TextUtils.isEmpty(uri.getScheme()))
                    return BaseWebViewActivity.this.shouldOverrideUrlLoading(view, url);
                // Lower-casing with the default locale means TEL:123 is handled like tel:123.
                if (URI_PREFIX.contains(uri.getScheme().toLowerCase(locale))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    BaseWebViewActivity.this.startActivity(intent);
                    return true;
                }
                // Unlike the list check above, this comparison is case-sensitive; after parseUrl
                // the method falls through to the hook at the end.
                if ("app" .equals(uri.getScheme())) {
                    parseUrl(url);
                } else if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    if (isProtocolInWhiteList(url)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            handleCannotOpenProtocol(url);
                        }
                        return true;
                    }
                } else {
                    // Reloading through loadUrl adds the trace header and the f parameter; the
                    // final hook then stops the WebView's own load of the same address.
                    loadUrl(url);
                }
            } catch (Exception e) {
                return BaseWebViewActivity.this.shouldOverrideUrlLoading(view, url);
            }
            return BaseWebViewActivity.this.shouldOverrideUrlLoading(view, url);
        }
    }
}
