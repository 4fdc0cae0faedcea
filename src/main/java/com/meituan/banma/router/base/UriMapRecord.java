package com.meituan.banma.router.base;

import androidx.annotation.NonNull;

import com.meituan.banma.router.base.util.RouterRegisterChecker;

import java.util.HashMap;
import java.util.Map;

public class UriMapRecord {

    private Map<String, String> path2Activity;
    private String scheme = "";
    private String host = "";

    public UriMapRecord() {
        path2Activity = new HashMap<>();
    }

    /**
     * Returns the live map, not a copy, so callers read and modify the same registrations.
     */
    public Map<String, String> getActivityMap() {
        return path2Activity;
    }

    public String getFlutterScheme() {
        return "{" +
                "\"target\": \"" + getSchemePrefix() + "/flutter\"," +
                "\"pageType\": 10," +
                "\"data\":{}" +
                "}";
    }

    public String getH5Scheme() {
        return "{" +
                "\"target\": \"" + getSchemePrefix() + "/h5\"," +
                "\"pageType\": 2," +
                "\"data\":{}" +
                "}";
    }

    public String getHost() {
        return host;
    }

    /**
     * The "%s" is left for the caller's String.format to fill with the page url.
     */
    public String getMRNScheme() {
        return "{" +
                "\"target\": \"" + getSchemePrefix() + "/mrn\"," +
                "\"pageType\": 9," +
                "\"data\":{" +
                "\"url\": \"%s\"" +
                "}" +
                "}";
    }

    public String getNativeScheme() {
        return "{" +
                "\"target\": \"" + getSchemePrefix() + "/%s\"," +
                "\"pageType\": 1," +
                "\"data\":{}" +
                "}";
    }

    public String getScheme() {
        return scheme;
    }

    /**
     * Until setSchemeHost sets both parts, this yields just "://".
     */
    public String getSchemePrefix() {
        return scheme + "://" + host;
    }

    @Deprecated
    public void registerActivity(String path, Class activity) {
        RouterRegisterChecker.check(path2Activity, path, activity.getName());
        path2Activity.put(path, activity.getName());
    }

    public void registerActivityMap(Map<String, String> activityMap) {
        RouterRegisterChecker.check(path2Activity, activityMap);
        // putAll replaces any entry already stored under the same path.
        path2Activity.putAll(activityMap);
    }

    /**
     * An empty argument keeps the previous value, so once set, neither scheme nor host can be
     * reset to empty.
     */
    public void setSchemeHost(@NonNull String scheme, @NonNull String host) {
        if (!scheme.isEmpty()) {
            this.scheme = scheme;
        }
        if (!host.isEmpty()) {
            this.host = host;
        }
    }

    @Deprecated
    public void registerActivity(String path, String activityClassName) {
        RouterRegisterChecker.check(path2Activity, path, activityClassName);
        path2Activity.put(path, activityClassName);
    }

}
