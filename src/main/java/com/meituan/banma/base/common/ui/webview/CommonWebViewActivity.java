/*
 * Opens a web page given by intent extras, with an optional title and toolbar. goWebView builds
 * the intent. onCreate reads the extras, lets the base activity set up the WebView, finishes when
 * the address is empty and otherwise loads it. onNewIntent swaps in a new address on a running
 * instance.
 */
package com.meituan.banma.base.common.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.ui.R;

public class CommonWebViewActivity extends BaseWebViewActivity {
    public static final String KEY_HAS_TOOLBAR = "hasToolbar";
    public static final String KEY_TITLE = "title";
    public static final String KEY_URL = "url";
    private static final String TAG = "CommonWebViewActivity";
    private String title;
    private String url;

    /**
     * Starts the activity with the url and title extras; the toolbar flag is not set, so onCreate
     * treats it as true.
     */
    public static void goWebView(Context context, String url, String title) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Logs the title and address as a side effect of the check.
     */
    private boolean isUrlUsable() {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        LogUtils.d(TAG, "title:" + title + "\nurl:" + url);
        return true;
    }


    /**
     * Feeds onReceivedTitle in the base class, where a non-empty intent title keeps the page title
     * from replacing it.
     */
    public String getToolbarTitle() {
        return title;
    }

    /**
     * The extras are read before super.onCreate, so overridden methods the base setup calls, such
     * as getToolbarTitle, already see them.
     */
    public void onCreate(Bundle paramBundle) {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        hasToolbar = getIntent().getBooleanExtra(KEY_HAS_TOOLBAR, true);
        super.onCreate(paramBundle);
        if (!isUrlUsable()) {
            finish();
            return;
        }

        // Without a toolbar, the status bar is made opaque and painted with the toolbar background
        // color.
        if (!hasToolbar) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.base_toolbar_background));
        }
        loadUrl(url);
    }

    /**
     * An empty url in the new intent finishes the activity instead of keeping the current page.
     */
    public void onNewIntent(Intent intent) {
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        loadUrl(url);
        super.onNewIntent(intent);
    }
}
