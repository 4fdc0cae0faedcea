/*
 * Turns one business report call into a ReportData record. buildReport checks the remote rule
 * switch, builds a map of business info, report type, page data and library version, and
 * serializes it with Gson. It then fills the record's routing fields. If serialization fails, it
 * returns an abnormal self-check record in place of the payload.
 */
package com.sankuai.meituan.skyeye.library.core;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

public final class ReportDataParse {

    // 获取所属业务
    public static String getBelong(Map<String, Object> businessInfo) {
        // Example: {"belong": "pay"} gives "pay". A missing key, an empty map, or a non-String
        // value (its ClassCastException is caught) gives the current page name instead.
        String bussinessName = "";
        if (businessInfo != null && businessInfo.size() > 0) {
            try {
                bussinessName = (String) businessInfo.get("belong");
                if (TextUtils.equals("biz_oversea_passport", "sdk_skyeye")) {
                    businessInfo.remove("belong");
                }
            } catch (Exception ignored) {
            }
        }

        if (TextUtils.isEmpty(bussinessName)) {
            bussinessName = SkyeyeCore.getCurrentPageName();
        }

        return bussinessName;
    }


    public static ReportData buildReport(String belong, String type, String describe,
                                         Map<String, Object> businessInfo, boolean normal, String pageName,
                                         SkyeyeMonitorImpl.PageDataProvider pageDataProvider) {
        // 是否上报业务数据
        if (!RuleConfig.getInstance().isEnabled("other_business", normal) && SkyeyeCore.isInitialized()) {
            return null;
        }
        ReportData data = new ReportData(ReportData.FROM_SNIFFER);
        data.setPageName(pageName);

        Map<String, Object> reportJsonMap = new HashMap<>();

        if (businessInfo != null && businessInfo.size() > 0) {
            reportJsonMap.put("businessInfo", businessInfo);
        }

        reportJsonMap.put("reportType", type);
        // 获取 页面/组件 数据
        if (pageDataProvider != null) {
            // Page data is merged after businessInfo and reportType, so provider keys with those
            // names replace them. A null result only sets needReportProviderData.
            HashMap<String, Object> pageData = pageDataProvider.getPageData(pageName);
            if (pageData == null) {
                data.setProviderDataNeedReport(true);
            } else {
                reportJsonMap.putAll(pageData);
            }
        }
        // Written last, so this version key replaces any provider key with the same name.
        reportJsonMap.put("skyeyeVersion", "1.1.51-businessonly");

        boolean toJsonError = true;
        String toJson = null;
        try {
            toJson = new GsonBuilder().disableHtmlEscaping().create().toJson(reportJsonMap);
            toJsonError = false;
        } catch (Throwable e) {
            // 防止出现不能预料到的存在导致崩溃
        }
        if (toJsonError) {
            // On failure, the record is marked abnormal and carries only the failing module and
            // type, so ReportTask routes it to reportSmell.
            data.setNormal(false);
            String businessName = "skyeye_check";
            data.setBusiness(businessName);
            data.setModule("SkyeyeMonitorImpl");
            data.setType("toJsonError");
            data.setDescribe("AssertionError");
            data.setReportJson("business:biz_oversea_passport,module:" + belong + ",type:" + type);
            return data;
        }
        if (TextUtils.isEmpty(toJson)) {
            // An empty JSON string returns the record with only origin and page name set, and
            // normal keeps its false default.
            return data;
        }

        String bussinessName = "biz_oversea_passport";
        data.setNormal(normal);
        data.setBusiness(bussinessName);
        data.setModule("skyeye_" + belong);
        data.setType(type);
        data.setDescribe(describe);
        data.setReportJson(toJson);
        return data;
    }

    @Keep
    public static final class ReportData {

        /**
         * origin tags the record's source; buildReport always uses FROM_SNIFFER. weight defaults
         * to 1.
         */
        static final int FROM_BABEL = 1;
        static final int FROM_SNIFFER = 2;
        String business = "";
        boolean normal;
        String module = "";
        String type = "";
        String describe = "";
        String reportJson = "";
        int origin;
        int weight = 1;
        String babelJson;
        boolean needReportProviderData;
        String pageName;


        public ReportData(int origin) {
            this.origin = origin;
        }

        public void setBabelMap(String babelMap) {
            this.babelJson = babelMap;
        }

        public void setBusiness(String business) {
            this.business = business;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public void setModule(String module) {
            this.module = module;
        }

        public void setNormal(boolean normal) {
            this.normal = normal;
        }

        public void setPageName(String pageName) {
            this.pageName = pageName;
        }

        public void setProviderDataNeedReport(boolean needReportProviderData) {
            this.needReportProviderData = needReportProviderData;
        }

        public void setReportJson(String reportJson) {
            this.reportJson = reportJson;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

    }
}
