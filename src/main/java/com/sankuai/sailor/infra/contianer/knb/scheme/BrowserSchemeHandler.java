/*
 * Routes any URI it receives to an in-app browser page. It URL-encodes the whole incoming URI into
 * the inner_url parameter of a fixed router URI. It then starts an ACTION_VIEW activity for that
 * URI and reports the start result to the router callback.
 */
package com.sankuai.sailor.infra.contianer.knb.scheme;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.IntentHelper;
import com.dianping.networklog.Logan;
import com.sankuai.sailor.infra.provider.ServiceProvider;
import com.sankuai.waimai.router.components.RouterComponents;
import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriHandler;
import com.sankuai.waimai.router.core.UriRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class BrowserSchemeHandler extends UriHandler {

    @Override
    public final boolean shouldHandle(@NonNull UriRequest request) {
        // Accepts every request, so any request that reaches this handler ends here.
        return true;
    }

    @Override
    public final void handleInternal(@NonNull UriRequest request, @NonNull UriCallback callback) {
        Uri uri = request.getUri();
        try {
            // Encoding the full URI keeps its own query and fragment from mixing with the outer
            // URI's parameters.
            String url = URLEncoder.encode(uri.toString(), "UTF-8");
            ServiceProvider.getMonitor();
            Uri routerUri  = Uri.parse("sailord://app.example/browser?inner_url=" + url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(routerUri);
            IntentHelper.applyRequest(intent, request);
            // The callback receives whatever result code the activity start produces.
            callback.onComplete(RouterComponents.startActivity(intent, request));
        } catch (UnsupportedEncodingException e) {
            // On an encoding exception only a log entry is written and the callback is not
            // completed.
            Logan.w("WebViewHandler", 35, new String[]{
            e.toString()
        });
        }

    }
}
