/*
 * Collects every line, empty ones included, into the caller's list; execForLines returns that same
 * list.
 */
package com.sankuai.sailor.infra.commons.diagnose.util;

import java.util.ArrayList;

public final class ListLineSink extends LineCallback.AbstractLineCallback {
    // 列表
    public final ArrayList lines;

    public ListLineSink(ArrayList lines) {
        super();
        this.lines = lines;
    }

    @Override
    public final void accept(String line) {
        this.lines.add(line);
    }
}
