/*
 * Ignores the JSON errors and report strings passed to it by the diagnostics manager it is given
 * to.
 */
package com.sankuai.android.diagnostics.library.i18n.presenter;

import com.sankuai.android.diagnostics.DiagnosticCallback;

import org.json.JSONException;

public final class NoopDiagnosticCallback implements DiagnosticCallback {

    @Override
    public void onError(JSONException exception) {
    }

    @Override
    public void onReport(String report) {

    }
}
