/*
 * Helpers for the csec request flow. checkStrategy asks the shared RiskStrategyManager whether a
 * URL is a risk domain. buildCsecHeaders collects user, device and token headers that the caller's
 * header map does not already carry. appendCsecParams adds platform, app version, package and
 * library-version query parameters to a URL. joinHeaderMap merges two header maps and flattens
 * them into one text block. The class holds no state of its own; all shared state lives in
 * RiskStrategyManager.
 */
package com.meituan.android.risk.mtretrofit.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.nvnetwork.SystemUtils2;
import com.dianping.video.videofilter.transcoder.format.AppUtils2;
import com.facebook.react.uimanager.h0;
import com.meituan.android.risk.mapi.bean.PassportUser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class CsecRequestUtils {
    /**
     * Returns false when the URL is null or empty, or when no context can be found. Otherwise it
     * returns whatever RiskStrategyManager decides for this URL and site.
     */
    public static boolean checkStrategy(Context context, String str, String site) {
        if (TextUtils.isEmpty(str)) { // site url 为空
            return false;
        }
        Context tempContext = context;
        if (tempContext == null) { // 调检测方法时,传入的ctx为空,尝试获取,能获取到就接着执行,获取不到就返回
            tempContext = SystemUtils2.getSystemContext();
            if (tempContext == null) {
                return false;
            }
        }
        // The config is refreshed before the domain check, so isRiskDomainUrl is evaluated against
        // the newest strategy that refreshConfig can load.
        com.meituan.android.risk.mtretrofit.strategy.RiskStrategyManager.getInstance().refreshConfig(tempContext);
        return com.meituan.android.risk.mtretrofit.strategy.RiskStrategyManager.getInstance().isRiskDomainUrl(str, site);
    }

    /**
     * Builds a new map holding only the csec headers that are missing from headers; the caller's
     * map is never changed. Each header is added only when its source value is non-empty. Except
     * for token, the presence test is an exact, case-sensitive containsKey. For example, a caller
     * map that already holds "csecuserid" keeps its own value, and that key is left out of the
     * result.
     */
    public static HashMap buildCsecHeaders(Context context, Map headers, PassportUser userId, PassportUser epuid, int mode) {
        HashMap headerMap = new HashMap();
        String uuid = "";
        if (userId != null && !TextUtils.isEmpty((String) userId.userId)) {
            if (headers == null || headers.size() == 0) {
                headerMap.put("csecuserid", userId.userId);
            } else if (!headers.containsKey("csecuserid")) {
                headerMap.put("csecuserid", userId.userId);
            }
        }
        // The uuid header is checked whether or not a user is given, so anonymous requests still
        // carry the device id when AppUtils2 returns one.
        if (headers == null || headers.size() == 0) {
            uuid = AppUtils2.getUuid(context);
            if (!TextUtils.isEmpty(uuid)) {
                headerMap.put("csecuuid", uuid);
            }
        } else if (!headers.containsKey("csecuuid")) {
            uuid = AppUtils2.getUuid(context);
            if (!TextUtils.isEmpty(uuid)) {
                headerMap.put("csecuuid", uuid);
            }
        }
        // The dpid header is added only when the app-type check passes. The uuid local is reused
        // here to hold the dpid value.
        if (SystemUtils2.isDianpingApp(context)) {
            if (headers == null || headers.size() == 0) {
                uuid = AppUtils2.getDpid(context);
                if (!TextUtils.isEmpty(uuid)) {
                    headerMap.put("csecdpid", uuid);
                }
            } else if (!headers.containsKey("csecdpid")) {
                uuid = AppUtils2.getDpid(context);
                if (!TextUtils.isEmpty(uuid)) {
                    headerMap.put("csecdpid", uuid);
                }
            }
        }

        if (epuid != null && !TextUtils.isEmpty((String) epuid.userId)) {
            if (headers == null || headers.size() == 0) {
                headerMap.put("csecepuid", epuid.userId);
            } else if (!headers.containsKey("csecepuid")) {
                headerMap.put("csecepuid", epuid.userId);
            }
        }

        // Unlike the other keys, token is matched by scanning every entry with equalsIgnoreCase. A
        // caller map holding "Token" or "TOKEN" therefore stops the user's token from being added.
        // Null entries are skipped during the scan.
        if (userId != null && !TextUtils.isEmpty((String) userId.token)) {
            boolean containsToken = false;
            if (headers == null || headers.size() == 0) {
                headerMap.put("token", userId.token);
            } else {
                Iterator entryIterator = headers.entrySet().iterator();
                while (true) {
                    if (entryIterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) entryIterator.next();
                        if (entry != null && "token".equalsIgnoreCase((String) entry.getKey())) {
                            containsToken = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (!containsToken) {
                    headerMap.put("token", userId.token);
                }
            }
        }

        if (epuid != null && !TextUtils.isEmpty((String) epuid.token)) {
            if (headers == null || headers.size() == 0) {
                headerMap.put("eptoken", epuid.token);
            } else if (!headers.containsKey("eptoken")) {
                headerMap.put("eptoken", epuid.token);
            }
        }

        return headerMap;
    }

    /**
     * Returns str unchanged when context is null or str is empty. Otherwise it returns the rebuilt
     * URL, where each of the four csec parameters is appended only when the query lacks that name.
     * csecversionname and csecpkgname are also skipped when their value is empty.
     */
    public static String appendCsecParams(Context context, String str) {
        if (context != null && !TextUtils.isEmpty(str)) {
            Uri parse = Uri.parse(str);
            if (parse == null) {
                return str;
            }
            Uri.Builder buildUpon = Uri.parse(str).buildUpon();
            // When the raw query ends in "&", appendQueryParameter would add a second separator.
            // In that case the first missing parameter is written by hand right after the trailing
            // "&". For "?a=1&", this gives "a=1&csecplatform=1". After that, endAppend is false,
            // so any later parameter goes through appendQueryParameter on the already-rebuilt
            // query. This is also why overwriting with the original parse.getEncodedQuery()
            // happens at most once.
            boolean endAppend = !TextUtils.isEmpty(parse.getEncodedQuery()) && parse.getEncodedQuery().endsWith("&");
            Set<String> queryParameterNames = parse.getQueryParameterNames();
            if (queryParameterNames == null || !queryParameterNames.contains("csecplatform")) {
                if (endAppend) {
                    buildUpon.encodedQuery(new StringBuilder(parse.getEncodedQuery()).append("csecplatform").append("=").append(1).toString());
                    endAppend = false;
                } else {
                    buildUpon.appendQueryParameter("csecplatform", "1");
                }
            }
            if (queryParameterNames == null || !queryParameterNames.contains("csecversionname")) {
                String versionName = h0.versionName(context);
                if (!TextUtils.isEmpty(versionName)) {
                    if (endAppend) {
                        buildUpon.encodedQuery(new StringBuilder(parse.getEncodedQuery()).append("csecversionname").append("=").append(versionName).toString());
                        endAppend = false;
                    } else {
                        buildUpon.appendQueryParameter("csecversionname", versionName);
                    }
                }
            }
            if (queryParameterNames == null || !queryParameterNames.contains("csecpkgname")) {
                String signature = h0.packageName(context);
                if (!TextUtils.isEmpty(signature)) {
                    if (endAppend) {
                        buildUpon.encodedQuery(new StringBuilder(parse.getEncodedQuery()).append("csecpkgname").append("=").append(signature).toString());
                        endAppend = false;
                    } else {
                        buildUpon.appendQueryParameter("csecpkgname", signature);
                    }
                }
            }
            // The version value is a fixed string, not read from the context, so it is always
            // appended when the name is absent.
            if (queryParameterNames == null || !queryParameterNames.contains("csecversion")) {
                if (endAppend) {
                    buildUpon.encodedQuery(new StringBuilder(parse.getEncodedQuery()).append("csecversion").append("=").append("1.0.0.55-i18n").toString());
                } else {
                    buildUpon.appendQueryParameter("csecversion", "1.0.0.55-i18n");
                }
            }
            return buildUpon.build().toString();
        }
        return str;
    }

    /**
     * headerList is changed in place: every entry of headers is copied into it, and on a duplicate
     * key the value from headers wins. Each entry with a non-empty key then becomes "key:value,"
     * followed by a newline. For example, {"token":"t"} gives "token:t,\n". An empty map gives "".
     */
    public static String joinHeaderMap(HashMap headerList, Map headers) {
        if (headers != null) {
            headerList.putAll(headers);
        }
        Set<Map.Entry> entrySet = headerList.entrySet();
        if (entrySet != null) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry entry : entrySet) {
                if (entry != null && !TextUtils.isEmpty((CharSequence) entry.getKey())) {
                    sb.append((String) entry.getKey());
                    sb.append(":");
                    sb.append((String) entry.getValue());
                    sb.append(",");
                    sb.append("\n");
                }
            }
            return sb.toString();
        }
        return null;
    }
}
