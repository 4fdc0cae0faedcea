package com.meituan.snare;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class ChromeCrashTrigger implements Runnable {

    @Override
    public void run() {
        WebView view = new WebView(CrashReportManager.sInstance.context);
        view.setWebViewClient(new WebViewClient());
        view.loadUrl("chrome://crash");
    }

}
