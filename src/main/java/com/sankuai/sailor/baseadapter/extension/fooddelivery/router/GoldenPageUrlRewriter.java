/*
 * Redirects four registered bundle pages to a golden variant by rewriting the mach_bundle_name
 * query parameter of a route URI. rewriteGoldenUri returns the input unchanged when the bundle is
 * not registered, when the experiment flag is off, or when the Horn config marks the bundle as
 * degraded. Otherwise it rebuilds the URI with the same scheme, authority, path, fragment and
 * parameters, and appends _golden to the bundle name.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.router;

import android.net.Uri;
import android.support.v4.media.session.ErrorTextSteps;
import android.text.TextUtils;

import com.sankuai.sailor.baseadapter.extension.fooddelivery.horn.HornConfig;

import java.util.ArrayList;
import java.util.Set;

import org.json.JSONObject;

/**
 * 描述：黄金流程URL重写器，只管重写参数bundleName，不管后续动作，只要命中配置的bundleName
 */
public final class GoldenPageUrlRewriter {
    public static final ArrayList<String> goldenBundleNames = new ArrayList<>();

    static {
        // 登记黄金流程页面的 bundleName
        ErrorTextSteps.addNames(goldenBundleNames, "mach_pro_sailor_c_shop", "mach_pro_sailor_c_order_confirm", "mach_pro_sailor_c_order_status",
                "mach_pro_sailor_c_shop_multi_sku_modal");
    }

    public static Uri rewriteGoldenUri(Uri destUri) {
        String bundleName = destUri.getQueryParameter("mach_bundle_name");
        // A missing parameter gives null, which the list never contains, so such URIs also pass
        // through unchanged.
        if (!goldenBundleNames.contains(bundleName)) {
            // 不在上述bundleName内，原样返回
            return destUri;
        }

        if (!com.airbnb.lottie.utils.b.isGoldExperienceEnabled()) {
            // flag为false时原样返回
            com.dianping.codelog.Utils.SLLogger.warnFormat("GoldenPage", "黄金流程实验未命中，bundleName: {0}", bundleName);
            return destUri;
        }

        // 页面降级
        JSONObject config = HornConfig.getInstance().getConfig();
        if (config != null) {
            int degrade = 0;
            try {
                // A missing goldenPageDegrade object throws, and the exception is swallowed.
                // optInt gives 0 for an absent or non-numeric entry. So only an explicit 1
                // degrades the page.
                degrade = config.getJSONObject("goldenPageDegrade").optInt(bundleName);
            } catch (Exception ignored) {}
            if (degrade == 1) {
                com.dianping.codelog.Utils.SLLogger.warnFormat("GoldenPage", "黄金流程页主动降级，bundleName: {0}", bundleName);
                return destUri;
            }
        }

        Uri.Builder newUriBuilder = new Uri.Builder();
        newUriBuilder.scheme(destUri.getScheme())
                .authority(destUri.getAuthority())
                .path(destUri.getPath())
                .fragment(destUri.getFragment());

        // Each distinct name is written once, with its first decoded value, and
        // appendQueryParameter encodes it again. For example,
        // mach_bundle_name=mach_pro_sailor_c_shop&id=7 becomes
        // mach_bundle_name=mach_pro_sailor_c_shop_golden&id=7.
        Set<String> queryParamNames = destUri.getQueryParameterNames();
        if (queryParamNames != null && !queryParamNames.isEmpty()) {
            for (String paramName : queryParamNames) {
                String paramValue = destUri.getQueryParameter(paramName);
                if (TextUtils.equals(paramName, "mach_bundle_name")) {
                    newUriBuilder.appendQueryParameter(paramName, bundleName + "_golden");
                } else {
                    newUriBuilder.appendQueryParameter(paramName, paramValue);
                }
            }
        }

        return newUriBuilder.build();
    }
}
