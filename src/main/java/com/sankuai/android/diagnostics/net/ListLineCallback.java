/*
 * Collects non-empty lines into a caller-owned list, so repeated runs sharing one instance add to
 * the same list.
 */
package com.sankuai.android.diagnostics.net;

import android.text.TextUtils;

import java.util.ArrayList;

public final class ListLineCallback extends LineCallback.LineCallbackBase {

    public final ArrayList lines;

    public ListLineCallback(ArrayList lines) {
        this.lines = lines;
    }

    @Override
    public void onLine(String line) {
        if (!TextUtils.isEmpty(line)) lines.add(line);
    }
}
