/*
 * Records where the offscreen WebView ends up and starts the countdown. Both history updates and
 * page finishes write the URL into the shared element 0, skipping null and about:blank and
 * stopping once finished is set. Both then call CountdownTask.run, which starts the countdown only
 * on its first call.
 */
package com.sankuai.sailor.base.utils;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.camera.video.EncoderFactoryAndStringSteps;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ShortLinkWebViewClient extends WebViewClient {

    public final CountdownTask countdownTask;
    public final AtomicBoolean finished;
    public final String[] urls;

    public ShortLinkWebViewClient(CountdownTask countdownTask, AtomicBoolean finished, String[] urls) {
        super();
        this.countdownTask = countdownTask;
        this.finished = finished;
        this.urls = urls;
    }

    @Override
    public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        EncoderFactoryAndStringSteps.logJoined("History Updated: ", url, "ShortLinkResolver");
        // Redirects keep updating the result during the countdown, so the URL delivered is the
        // last one seen before the countdown ends.
        if (url != null && !url.equals("about:blank") && !this.finished.get()) {
            this.urls[0] = url;
        }
        this.countdownTask.run();
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        EncoderFactoryAndStringSteps.logJoined("Page Finished: ", url, "ShortLinkResolver");
        if (url != null && !url.equals("about:blank") && !this.finished.get()) {
            this.urls[0] = url;
        }
        this.countdownTask.run();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returning false lets the WebView follow every redirect itself.
        return false;
    }
}
