/*
 * Passes the item list a presenter built to the diagnostics manager, returning the same list
 * object it received, so later changes to that list show through.
 */
package com.sankuai.android.diagnostics.library.i18n.presenter;

import com.sankuai.android.diagnostics.DiagnosticItem;
import com.sankuai.android.diagnostics.DiagnosticProvider;

import java.util.ArrayList;
import java.util.List;

public final class DiagnosticItemsProvider implements DiagnosticProvider {

    public final ArrayList<DiagnosticItem> items;

    public DiagnosticItemsProvider(ArrayList<DiagnosticItem> items) {
        this.items = items;
    }

    @Override
    public final List<DiagnosticItem> getDiagnostics() {
        return items;
    }
}
