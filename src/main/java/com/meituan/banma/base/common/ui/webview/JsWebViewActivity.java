/*
 * Adds a two-way bridge between page scripts and Java on top of the base WebView activity.
 * onCreate registers the activity itself under the name jsbridge for page scripts, and the
 * callback methods call a named global function in the page, with or without one string argument.
 */
package com.meituan.banma.base.common.ui.webview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.meituan.banma.base.common.ui.R;

public class JsWebViewActivity extends BaseWebViewActivity {

    /**
     * Posts to the WebView so the script runs on its thread; an empty method name is ignored. For
     * example, callback("done") loads javascript:done().
     */
    public void callback(final String method) {
        if (!TextUtils.isEmpty(method)) {
            webView.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:" + method + "()");
                        }
                    }
            );
        }
    }

    /**
     * The data is passed as one single-quoted string, so callback("onResult", "it's") runs
     * onResult('it\'s'). A null dataJson becomes the text null inside the quotes.
     */
    public void callback(final String method, final String dataJson) {
        if (!TextUtils.isEmpty(method)) {
            webView.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:" + method + "('" + escapeJsString(dataJson) + "')");
                        }
                    }
            );
        }
    }

    // Escapes a value so it stays inside a single-quoted JavaScript string literal.
    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }


    /**
     * Without a toolbar, the status bar uses the black-tinge color instead of being translucent.
     * The bridge is added after super.onCreate because the WebView is created there.
     */
    @Override
    @SuppressLint("AddJavascriptInterface")
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        if (!hasToolbar) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.base_black_tinge));
        }
        webView.addJavascriptInterface(this, "jsbridge");
    }


}
