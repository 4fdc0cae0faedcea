package com.meituan.android.common.locate.remote;

import com.meituan.android.common.locate.provider.RegionProvider;
import com.sankuai.meituan.mapfoundation.starship.NetworkChannel;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Posts a reverse-geocode request (JSON) to the locate geo host's regeo path (RegionProvider, compass
 * host "Locate.Regeo"), with the request id as the query parameter "reqId". Answers the response's
 * headers and body, or null when the server does not answer 2xx.
 */
public final class RemoteGeoClient {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static volatile OkHttpClient client;

    private RemoteGeoClient() {
    }

    public static NetworkChannel.Result<String> requestReGeo(JSONObject body, String reqId) throws IOException {
        String url = RegionProvider.getInstance().getRegeoUrl();
        Request request = new Request.Builder()
                .url(url + (url.contains("?") ? "&" : "?") + "reqId=" + reqId)
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        try (Response response = client().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            HashMap<String, Object> headers = new HashMap<>();
            for (String name : response.headers().names()) {
                headers.put(name, response.header(name));
            }
            return new NetworkChannel.Result<>(headers, response.body().string());
        }
    }

    private static OkHttpClient client() {
        if (client == null) {
            synchronized (RemoteGeoClient.class) {
                if (client == null) {
                    client = new OkHttpClient();
                }
            }
        }
        return client;
    }
}
