/*
 * Helpers for handing router URLs to BanmaRouter and for passing results back between activities.
 * Outgoing URLs get a default request code appended, so the target is started for a result. The
 * target then calls setResult to place a string, often JSON, under the resultData extra. The
 * caller reads it back with getResult and can optionally deserialize it.
 */
package com.meituan.banma.router.base.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.BmJsonException;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.router.base.BanmaRouter;
import com.meituan.banma.router.base.OnRouteListener;

public class BmRouterUtil {

    public static final int RESULT_FIRST_USER = 1;
    public static final int RESULT_OK = Activity.RESULT_OK;
    public static final int RESULT_CANCELED = Activity.RESULT_CANCELED;
    public static final String K_REQUEST_CODE = "targetRequestCode";
    public static final String V_REQUEST_CODE = "110";
    public static final String TAG = "BmRouterUtil";

    public static String appendRequestCode(String uri){
        Uri fromUri = Uri.parse(uri);

        if (TextUtils.isEmpty(fromUri.getQueryParameter(K_REQUEST_CODE))) {
            return fromUri.buildUpon()
                    .appendQueryParameter(K_REQUEST_CODE, V_REQUEST_CODE).build().toString();
        }else {
            return uri;
        }
    }

    public static boolean handleUrlByRouter(Activity mCurrentActivity, String uri) {

        if (BmRouterUtil.isRouterUrl(uri)) {
            // Returns true as soon as the URL is handed off. A routing failure is only logged and
            // never reaches the caller.
            BanmaRouter.openScheme(mCurrentActivity, BmRouterUtil.appendRequestCode(uri), new OnRouteListener() {
                @Override
                public void onError(@NonNull String request, int resultCode) {
                    LogUtils.d(BmRouterUtil.TAG, "handleUrlByRouter fail! resultCode=" + resultCode + ", request=" + request);
                }

                @Override
                public void onSuccess(@NonNull String request) {
                }
            });
            return true;
        }
        return false;
    }

    public static boolean isRouterUrl(String url) {
        return !TextUtils.isEmpty(url) &&
                (url.startsWith(Constants.SCHEME_HOST) || url.startsWith(Constants.SCHEME_HOST_IPEISONG));
    }

    public static void setResult(Activity activity, int resultCode, Object data) {
        // If serialization throws, the empty string is sent as the result instead.
        String json = "";
        try {
            json = JsonUtils.toJson(data);
        } catch (Exception e) {
            LogUtils.e(TAG, "setResult fail! error=" + Log.getStackTraceString(e));
        }
        setResult(activity, resultCode, json);
    }

    /**
     * Wraps the string in a new Intent under Constants.KEY_RESULT_KEY so that getResult can find
     * it.
     */
    public static void setResult(Activity activity, int resultCode, String data) {
        Intent intent = new Intent();
        intent.putExtra(Constants.KEY_RESULT_KEY, data);
        activity.setResult(resultCode, intent);
    }

    @Nullable
    public static String getResult(Intent intent) {
        if (intent != null) {
            return intent.getStringExtra(Constants.KEY_RESULT_KEY);
        }
        return "";
    }

    /**
     * Returns null when no result string exists or when it cannot be parsed into classOfT.
     */
    @Nullable
    public static <T> T getResult(Intent intent, Class<T> classOfT) {
        String resultData = getResult(intent);
        if (!TextUtils.isEmpty(resultData)) {
            try {
                return JsonUtils.fromJson(resultData, classOfT);
            } catch (BmJsonException e) {
                LogUtils.e(TAG, e.getMessage());
                return null;
            }
        }
        return null;
    }
}
