/*
 * Handles a URI launched into this activity. It routes the URI only when the intent's
 * referer_source extra equals openSchemeJsHandler and the URI starts with the delivery prefix,
 * passing it to BanmaRouter.openScheme. The activity finishes on every path, so it never stays on
 * screen as a page.
 */
package com.meituan.banma.router.banma;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.router.base.BanmaRouter;

/**
 * 处理由 openSchemeJsHandler 打开的 scheme，符合前缀的交给路由处理
 */

public class KnbRouterActivity extends Activity {

    public static final String TAG = "KnbRouterActivity";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri uri = getIntent().getData();
        // Both conditions are required; an intent without data or from another source is only
        // logged before finishing.
        if (uri != null && "openSchemeJsHandler".equals(getIntent().getStringExtra("referer_source"))) {
            String protocol = uri.toString();
            LogUtils.d(TAG, "schema:" + protocol);

            if (TextUtils.isEmpty(protocol)) {
                finish();
                return;
            }

            if (protocol.startsWith("ideliver://delivery.example")) {
                BanmaRouter.openScheme(protocol, null);
                finish();
            } else {
                finish();
            }
        } else {
            LogUtils.d(TAG, "uri == null？" + (uri == null) + ",referer_source:" + getIntent().getStringExtra("referer_source"));
            finish();
        }
    }
}
