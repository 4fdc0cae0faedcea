/*
 * Wraps one untyped parameter and a type code, and each method reads that parameter as a different
 * type. It is a Context for key-value storage in the "httpdns" CipStorage, and a URL string for
 * fetching an authorization value. It is an ImageRequest for loading into a view, a
 * CourierMainActivity whose drawer is closed when an Rx value arrives, and a Position for
 * toString. Callers must pass the parameter type that matches the method they use, or the cast
 * fails.
 */
package com.meituan.android.httpdns;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.mss.MssConfig;
import com.meituan.metrics.traffic.hurl.HttpURLWrapper;
import com.sankuai.sailor.homepage.CourierMainActivity;
import com.sankuai.xm.base.util.ActivityUtils;
import com.sankuai.xm.integration.imageloader.ImageLoader;
import com.sankuai.xm.integration.imageloader.ImageRequest;
import com.sankuai.xm.log.Logger2;
import com.sankuai.xm.monitor.statistics.Statistics2;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public final class DnsCallback implements rx.functions.Action1, MssConfig {
    public final int mType;
    public final Object mParams;

    public DnsCallback(Object params, int type) {
        this.mType = type;
        this.mParams = params;
    }

    public static CipStorage getStorage(Context context) {
        return CipStorage.getInstance(context, 2, "httpdns");
    }

    /**
     * Returns the empty string when the key is absent; mParams must be a Context.
     */
    public final String getString(String key) {
        return getStorage((Context) this.mParams).getString(key, "");
    }

    public final void putString(String key, String value) {
        getStorage((Context) this.mParams).setString(key, value);
    }

    /**
     * Fetches the URL held in mParams and returns the authorization field of the JSON body, or an
     * empty string if the body has no such field. Any failure, such as a bad URL, a 15-second
     * timeout or invalid JSON, returns stringToSign unchanged.
     */
    @Override
    public final String request(String stringToSign) {
        HttpURLConnection httpURLConnection = null;
        InputStream inputStream = null;
        try {
            httpURLConnection = (HttpURLConnection) HttpURLWrapper.wrapURLConnection(new URL((String) this.mParams).openConnection());
            httpURLConnection.setConnectTimeout(15000);
            httpURLConnection.setReadTimeout(15000);
            httpURLConnection.setDoInput(true);
            httpURLConnection.connect();
            inputStream = httpURLConnection.getInputStream();
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            while (true) {
                int read = inputStream.read(buffer, 0, 1024);
                // A read of zero or less ends the loop, which covers end of stream (-1).
                if (read <= 0) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            // The body is decoded with the platform default charset before JSON parsing.
            return new JSONObject(new String(byteArrayOutputStream.toByteArray())).optString("authorization", "");
        } catch (Exception unused) {
            return stringToSign;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    public final void loadImage(View view) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        if (context == null) {
            return;
        }
        // A non-Activity context always loads, while an Activity context loads only while
        // ActivityUtils reports it alive.
        if (!(context instanceof Activity) || ActivityUtils.isAlive((Activity) context)) {
            try {
                ImageLoader.getInstance().load(context, view, (ImageRequest) this.mParams);
            } catch (Throwable e) {
                Logger2.error("ImageRequest::into", e);
                Statistics2.reportException("integration", "ImageRequest::into", e);
            }
        }
    }

    @Override
    public final void call(Object obj) {
        DrawerLayout drawerLayout = ((CourierMainActivity) this.mParams).drawerLayout;
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    @Override
    public String toString() {
        // Only type 4 has its own text, built by passing the Position's line number and "line " to
        // a helper; other types fall back to Object.toString.
        switch (this.mType) {
            case 4:
                return android.support.v4.media.RandomAndTextSteps.prefixed(((org.simpleframework.xml.stream.Position) this.mParams).getLine(), "line ");
            default:
                return super.toString();
        }
    }
}
