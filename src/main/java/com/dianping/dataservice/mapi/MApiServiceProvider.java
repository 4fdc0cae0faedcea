/*
 * Base class that supplies the MApi service with client identity, tokens, headers and settings.
 * Only newToken and token must be implemented. Each other method returns null, zero, false, one,
 * an empty string or a fixed style id until it is overridden.
 */
package com.dianping.dataservice.mapi;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.dianping.apache.http.a_2;
import com.dianping.configservice.ConfigService;
import com.dianping.nvnetwork.Request;

import java.util.List;

public abstract class MApiServiceProvider {
    /**
     * Delegates with useCache false, so overriding dpid(boolean) also changes this form.
     */
    public String dpid() {
        return dpid(false);
    }

    public String dpid(boolean useCache) {
        return null;
    }

    public int yodaStyleId() {
        return Styles.BaseMapiYodaStyle;
    }

    public String unionid() {
        return null;
    }

    public String uuid() {
        return null;
    }

    public String userId() {
        return null;
    }

    public int appid() {
        return 0;
    }

    public abstract String newToken();

    public abstract String token();

    /**
     * Callers must accept null, which the default returns for every request.
     */
    @Nullable
    public List<a_2> additionalHeaders(Request request) {
        return null;
    }

    public List<a_2> defaultHeaders() {
        return null;
    }

    public SharedPreferences debugSharedPreferences() {
        return null;
    }

    @Deprecated
    public ConfigService configService() {
        return null;
    }

    @Deprecated
    public boolean wnsEnabled() {
        return false;
    }

    @Deprecated
    public int monitorServiceAppId() {
        return 1;
    }

    @Deprecated
    public String monitorServiceUrl() {
        return "";
    }
}
