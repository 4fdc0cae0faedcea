/*
 * KNB web container screen that checks the launch intent's data URI on creation to see whether the
 * user arrived from an email link, and reports the kind of entry to FoodDeliveryMonitor. The
 * fromEmail flag set there is read later by onBackPressed, which then opens the app's mine page
 * ahead of the normal back handling. The class also styles the title bar's button, supplies a
 * loading template that inflates nothing, and turns off automatic page view statistics on resume.
 * Starts of the bare mine URI are rerouted through the router with a fromRoute marker.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.knb;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.monitor.FoodDeliveryMonitor;
import com.sankuai.sailor.baseconfig.AppUrls;
import com.sankuai.sailor.infra.commons.typeface.TypefaceUtil;
import com.sankuai.sailor.infra.contianer.knb.BaseKNBWebViewActivity;
import com.sankuai.sailor.infra.contianer.knb.DefaultLoadingViewTemplate;
import com.sankuai.titans.base.LoadingViewTemplate;
import com.sankuai.titans.base.titlebar.BaseTitleBar;
import com.sankuai.titans.base.titlebar.ComplexButton;
import com.sankuai.titans.protocol.webcompat.elements.ITitleBar;
import com.sankuai.titans.protocol.webcompat.elements.ITitleBarButton;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultUriRequest;

import java.util.Collections;
import java.util.HashMap;

public class KNBWebViewActivity extends BaseKNBWebViewActivity {
    /**
     * Set only in onCreate, when from=email appears on the launch URI or on its inner_url; read by
     * onBackPressed.
     */
    public boolean fromEmail = false;

    /**
     * Sends one jumpBrowserUri event with value 1 on success and 0 on failure; absent query
     * parameters go in as null tag values. Type codes come from onCreate: 1 direct email link, 2
     * missing inner_url, 3 inner_url marked as email, 4 any other inner_url, 5 no intent data.
     */
    public static void reportJumpUri(Uri uri, int type, boolean success) {
        if (uri == null) {
            return;
        }

        HashMap<String, String> tags = new HashMap<>();
        tags.put("uri", uri.toString());
        tags.put("host", uri.getHost());
        tags.put("path", uri.getPath());
        tags.put("inner_url", uri.getQueryParameter("inner_url"));
        tags.put("url_id", uri.getQueryParameter("url_id"));
        tags.put("biz_code", uri.getQueryParameter("biz_code"));
        tags.put("from", uri.getQueryParameter("from"));
        tags.put("utm_source", uri.getQueryParameter("utm_source"));
        tags.put("utm_medium", uri.getQueryParameter("utm_medium"));
        tags.put("utm_campaign", uri.getQueryParameter("utm_campaign"));
        tags.put("utm_content", uri.getQueryParameter("utm_content"));
        tags.put("utm_term", uri.getQueryParameter("utm_term"));
        tags.put("type", String.valueOf(type));
        FoodDeliveryMonitor.getInstance().report("jumpBrowserUri", success ? 1.0F : 0.0F, tags);
    }

    @Override
    public final void onBackPressed() {
        if (fromEmail) {
            // super.onBackPressed still runs after this, so the usual back handling is added to,
            // not replaced.
            Router.startUri(this, AppUrls.scheme + "/mine");
        }
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().getDataString() != null) {
            Uri uri = Uri.parse(getIntent().getDataString());
            String from = uri.getQueryParameter("from");
            // Calling equals on the literal is null-safe, so a URI without from falls through to
            // the inner_url check.
            if ("email".equals(from)) {
                fromEmail = true;
                reportJumpUri(uri, 1, true);
                return;
            }
            // 将inner_url中的页面地址取出来
            String scheme = AppUrls.scheme;
            String paramUrl = uri.getQueryParameter("inner_url");
            if (paramUrl == null) {
                reportJumpUri(uri, 2, false);
                return;
            }
            Uri paramUri = Uri.parse(paramUrl);
            if ("email".equals(paramUri.getQueryParameter("from"))) {
                fromEmail = true;
                reportJumpUri(uri, 3, true);
            } else {
                reportJumpUri(uri, 4, true);
            }
        } else {
            // Uri.parse does not return null here, so the null guard in reportJumpUri lets this
            // type 5 failure through.
            reportJumpUri(Uri.parse(""), 5, false);
        }
    }

    @Override
    public final void onResume() {
        Statistics.disableAutoPVPD(AppUtil.generatePageInfoKey(this));
        super.onResume();
    }

    @Override
    public final ITitleBar createTitleBar() {
        BaseTitleBar baseTitleBar = new BaseTitleBar(this);
        ITitleBarButton buttonLR = baseTitleBar.mButtonLR;
        // Styling applies only when mButtonLR is a ComplexButton; other button types keep their
        // defaults.
        if (buttonLR instanceof ComplexButton) {
            buttonLR.setTextSize(16);
            ComplexButton complexButton = (ComplexButton) buttonLR;
            TextView textView = complexButton.mTv;
            textView.setTypeface(TypefaceUtil.getTypeface("KeeTa-Bold"));
            complexButton.mTv.setTextColor(getResources().getColor(android.R.color.black));
        }
        return baseTitleBar;
    }

    @Override
    public final LoadingViewTemplate createLoadingViewTemplate() {
        // NullLoadingView inflates no view, so this container supplies no loading view of its own.
        return new NullLoadingView();
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode) {
        if (intent != null) {
            Uri uri = intent.getData();
            // Matches only when the URI string equals scheme + "/mine" exactly; a URI with any
            // extra path or query goes to super unchanged.
            if (uri != null && Collections.singletonList(AppUrls.scheme + "/mine").contains(uri.toString())
                    && uri.getQueryParameter("fromRoute") == null) {
                // The rewritten URI no longer equals the bare mine URI and carries fromRoute, so
                // it is not intercepted again; returning here skips super, so the original intent
                // and requestCode are not used.
                new DefaultUriRequest(this, uri.buildUpon().appendQueryParameter("fromRoute", "true").build().toString()).start();
                return;
            }
        }
        super.startActivityForResult(intent, requestCode);
    }

    public final class NullLoadingView extends DefaultLoadingViewTemplate {
        @Override
        public final View inflateLoadingView(@NonNull LayoutInflater inflater) {
            return null;
        }
    }
}
