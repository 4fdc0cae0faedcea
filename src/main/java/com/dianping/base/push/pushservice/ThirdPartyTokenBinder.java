/*
 * A Runnable that POSTs a third-party token binding to commonUrl + "/sdkapi/bind". The JSON body
 * carries the region, the third type and the third token, and the headers carry the push token and
 * the compass region, appId and cityId. On HTTP 200 the push token and third token are saved in
 * PushPreferences as remotepushtoken and remotethirdtoken. Other codes are only logged. Each
 * attempt is reported to the NVLinker monitor when one is present, with -100 as the code on an
 * exception.
 */
package com.dianping.base.push.pushservice;

import android.content.ContextWrapper;
import android.os.SystemClock;

import com.dianping.base.push.pushservice.dp.PushI18nSingleTon;
import com.meituan.metrics.traffic.hurl.HttpURLWrapper;

import dianping.com.nvlinker.NVLinker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public final class ThirdPartyTokenBinder implements Runnable {

    public final int thirdType;
    public final String thirdToken;
    public final ContextWrapper context;
    public final String pushToken;

    public ThirdPartyTokenBinder(int thirdType, String thirdToken, ContextWrapper context, String pushToken) {
        this.thirdType = thirdType;
        this.thirdToken = thirdToken;
        this.context = context;
        this.pushToken = pushToken;
    }

    @Override
    public final void run() {
        String lastPushToken = pushToken;
        String lastThirdToken = thirdToken;
        int thirdType = this.thirdType;
        ContextWrapper context = this.context;

        BufferedReader reader = null;
        OutputStream stream = null;
        HttpURLConnection connection = null;
        JSONObject log = new JSONObject();
        // The compass info is read once and serves the body, the URL and the headers.
        PushI18nCompassInfo pushI18nCompassInfo = PushI18nSingleTon.getInstance().getPushI18nCompassInfo();
        try {
            log.put("country", pushI18nCompassInfo.region);
            log.put("thirdtype", thirdType);
            log.put("thirdtoken", thirdToken);
        } catch (JSONException e) {
            PushLogger.logNetworkTagged("ThirdPartyTokenManager", e.toString());
        }
        try {
            URL realUrl = new URL(pushI18nCompassInfo.commonUrl + "/sdkapi/bind");
            PushLogger.logNetworkTag("ThirdPartyTokenManager", "isPrivacyMode: false");
            connection = (HttpURLConnection) HttpURLWrapper.wrapURLConnection(realUrl.openConnection());

            connection.setRequestProperty("PushToken", lastPushToken);
            connection.setRequestProperty("SdkVersion", "4052736");
            connection.setRequestProperty("AppName", PushSdkInfo.appName);
            connection.setRequestProperty("PhoneType", String.valueOf(1));
            // The appmode header is sent here but not by the statistics upload.
            connection.setRequestProperty("appmode", "0");

            connection.setRequestProperty("region", pushI18nCompassInfo.region);
            connection.setRequestProperty("appId", pushI18nCompassInfo.appId);
            connection.setRequestProperty("cityId", pushI18nCompassInfo.cityId);

            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.connect();
            stream = connection.getOutputStream();
            //计时器
            long start = SystemClock.elapsedRealtime();

            stream.write(log.toString().getBytes("UTF-8"));
            InputStream in_withcode = connection.getInputStream();
            // The body is decoded with the platform default charset, and lines are joined with no
            // separator.
            reader = new BufferedReader(new InputStreamReader(in_withcode, Charset.defaultCharset()));
            String line;
            StringBuilder response = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }

            int responseCode = connection.getResponseCode();

            // Only an exact 200 counts as success, unlike the statistics upload, which accepts any
            // 2xx code.
            if (responseCode == 200) {
                PushLogger.logNetworkTag("ThirdPartyTokenManager", "bind token success: " + response.toString());
                //存到本地
                try {
                    // Both writes share one try, so if the first write throws, the second is
                    // skipped. The saved values are the tokens this binder was constructed with.
                    PushPreferences.getInstance(context).putString("remotepushtoken", lastPushToken);
                    PushPreferences.getInstance(context).putString("remotethirdtoken", lastThirdToken);
                } catch (Exception e) {
                    PushLogger.logNetworkTagged("ThirdPartyTokenManager", e.toString());
                }
            } else if (responseCode == 400) {
                PushLogger.logNetworkTagged("ThirdPartyTokenManager", "register dppush token failed, reason: " + response.toString());
            } else {
                PushLogger.logNetworkTagged("ThirdPartyTokenManager", "register dppush token failed, code: " + responseCode);
            }

            if (NVLinker.getMonitor() != null) {
                // The URL host goes in the slot where the failure path puts the error text.
                NVLinker.getMonitor().pv4(0L,
                        "pushbind",
                        0,
                        0,
                        connection.getResponseCode(),
                        0,
                        0,
                        (int) (SystemClock.elapsedRealtime() - start),
                        null,
                        realUrl.getHost(),
                        1);
            }
            PushLogger.logNetworkTag("ThirdPartyTokenManager", "bind token code:" + connection.getResponseCode() + ",response:" + response.toString());
        } catch (Exception t) {
            String errMsg = t.toString();
            if (NVLinker.getMonitor() != null) {
                // -100 stands in for the HTTP code, and the duration is reported as 0.
                NVLinker.getMonitor().pv4(0L, "pushbind", 0, 0, -100, 0, 0, 0, null, errMsg, 1);
            }
            PushLogger.logNetworkTag("ThirdPartyTokenManager", "bind token failed, exception:" + errMsg);
        } finally {
            // The connection is disconnected first. Then the reader and the stream are closed, and
            // any IOException from closing them is logged.
            if (connection != null) {
                connection.disconnect();
            }
            try {
                if (reader != null) {
                    reader.close();
                }
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                PushLogger.logNetworkTagged("ThirdPartyTokenManager", e.toString());
            }
        }
    }
}
