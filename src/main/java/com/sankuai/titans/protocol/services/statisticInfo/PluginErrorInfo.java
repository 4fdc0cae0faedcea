/*
 * Immutable record of a plugin failure. It holds the Android context, scheme, lifecycle type and
 * name, plugin name and version, the URL where the failure happened, and the error as text. One
 * constructor takes a Throwable, turns it into its stack trace string and delegates to the
 * string-based constructor, which assigns all fields. The URL is stored as given and trimmed only
 * when read.
 */
package com.sankuai.titans.protocol.services.statisticInfo;

import android.content.Context;
import android.util.Log;

import com.sankuai.titans.protocol.utils.UrlUtils;

public class PluginErrorInfo {

    private final Context context;
    private final LifeCycleType type;
    private final String scheme;
    private final String lifecycle;
    private final String pluginName;
    private final String pluginVersion;

    public Context getContext() {
        return context;
    }

    public String getError() {
        return error;
    }

    /**
     * Strips the query and fragment on each read, so callers never see them although the stored
     * value keeps them.
     */
    public String getErrorUrl() {
        return UrlUtils.clearQueryAndFragment(errorUrl);
    }

    public String getLifecycle() {
        return lifecycle;
    }

    public String getPluginName() {
        return pluginName;
    }

    public String getPluginVersion() {
        return pluginVersion;
    }

    private final String errorUrl;
    private final String error;

    public PluginErrorInfo(Context context, String scheme, LifeCycleType type, String lifecycle, String pluginName, String pluginVersion, String errorUrl, Throwable throwable) {
        // Log.getStackTraceString renders the throwable's full stack trace as the error text, and
        // returns an empty string for a null throwable.
        this(context, scheme, type, lifecycle, pluginName, pluginVersion, errorUrl, Log.getStackTraceString(throwable));
    }

    public PluginErrorInfo(Context context, String scheme, LifeCycleType type, String lifecycle, String pluginName, String pluginVersion, String errorUrl, String error) {
        super();
        this.type = type;
        this.lifecycle = lifecycle;
        this.pluginName = pluginName;
        this.pluginVersion = pluginVersion;
        this.errorUrl = errorUrl;
        this.error = error;
        this.context = context;
        this.scheme = scheme;
    }

    public String getScheme() {
        return scheme;
    }

    public LifeCycleType getType() {
        return type;
    }
}
