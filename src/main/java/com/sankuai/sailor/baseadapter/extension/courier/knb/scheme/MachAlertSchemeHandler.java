/*
 * Opens a dynamic dialog over the requesting activity for a routed URI, built from three query
 * parameters: a bundle name, a cancelable flag and a JSON data payload turned into a MachMap.
 * handleInternal checks the context, parses the parameters, refuses an activity that is finishing
 * or destroyed, and then calls showDialog, either directly on the main thread or posted to the
 * activity's UI thread. showDialog attaches WindowShowListener and WindowDismissListener to the
 * same window, so the window is registered while the dialog is shown and unregistered, with a
 * close broadcast, when it is dismissed. The callback gets 400, 500 or 200.
 */
package com.sankuai.sailor.baseadapter.extension.courier.knb.scheme;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.android.loader.impl.control.LogUtils2;
import com.sankuai.sailor.baseadapter.extension.courier.mach.container.SailorDynamicDialog;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.util.ConvertUtils;
import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriHandler;
import com.sankuai.waimai.router.core.UriRequest;

import org.json.JSONObject;

public final class MachAlertSchemeHandler extends UriHandler {
    /**
     * 敏捷弹框调起
     */
    @Override
    public final void handleInternal(@NonNull UriRequest request, @NonNull UriCallback callback) {
        final Context context = request.getContext();
        // A request whose context is not a FragmentActivity is dropped and completed as a bad request.
        if (!(context instanceof FragmentActivity)) {
            callback.onComplete(400);
            return;
        }

        final FragmentActivity fragmentActivity = (FragmentActivity) context;
        final Uri uri = request.getUri();
        final String host = com.sankuai.sailor.baseconfig.AppUrls.scheme;
        final String bundleName_mach = uri.getQueryParameter("mach_bundle_name");
        final String bundleName_h5 = uri.getQueryParameter("bundle_name");
        // mach_bundle_name wins unless it is empty and bundle_name is not. For example,
        // mach_bundle_name absent and bundle_name "a" gives "a", while both absent gives the null
        // mach value.
        final String bundleName = !TextUtils.isEmpty(bundleName_mach) || TextUtils.isEmpty(bundleName_h5) ? bundleName_mach : bundleName_h5;
        final String dataString = uri.getQueryParameter("data");
        // The parameter is parsed with 0 as the fallback, and only 0 means cancelable. So
        // cancelable=1 makes the dialog non-cancelable, and a missing parameter leaves it
        // cancelable.
        final boolean cancelable = LogUtils2.parseIntOrDefault(uri.getQueryParameter("cancelable"), 0) == 0;
        // The map starts empty, so a missing or malformed data parameter still shows the dialog
        // with no data. The parse failure, including the exception from parsing a null string, is
        // only logged and reported.
        MachMap dataStringToMap = new MachMap();
        try {
            dataStringToMap = ConvertUtils.toMachMap(new JSONObject(dataString));
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable("machproalert", "data parse err", e);
            ExceptionReporter.reportException(MachAlertSchemeHandler.class, e);
        }

        // This check runs after parsing, so a dead activity is still rejected with 500 even when
        // the data was valid.
        if (fragmentActivity.isFinishing() || fragmentActivity.isDestroyed()) {
            // 页面已销毁, 不应继续执行弹框逻辑
            callback.onComplete(500);
            return;
        }

        // Off the main thread the map is copied into a final local so the Runnable can capture it.
        // The callback then completes with 200 right away, which means the dialog was scheduled,
        // not that it was shown.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            final MachMap data = dataStringToMap;
            fragmentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDialog(fragmentActivity, bundleName, cancelable, data);
                }
            });
            callback.onComplete(200);
            return;
        }
        showDialog(fragmentActivity, bundleName, cancelable, dataStringToMap);
        callback.onComplete(200);
    }

    /**
     * The window is fetched before show so that both listeners hold the same Window. Any exception
     * while building or showing the dialog is logged and reported here, and the caller never sees
     * it.
     */
    public static void showDialog(
            final FragmentActivity fragmentActivity, final String bundleName, final boolean cancelable, MachMap dataStringToMap) {
        try {
            Dialog dialog = new SailorDynamicDialog(fragmentActivity, bundleName, cancelable, dataStringToMap);
            final Window window = dialog.getWindow();
            dialog.setOnShowListener(new WindowShowListener(window, bundleName));
            dialog.setOnDismissListener(new WindowDismissListener(window, bundleName, fragmentActivity));
            dialog.show();
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable("machproalert", "dialog show err", e);
            ExceptionReporter.reportException(MachAlertSchemeHandler.class, e);
        }
    }

    /**
     * Every request is accepted here; the only filtering is the context check in handleInternal.
     */
    @Override
    public final boolean shouldHandle(@NonNull UriRequest request) {
        return true;
    }
}
