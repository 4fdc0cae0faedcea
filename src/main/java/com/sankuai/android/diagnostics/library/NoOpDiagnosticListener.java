/*
 * Callback that ignores both reports and JSON errors, giving the manager a listener that does
 * nothing.
 */
package com.sankuai.android.diagnostics.library;

import com.sankuai.android.diagnostics.DiagnosticCallback;

import org.json.JSONException;

public final class NoOpDiagnosticListener implements DiagnosticCallback {
    @Override
    public void onReport(String data) {
    }

    @Override
    public void onError(JSONException e) {
    }
}
