/*
 * Rewrites URLs loaded into a Titans web page so that hosts matching hostPattern carry a shared
 * set of query parameters, and reports page load failures. Both URL hooks, onWebUrlLoad and
 * onWebOverrideUrlLoading, pass the URL through appendCommonParams and write the result back into
 * their parameter object. onWebPageStarted stores the started URL in pageUrl. Every error hook and
 * the SSL hook add pageUrl to the message they send to ExceptionReporter and the warning log, so
 * until a page starts those messages carry an empty pageUrl. onWebPageFinish hides the container's
 * loading indicator and hands the page to SinglePageManager.
 */
package com.sankuai.sailor.infra.contianer.knb.titans;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.dianping.codelog.Utils.SailorUtils;
import com.google.gson.Gson;
import com.sankuai.sailor.infra.base.exceptionReport.ExceptionReporter;
import com.sankuai.sailor.infra.base.i18n.LocaleManager;
import com.sankuai.sailor.infra.base.network.CommonParams;
import com.sankuai.sailor.infra.commons.page.SinglePageManager;
import com.sankuai.sailor.infra.provider.ProviderRegistry;
import com.sankuai.titans.protocol.context.ITitansWebPageContext;
import com.sankuai.titans.protocol.lifecycle.WebOverrideUrlLoadingParam;
import com.sankuai.titans.protocol.lifecycle.WebPageLifeCycleAdapter;
import com.sankuai.titans.protocol.lifecycle.WebUrlLoadParam;
import com.sankuai.titans.protocol.utils.SslErrorHandler;
import com.sankuai.titans.protocol.utils.WebResourceError;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

public final class TitansWebPageLifecycle extends WebPageLifeCycleAdapter {

    /**
     * Written only by onWebPageStarted and read by the error and SSL hooks, so it holds the most
     * recently started page, which need not be the page whose resource failed.
     */
    public String pageUrl = "";

    // 需要追加公共参数的域名
    public static final Pattern hostPattern = Pattern.compile("^(.*\\.)?((sankuai|meituan|maoyan|dianping|51ping|mykeeta|keetapp)\\.com)|(kuxun\\.cn)(\\.)?$");

