/*
 * Runs a single NetworkDiagnostics item, the type whose report DiagnoseResultParser reads through
 * the named keys status, ip, dns, traceroute, request and ping.
 */
package com.sankuai.android.diagnostics.library.i18n.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sankuai.android.diagnostics.DiagnosticItem;
import com.sankuai.android.diagnostics.net.NetworkDiagnostics;

import java.util.ArrayList;

public final class NetDiagnosePresenter extends DiagnosePresenter {

    public NetDiagnosePresenter(@NonNull Context context) {
        super(context);
    }

    @Override
    public final void createDiagnoseTasks(ArrayList<DiagnosticItem> result) {
        result.add(new NetworkDiagnostics());
    }
}
