package com.sankuai.sailor.infra.contianer.knb.scheme;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.d;
import com.dianping.networklog.Logan;
import com.sankuai.sailor.infra.provider.ServiceProvider;
import com.sankuai.waimai.router.components.f;
import com.sankuai.waimai.router.core.g;
import com.sankuai.waimai.router.core.h;
import com.sankuai.waimai.router.core.j;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Routes any request to the in-app browser page, carrying the original URI as inner_url.
 */
public final class BrowserSchemeHandler extends h {

    @Override
    public final boolean e(@NonNull j request) {
        // Returns true for every request.
        return true;
    }

    @Override
    public final void d(@NonNull j request, @NonNull g callback) {
        Uri uri = request.h();
        try {
            String url = URLEncoder.encode(uri.toString(), "UTF-8");
            ServiceProvider.getMonitor();
            Uri routerUri  = Uri.parse("sailord://app.example/browser?inner_url=" + url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(routerUri);
            d.w(intent, request);
            callback.a(f.c(intent, request));
        } catch (UnsupportedEncodingException e) {
            Logan.w("WebViewHandler", 35, new String[]{
            e.toString()
        });
        }

    }
}
