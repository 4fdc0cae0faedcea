/*
 * Appends to the caller's list only lines that are neither null nor empty, so whitespace-only
 * lines still pass.
 */
package com.sankuai.sailor.infra.commons.diagnose.util;

import android.text.TextUtils;

import java.util.ArrayList;

public final class NonEmptyLineSink extends LineCallback.AbstractLineCallback {
    // 列表
    public final ArrayList lines;

    public NonEmptyLineSink(ArrayList lines) {
        super();
        this.lines = lines;
    }

    @Override
    public final void accept(String line) {
        if (!TextUtils.isEmpty(line)) {
            this.lines.add(line);
        }
    }
}
