/*
 * Starts the two outline downloads. fetchOutlineConfig sends an asynchronous GET for the outline
 * configuration through the inherited client and delivers an OutlineConfig through ConfigCallback.
 * fetchRaw fetches any given URL through a shared network channel and delivers the body text
 * through StringCallback.
 */
package com.sankuai.meituan.mapsdk.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.dianping.dataservice.mapi.utils.MapiUtils;
import com.meituan.android.httpdns.HttpDnsUtils;
import com.sankuai.meituan.mapfoundation.starship.NetworkChannelFactory;
import com.sankuai.meituan.mapfoundation.starship.interceptor.MapHeaderInterceptor;
import com.sankuai.meituan.mapsdk.provider.MapServiceConfig;

import java.util.HashMap;
import java.util.Map;

public final class OutlineConfigRequest extends SearchCore {

    public OutlineConfigRequest(@NonNull Context context) {
        super(context);
    }

    /**
     * Kept across requests; fetchOutlineConfig fills it from HttpDnsUtils.getUuid whenever it
     * finds it empty.
     */
    public static String userId = "";

    public final void fetchOutlineConfig(String oldVersion, String fileMd5,
                                   OutlineCallback outlineCallback) {
        final Map<String, Object> queryParams = new ArrayMap<>();
        // The version parameter is sent only when a previous version is known, so a first fetch
        // carries no version at all.
        if (!TextUtils.isEmpty(oldVersion)) {
            queryParams.put("version", oldVersion);
        }
        queryParams.put("key", "YOUR_MAP_KEY");
        if (TextUtils.isEmpty(userId)) userId = HttpDnsUtils.getUuid();
        queryParams.put("userid", userId);
        queryParams.put("filePath", fileMd5);

        final Map<String, String> headers = createHeaders("YOUR_MAP_KEY", null, null);
        final String url = MapServiceConfig.getInstance().getLbsApiBaseUrl() + "/outlineConfig";
        final ConfigCallback callback = new ConfigCallback(outlineCallback);
        client.getAsync(url, headers, queryParams, callback);
    }

    /**
     * Sends empty header and query maps on a channel from getOrCreate that carries
     * MapHeaderInterceptor; the text result reaches the MapiUtils listener through StringCallback.
     */
    public static void fetchRaw(String url, final MapiUtils outlineCallback) {
        NetworkChannelFactory.getOrCreate(false, null, MapHeaderInterceptor.getInstance()).getAsync(
                url, new HashMap<>(), new HashMap<>(), new StringCallback(outlineCallback)
        );
    }
}
