/*
 * Holds one write request's key, content and local time; isValid requires both key and content to
 * be non-empty.
 */
package com.meituan.banma.storage;

import android.text.TextUtils;

class WriteAction {
    long localTime;
    String key;
    String content;

    public WriteAction() {
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(content) && !TextUtils.isEmpty(key);
    }
}
