/*
 * Lets an MTWebView.FindListener receive the platform WebView's find-in-page results: each
 * onFindResultReceived call is forwarded with the active match ordinal, match count and done flag
 * unchanged.
 */
package com.meituan.mtwebkit.internal.system;

import android.webkit.WebView;

import com.meituan.mtwebkit.MTWebView;

public final class FindListenerAdapter implements WebView.FindListener {
    public final MTWebView.FindListener listener;

    public FindListenerAdapter(MTWebView.FindListener listener) {
        this.listener = listener;
    }
    @Override
    public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
        this.listener.onFindResultReceived(activeMatchOrdinal, numberOfMatches, isDoneCounting);
    }
}
