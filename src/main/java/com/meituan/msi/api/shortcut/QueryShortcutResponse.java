package com.meituan.msi.api.shortcut;

import com.meituan.msi.annotations.MsiSupport;

/** queryShortcut's answer: whether the shortcut is there. */
@MsiSupport
public class QueryShortcutResponse {
    public boolean isExist;

    public QueryShortcutResponse(boolean isExist) {
        this.isExist = isExist;
    }
}
