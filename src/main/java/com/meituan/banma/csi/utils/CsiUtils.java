/*
 * Stateless helpers shared by the CSI layer. They parse waybill ids, post callback results to the
 * UI thread, turn a Drawable into a PNG data URL, look up an installed app's package name and
 * icon, recognize Callback parameter types, parse a JSON protocol into a CsiRequest, check whether
 * an Activity is still usable, and describe the page currently shown. getCurPageDes is what
 * CsiMonitor records as the calling page.
 */
package com.meituan.banma.csi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.banma.base.common.ThreadManager;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.BmJsonException;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.base.common.utils.ParseUtil;
import com.meituan.banma.csi.Csi;
import com.meituan.banma.csi.base.Callback;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.CsiRequest;
import com.meituan.banma.csi.bean.AppInfo;
import com.meituan.banma.csi.bean.MrnPageInfoBean;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class CsiUtils {
    public static final String TAG = "CommonUtils";

    /**
     * Returns 0 both for unparsable text and for "0", and logs either case, so callers should
     * treat 0 as no valid id. For example, "abc" gives 0 and a log entry.
     */
    public static long parseWaybillId(String waybillId) {
        long orderId = ParseUtil.parseLong(waybillId, 0);
        if (orderId == 0) {
            LogUtils.et(TAG, new IllegalArgumentException("waybillId=" + waybillId));
        }
        return orderId;
    }


    /**
     * The wrapper posts each result to the UI thread through ThreadManager. The null check runs
     * inside the posted task, so wrapping a null callback is allowed and its results are simply
     * dropped.
     */
    public static <T> Callback<T> wrapUiCallback(Callback<T> callback) {
        return new Callback<T>() {
            @Override
            public void onFail(CsiError error) {
                ThreadManager.executeOnUiThread(() -> {
                    if (callback != null) {
                        callback.onFail(error);
                    }
                });
            }

            @Override
            public void onSuccess(@Nullable T value) {
                ThreadManager.executeOnUiThread(() -> {
                    if (callback != null) {
                        callback.onSuccess(value);
                    }
                });
            }
        };
    }

    /**
     * 将Drawable转化为Base64编码的Url字符串
     *
     * @param drawable
     * @return
     */
    public static String drawableToBase64(@NonNull Drawable drawable) {
        String base64String = "";
        try {
            // A BitmapDrawable is used directly; any other Drawable is drawn onto a new bitmap.
            // A failure is caught below and yields "".
            Bitmap bitmap;
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                // A Drawable without an intrinsic size reports -1 here, which makes createBitmap
                // throw; the catch below then turns that into an empty result.
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();//初始化一个流对象
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);//把bitmap100%高质量压缩 到 output对象里
            byte[] bytes = bos.toByteArray();
            // NO_WRAP keeps the Base64 text on one line, which the data URL needs.
            base64String = "data:image/png;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.d(TAG, "drawableToBase64 fail!" + e);
        }
        return base64String;
    }

    /**
     * 根据包名查找应用
     *
     * @param context
     * @param packageName
     * @return
     */
    @Nullable
    public static AppInfo getAppInfo(Context context, String packageName) {
        // Returns null for a null context, an empty package name, or any exception, including a
        // package that is not installed.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            AppInfo appInfo = new AppInfo();
            appInfo.packageName = applicationInfo.packageName;
            // If icon conversion fails, the icon becomes an empty string while packageName is
            // still filled in.
            appInfo.icon = drawableToBase64(applicationInfo.loadIcon(packageManager));
            return appInfo;
        } catch (Exception e) {
            LogUtils.d(TAG, "getAppInfo fail!" + e);
        }
        return null;
    }

    /**
     * Matches the raw Callback class or a parameterized Callback<X> by identity of the raw type; a
     * subtype of Callback does not match.
     */
    public static boolean isCallbackType(Type type) {
        return (type == Callback.class || (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == Callback.class));
    }

    /**
     * 解析json，转化为CsiRequest请求对象
     *
     * @param protocol
     * @return
     */
    @Nullable
    public static CsiRequest protocolToCsiRequest(String protocol) {
        // Returns null for empty input and for JSON that fails to parse, so callers must check for
        // null before using the request.
        if (TextUtils.isEmpty(protocol)) {
            return null;
        }
        CsiRequest csiRequest = null;
        try {
            csiRequest = JsonUtils.fromJson(protocol, CsiRequest.class);
        } catch (BmJsonException e) {
            LogUtils.e(TAG, "protocolToCsiRequest fail! " + protocol);
        }
        return csiRequest;
    }

    public static boolean isActivityAvailable(Activity activity) {
        // A null, finishing or destroyed Activity counts as unavailable.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }


    /**
     * Priority is MRN page info first; then, if an Activity is present, H5 page info or else the
     * Activity class name; otherwise "unknown".
     */
    public static String getCurPageDes() {
        Activity activity = Csi.getCurActivity();
        MrnPageInfoBean mrnPageInfo = Csi.getCurMrnPageInfo();

        String pageDes;
        if (mrnPageInfo != null) {
            pageDes = mrnPageInfo.toString();
        } else if (activity != null) {
            String h5PageInfo = Csi.getCurH5PageInfo();
            pageDes = TextUtils.isEmpty(h5PageInfo) ? activity.getClass().getName() : h5PageInfo;
        } else {
            pageDes = "unknown";
        }
        return pageDes;
    }
}
