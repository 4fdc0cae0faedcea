/*
 * Routes a scanned code's "result_url" to a screen. A missing, empty or unlisted scheme shows a
 * decode-failure toast. imeituan and meituanpayment URLs open either the buy action (host cashier,
 * path /launch) or an in-package VIEW. Listed bike URL prefixes open the bike/scan deep link, and
 * URLs containing a listed bike QR address open the in-app web page wrapped in a map URL. Any
 * other accepted URL opens the in-app web page. An exception anywhere in this path ends in the
 * same failure toast.
 */
package com.meituan.android.base.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.sankuai.meituan.util.StringIds;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public final class ScanResultHandler {

    public static void handleScanResult(Bundle bundle, Activity activity, boolean showToast, String message) {
        // The final branch tests these with contains, and every match builds the same intent, so
        // the set's iteration order does not change the result.
        HashSet<String> bikeQrUrls = new HashSet<>();
        bikeQrUrls.add("https://www.bluegogo.com/qrcode");
        bikeQrUrls.add("http://ofo.so/plate");
        bikeQrUrls.add("http://www.mobike.com/download/app.html");
        String resultUrl = bundle.getString("result_url");
        List<String> allowedSchemes = Arrays.asList(new String[]{"http", "https", "imeituan", "meituanpayment"});
        try {
            Uri uri = Uri.parse(resultUrl);
            String scheme = uri.getScheme();
            Intent intent;
            if (TextUtils.isEmpty(scheme) || !allowedSchemes.contains(scheme.toLowerCase())) {
                Toast.makeText(activity, activity.getString(StringIds.qrcode_decode_fail) + message, 0).show();
                return;
            }
            // The caller's message is shown only after the scheme is accepted.
            if (showToast) {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
            if ("imeituan".equals(scheme.toLowerCase()) || "meituanpayment".equals(scheme.toLowerCase())) {
                if ("cashier".equals(uri.getHost()) && "/launch".equals(uri.getPath())) {
                    intent = new Intent("com.meituan.android.intent.action.buy");
                    intent.putExtra("scancodeurl", resultUrl);
                    intent.putExtra("fromscancode", true);
                    activity.startActivity(intent);
                    return;
                }
                intent = new Intent("android.intent.action.VIEW", uri);
                intent.addCategory("android.intent.category.DEFAULT");
                // Restricts the intent to activities in this app's package.
                intent.setPackage(activity.getPackageName());
                activity.startActivity(intent);
            } else if (!TextUtils.isEmpty(uri.toString()) && (uri.toString().startsWith("http://www.mobike.com/download/app.html?b=")
                    || uri.toString().startsWith("http://t8.pub/")
                    || uri.toString().startsWith("http://t9.pub/"))) {
                DeepLinkIntentBuilder deepLinkIntentBuilder = new DeepLinkIntentBuilder("bike/scan");
                // time is the current epoch milliseconds as decimal text.
                deepLinkIntentBuilder.addParam(System.currentTimeMillis(), "time");
                deepLinkIntentBuilder.addParam(uri.toString(), "url");
                intent = deepLinkIntentBuilder.buildIntent();
                intent.setPackage(activity.getPackageName());
                activity.startActivity(intent);
            } else {
                for (String bikeQrUrl : bikeQrUrls) {
                    if (resultUrl.contains(bikeQrUrl)) {
                        DeepLinkIntentBuilder webIntentBuilder = new DeepLinkIntentBuilder("web");
                        // The scanned URL is percent-encoded into the map page URL, and that whole
                        // string is encoded again when it is added as the url query parameter.
                        webIntentBuilder.addParam("https://bicycle-map.app.example/web/bicycle?url=" + Uri.encode(resultUrl), "url");
                        intent = webIntentBuilder.buildIntent();
                        intent.setPackage(activity.getPackageName());
                        activity.startActivity(intent);
                        return;
                    }
                }
                // Fallback for any other accepted URL: the raw scanned string becomes the url
                // parameter of the imeituan web route.
                intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("imeituan://www.app.example/web").buildUpon().appendQueryParameter("url", resultUrl).build());
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            Toast.makeText(activity, activity.getString(StringIds.qrcode_decode_fail) + message, 0).show();
        }
    }
}
