/*
 * Hands the diagnostics manager a fixed list of items; it returns the same list object it was
 * given, so later changes to that list show through.
 */
package com.sankuai.android.diagnostics.library;

import com.sankuai.android.diagnostics.DiagnosticItem;
import com.sankuai.android.diagnostics.DiagnosticProvider;

import java.util.ArrayList;
import java.util.List;

public final class ProviderList implements DiagnosticProvider {

    private final ArrayList list;

    public ProviderList(ArrayList list) {
        this.list = list;
    }

    @Override
    public List<DiagnosticItem> getDiagnostics() {
        return list;
    }
}
