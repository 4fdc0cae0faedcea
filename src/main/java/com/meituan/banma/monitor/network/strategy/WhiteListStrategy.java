/*
 * Treats a string as an error when it appears in a list of quoted entries parsed from a config
 * such as ["/a", "/b"]. match builds and sorts the list, and until a match succeeds isError
 * returns false.
 */
package com.meituan.banma.monitor.network.strategy;

import android.text.TextUtils;

import java.util.Arrays;

public class WhiteListStrategy extends Strategy {

    String[] whiteList;

    @Override
    public boolean isError(Object value) {
        return value != null
                && whiteList != null
                && value instanceof String
                && Arrays.binarySearch(whiteList, (String) value) >= 0;
    }

    @Override
    public boolean match(String config) {
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        config = config.replaceAll("\r|\n|\\s", "");
        // Every entry must be quoted; after the split, quotes and backslashes are removed, so
        // ["/a","/b"] yields /a and /b, sorted for the binary search.
        if (config.matches("\\[\"/?\\S+\"(,\"/?\\S+\")*]")) {
            String[] split = config.substring(1, config.length() - 1).split(",");
            if (split.length > 0) {
                whiteList = new String[split.length];
                for (int i = 0; i < split.length; i++) {
                    whiteList[i] = split[i].replace("\"", "").replace("\\", "");
                }
                Arrays.sort(whiteList);
                return true;
            }
        }
        return false;
    }

    @Override
    public String msg() {
        return "";
    }

}
