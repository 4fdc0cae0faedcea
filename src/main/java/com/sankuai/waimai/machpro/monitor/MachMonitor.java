/*
 * Reports one API call made from a Mach page to the MSI ApiReportDispatcher, tagging it with the
 * page's bundle name, version and business name when the bundle has a name. Any Throwable raised
 * while building or sending the record is caught and written to the SDK log instead of reaching
 * the caller.
 */
package com.sankuai.waimai.machpro.monitor;

import android.text.TextUtils;

import com.meituan.android.loader.impl.control.LogUtils2;
import com.meituan.msi.metrics.ApiReportDispatcher;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.ConvertUtils;

import java.util.HashMap;

public final class MachMonitor {

    public static void reportApiCall(String str, String str2, MPContext mPContext) {
        try {
            // An empty method name or a context without a bundle is only logged, and no record is
            // sent; a null mPContext throws here and ends in the catch below.
            if (TextUtils.isEmpty(str2) || mPContext.getBundle() == null) {
                LogUtils2.logDaltavoSdk("KsiMonitor reportApiCall invalid params " + str2 + ", " + (mPContext.getBundle() == null));
            } else {
                MPBundle bundle = mPContext.getBundle();
                HashMap hashMap = new HashMap();
                // The bundle is known to be non-null at this point, so the name check decides
                // things: a bundle with an empty name is still reported, just without any extras.
                if (bundle != null && !TextUtils.isEmpty(bundle.getBundleName())) {
                    hashMap.put("bundle_name", bundle.getBundleName());
                    hashMap.put("bundle_version", bundle.getBundleVersion());
                    hashMap.put("biz_name", ConvertUtils.getBizName(bundle.getBundleName()));
                }
                ApiReportDispatcher.ApiCallRecord apiCallRecord = new ApiReportDispatcher.ApiCallRecord();
                // The reported name joins both arguments with a dot, for example "ui" and
                // "showToast" become "ui.showToast".
                apiCallRecord.setApiName(str + "." + str2);
                apiCallRecord.setType(5);
                apiCallRecord.setCallSource("Mach");
                apiCallRecord.putAllExtras(hashMap);
                ApiReportDispatcher.reportApiCall(apiCallRecord);
            }
        } catch (Throwable th) {
            LogUtils2.logDaltavoSdk("KsiMonitor reportApiCall error: " + th.getMessage() + "\n" + android.util.Log.getStackTraceString(th));
        }
    }
}
