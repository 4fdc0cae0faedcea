package com.dianping.titans.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * Local ids that the web container hands to pages for files on the device, in the form
 * knb-media://client?url=PATH[&token=SCENE_TOKEN]. Pages pass them back to name the file.
 */
public final class LocalIdUtils {

    private static final String SCHEME = "knb-media";

    private LocalIdUtils() {
    }

    public static String getParam(String localId, String name) {
        if (TextUtils.isEmpty(localId)) {
            return null;
        }
        return Uri.parse(localId).getQueryParameter(name);
    }

    public static boolean isValid(String localId) {
        return !TextUtils.isEmpty(localId) && localId.startsWith(SCHEME + "://")
                && !TextUtils.isEmpty(getParam(localId, "url"));
    }

    /**
     * The file's uri, as given to the builder.
     */
    public static Uri getUri(String localId) {
        return Uri.parse(getParam(localId, "url"));
    }

    /**
     * The file a valid local id names, else null. token is the privacy scene token the caller
     * reads the file under.
     */
    public static File getFile(String localId, String token) {
        if (!isValid(localId)) {
            return null;
        }
        String url = getParam(localId, "url");
        if (url.startsWith("file://")) {
            url = Uri.parse(url).getPath();
        }
        return TextUtils.isEmpty(url) ? null : new File(url);
    }

    public static final class Builder {
        private final String path;
        private String token;

        public Builder(String path) {
            this.path = path;
        }

        public Builder appendToken(String token) {
            this.token = token;
            return this;
        }

        /**
         * The local id, or "" when there is no path.
         */
        public String build() {
            if (TextUtils.isEmpty(path)) {
                return "";
            }
            Uri.Builder builder = new Uri.Builder().scheme(SCHEME).authority("client").appendQueryParameter("url", path);
            if (!TextUtils.isEmpty(token)) {
                builder.appendQueryParameter("token", token);
            }
            return builder.build().toString();
        }
    }
}
