/*
 * Builds and inspects URLs with android.net.Uri. It adds query parameters without replacing
 * existing non-empty ones, reads the query into a map, joins a host and a path, and extracts the
 * host and path. createUrl joins its pieces and then hands the result to the map form of
 * appendQuery.
 */
package com.meituan.banma.matrix.utils;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UrlUtils {
    public static String appendQuery(@NonNull String url, @NonNull String key, @NonNull String value) {
        // Any empty argument returns url unchanged, so a blank value is never appended.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)){
            return url;
        }
        Uri uri = Uri.parse(url);
        String oldValue = uri.getQueryParameter(key);
        // Only a non-empty existing value blocks the append, so "?k=" gets a second k parameter.
        if (!TextUtils.isEmpty(oldValue)) {
            return url;
        }
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter(key, value);
        return builder.build().toString();
    }

    public static String appendQuery(@NonNull String url, @NonNull Map<String, String> params) {
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        // CollectionUtils.removeEmptyElement is applied to the caller's map itself, which is why
        // the emptiness check is repeated right after it.
        CollectionUtils.removeEmptyElement(params);
        if (params.isEmpty()) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Keys already present in the URL with a non-empty value are skipped; the rest are
            // appended in the map's iteration order.
            String oldValue = uri.getQueryParameter(entry.getKey());
            if (TextUtils.isEmpty(oldValue)) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    @Nullable
    public static Map<String, String> getUrlQuery(@NonNull String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        // Returns null rather than an empty map when the URL has no query.
        Set<String> keys = uri.getQueryParameterNames();
        if (keys == null || keys.isEmpty()) {
            return null;
        }
        Map<String, String> result = new HashMap<>();
        for (String key : keys) {
            // For a repeated key only its first value is kept, and values come back decoded.
            result.put(key, uri.getQueryParameter(key));
        }
        return result;
    }

    @Nullable
    public static String createUrl(@NonNull String host, @Nullable String url, @Nullable Map<String, String> param) {
        // An empty host gives null; an empty url gives the bare host without any params.
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        if (TextUtils.isEmpty(url)) {
            return host;
        }
        if (host.endsWith("/")) {
            if (url.startsWith("/")) {
                return appendQuery(host.concat(url.substring(1)), param);
            } else {
                return appendQuery(host.concat(url), param);
            }
        } else {
            if (url.startsWith("/")) {
                return appendQuery(host.concat(url), param);
            } else {
                return appendQuery(host.concat("/").concat(url), param);
            }
        }
    }

    public static String getHostAndPath(@NonNull String url) {
        try {
            Uri uri = Uri.parse(url);
            // A URL without a host gives a string starting with "null". Any exception returns the
            // input unchanged.
            return uri.getHost() + uri.getPath();
        } catch (Exception e) {
            return url;
        }
    }

    public static String getPath(@NonNull String url) {
        try {
            Uri uri = Uri.parse(url);
            // Any exception from parsing returns the input unchanged instead of a path.
            return uri.getPath();
        } catch (Exception e) {
            return url;
        }
    }
}