    /**
     * 获取调用url并添加公共参数
     */
    public static String appendCommonParams(String url) {
        // A null or empty URL comes back unchanged, with no parsing.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        // Hosts that do not fully match the pattern, and URLs with no host such as relative ones,
        // skip all rewriting and return the parsed URI as a string.
        if (host != null && hostPattern.matcher(host).matches()) {
            Uri.Builder builder;
            final Map<String, String> commonParams = CommonParams.buildBaseParams(uri.toString());
            // Later puts overwrite earlier ones for the same key, so the layering is base params,
            // then extra params, then sys_language, then the URL's own query, then location. A
            // page's own parameter therefore beats a common one of the same name, and location
            // values beat everything.
            final Map<String, String> commonLog = new HashMap<>(commonParams);
            commonLog.putAll(CommonParams.getExtraParams());

            String language = LocaleManager.getInstance().getLanguage();
            if (!TextUtils.isEmpty(language)) {
                commonLog.put("sys_language", language);
            }
            // getQueryParameter returns only the first value for a key, so a query of a=1&a=2 ends
            // up as a single a=1 in the rewritten URL.
            Iterator it = uri.getQueryParameterNames().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                String uriValue = uri.getQueryParameter(key);
                commonLog.put(key, uriValue);
            }
            //url要求定位时，追加定位参数
            if ("1".equals(uri.getQueryParameter("needLocation"))) {
                Map<String, String> locationMap = ProviderRegistry.getInstance().getLocationMapProvider().getLocationMap();
                commonLog.putAll(locationMap);
            }

            String tempUrl = uri.toString();
            String fragment = uri.getEncodedFragment();
            if (!TextUtils.isEmpty(fragment)) {
                tempUrl = tempUrl.substring(0, tempUrl.lastIndexOf("#"));
                uri = Uri.parse(tempUrl);
            }
            builder = uri.buildUpon();
            // The original query is dropped here, and its values survive only through commonLog.
            // Because commonLog is a HashMap, the output parameter order does not follow the input
            // order.
            builder.clearQuery();
            for (Map.Entry<String, String> entry : commonLog.entrySet()) {
                builder.appendQueryParameter((String) entry.getKey(), (String) entry.getValue());
            }
            if (!TextUtils.isEmpty(fragment)) {
                builder.encodedFragment(fragment);
            }
            uri = builder.build();
        }
        return uri.toString();
    }

    @Override
    public final boolean onWebOverrideUrlLoading(ITitansWebPageContext iTitansWebPageContext, WebOverrideUrlLoadingParam webOverrideUrlLoadingParam) {
        // A null parameter returns false without logging or rewriting.
        if (webOverrideUrlLoadingParam == null) {
            return false;
        }
        SailorUtils.logWarnWithTagCopy("TitansWebPageLifecycleImpl", "onWebOverrideUrlLoading " + webOverrideUrlLoadingParam.getUrl());
        // The rewrite is applied by mutating the parameter object rather than through the return
        // value, which stays false.
        webOverrideUrlLoadingParam.setUrl(appendCommonParams(webOverrideUrlLoadingParam.getUrl()));
        return false;
    }

    @Override
    public final void onWebPageFinish(ITitansWebPageContext iTitansWebPageContext) {
        // Super runs first, then the loading indicator is dismissed, and then the single-instance
        // check runs with the page's current URL.
        super.onWebPageFinish(iTitansWebPageContext);
        iTitansWebPageContext.getContainerContext().dismissLoading();
        SinglePageManager.getInstance().checkWebPageSingleInstance(iTitansWebPageContext, iTitansWebPageContext.getUrl());
        SailorUtils.logWarnWithTagCopy("TitansWebPageLifecycleImpl", "onWebPageFinish");
    }

    @Override
    public final void onWebPageStarted(ITitansWebPageContext iTitansWebPageContext, String url, Bitmap bitmap) {
        this.pageUrl = url;
        SailorUtils.logWarnWithTagCopy("TitansWebPageLifecycleImpl", "onWebPageStarted " + url);
    }

    @Override
    public final void onWebReceivedError(ITitansWebPageContext iTitansWebPageContext, String errorUrl, int errorCode, String descrption) {
        String errorMessage = "onWebReceivedError errorUrl:" + errorUrl + " errorCode:" + errorCode + " errorDescription:" + descrption + " pageUrl:" + pageUrl;
        ExceptionReporter.getInstance().reportTitans("onWebReceivedError", pageUrl, errorMessage);
        SailorUtils.logWarnWithTagCopy("TitansWebPageLifecycleImpl", errorMessage);
    }

    @Override
    public final boolean onWebReceivedSslError(ITitansWebPageContext iTitansWebPageContext, SslErrorHandler sslErrorHandler, SslError sslError) {
        StringBuilder sb = new StringBuilder();
        // A null sslError is still reported, with a fixed text in place of the error.
        if (sslError != null) {
            sb.append("onWebReceivedSslError error:");
            sb.append(sslError);
        } else {
            sb.append("onWebReceivedSslError error is null");
        }
        sb.append(" pageUrl:");
        sb.append(pageUrl);
        ExceptionReporter.getInstance().reportTitans("onWebReceivedSslError", pageUrl, sb.toString());
        SailorUtils.logWarnWithTagCopy("TitansWebPageLifecycleImpl", sb.toString());
        // Returns true after reporting, whatever the error was.
        return true;
    }

    @Override
    public final void onWebReceivedError(ITitansWebPageContext iTitansWebPageContext, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        StringBuilder sb = new StringBuilder();
        // Either argument may be null, and its section is then omitted, but the message always
        // ends with pageUrl.
        if (webResourceRequest != null) {
            sb.append("onWebReceivedError request:");
            sb.append(webResourceRequest.getUrl());
        }
        if (webResourceError != null) {
            sb.append(" errorCode:");
            sb.append(webResourceError.getErrorCode());
            sb.append(" error:");
            sb.append(webResourceError.getDescription());
        }
        sb.append(" pageUrl:");
        sb.append(pageUrl);
        ExceptionReporter.getInstance().reportTitans("onWebReceivedError", pageUrl, sb.toString());
        SailorUtils.logWarnWithTagCopy("TitansWebPageLifecycleImpl", sb.toString());
    }

    @Override
    public final void onWebReceivedHttpError(ITitansWebPageContext iTitansWebPageContext, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        StringBuilder sb = new StringBuilder();
        if (webResourceRequest != null) {
            sb.append("onWebReceivedHttpError request:");
            sb.append(webResourceRequest.getUrl());
        }
        if (webResourceResponse != null) {
            sb.append(" errorCode:");
            sb.append(webResourceResponse.getStatusCode());
            sb.append(" error:");
            sb.append(webResourceResponse.getReasonPhrase());
            sb.append(" errorResponseHeader:");
            // Response headers are serialized to JSON with a new Gson instance on each call.
            sb.append(new Gson().toJson(webResourceResponse.getResponseHeaders()));
        }
        sb.append(" pageUrl:");
        sb.append(pageUrl);
        ExceptionReporter.getInstance().reportTitans("onWebReceivedHttpError", pageUrl, sb.toString());
        SailorUtils.logWarnWithTagCopy("TitansWebPageLifecycleImpl", sb.toString());
    }

    @Override
    public final boolean onWebUrlLoad(ITitansWebPageContext iTitansWebPageContext, WebUrlLoadParam webUrlLoadParam) {
        // Applies the same rewrite as onWebOverrideUrlLoading and also returns false.
        SailorUtils.logWarnWithTagCopy("TitansWebPageLifecycleImpl", "onWebUrlLoad " + webUrlLoadParam.getUrl());
        webUrlLoadParam.setUrl(appendCommonParams(webUrlLoadParam.getUrl()));
        return false;
    }
}
