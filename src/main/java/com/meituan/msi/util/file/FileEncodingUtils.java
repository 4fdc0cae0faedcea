/*
 * Accepts only a fixed set of encoding names and wraps an accepted name in a new FileUtils2;
 * anything else gives null.
 */
package com.meituan.msi.util.file;

import android.text.TextUtils;

import com.dianping.nvnetwork.tnold.zip.hpack.MultiCallbackHandler;

import java.util.HashSet;

public final class FileEncodingUtils {
    /**
     * Declared before the static block, so the set exists when that block fills it once at class
     * load.
     */
    public static final HashSet<String> supportedEncodings = new HashSet();

    public static FileUtils2 getSupportedEncoding(String encoding) {
        // Null or empty names are rejected first. The lookup is then an exact, case-sensitive
        // HashSet match.
        if (TextUtils.isEmpty(encoding) || !supportedEncodings.contains(encoding)) {
            return null;
        }
        return new FileUtils2(encoding);
    }

    static {
        MultiCallbackHandler.addAllStrings(supportedEncodings, "ascii", "base64", "binary", "hex");
        MultiCallbackHandler.addAllStrings(supportedEncodings, "ucs2", "ucs-2", "utf16le", "utf-16le");
        supportedEncodings.add("utf8");
        supportedEncodings.add("utf-8");
        supportedEncodings.add("latin1");
    }
}
