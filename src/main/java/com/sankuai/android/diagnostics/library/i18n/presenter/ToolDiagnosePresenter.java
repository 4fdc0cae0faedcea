/*
 * Runs a single RetrofitDiagnostic item. DiagnoseResultParser reads its report as numbered steps
 * marked success or failure, each with a duration or an error code.
 */
package com.sankuai.android.diagnostics.library.i18n.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sankuai.android.diagnostics.DiagnosticItem;
import com.sankuai.android.diagnostics.library.RetrofitDiagnostic;

import java.util.ArrayList;

public final class ToolDiagnosePresenter extends DiagnosePresenter {

    public ToolDiagnosePresenter(@NonNull Context context) {
        super(context);
    }

    @Override
    public final void createDiagnoseTasks(ArrayList<DiagnosticItem> result) {
        result.add(new RetrofitDiagnostic());
    }
}
