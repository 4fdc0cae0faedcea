/*
 * Shows a test screen with two buttons that drive the shared I18nDiagnoser. Start fires the
 * network, tool and OkHttp checks one after another. Each check's callback turns a successful
 * result into JSON with Gson, discards the string and ignores failures. Cancel and destruction of
 * the activity both call stop, which releases every presenter of the shared diagnoser, including
 * runs started by other callers.
 */
package com.sankuai.android.diagnostics.library.i18n;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.sankuai.android.diagnostics.library.IdRes2;
import com.sankuai.android.diagnostics.library.LayoutRes2;
import com.sankuai.android.diagnostics.library.i18n.module.DiagnoseResultModel;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

/**
 * Test diagnostic tools for I18n
 */
public class TestI18nActivity extends Activity {

    public I18nDiagnoser diagnoser;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes2.diagnostic_activity_test_i18n);
        // The first access anywhere builds the singleton, and its constructor switches on the
        // debug observer flag.
        diagnoser = I18nDiagnoser.getInstance();
        findViewById(IdRes2.test_i18n_start_btn).setOnClickListener((v) -> {
            AopHelper.onViewClick(v);
            Context context = TestI18nActivity.this;
            // Only this first call runs init; the tool and OkHttp checks that follow reuse the
            // same presenter group.
            diagnoser.checkNetwork(context, new DiagnoseCallback() {
                @Override
                public void onSuccess(DiagnoseResultModel diagnoseResultModel) {
                    Gson gson = new Gson();
                    gson.toJson(diagnoseResultModel);
                }

                @Override
                public void onFailure(int errorCode) {

                   }
            });
            diagnoser.checkTools(context, new DiagnoseCallback() {
                @Override
                public void onSuccess(DiagnoseResultModel diagnoseResultModel) {
                    Gson gson = new Gson();
                    gson.toJson(diagnoseResultModel);
                }

                @Override
                public void onFailure(int errorCode) {

                   }
            });
            diagnoser.checkOkHttp(context, new DiagnoseCallback() {
                @Override
                public void onSuccess(DiagnoseResultModel diagnoseResultModel) {
                    Gson gson = new Gson();
                    gson.toJson(diagnoseResultModel);
                }

                @Override
                public void onFailure(int errorCode) {

                   }
            });
        });

        findViewById(IdRes2.test_i18n_cancel_btn).setOnClickListener((v) -> {
            AopHelper.onViewClick(v);
            // stop is shared state: after it, the next start press builds a new presenter group.
            diagnoser.stop();
        });
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // stop returns at once when no check ran since the last stop, so leaving the screen
        // without pressing start does nothing more.
        diagnoser.stop();
    }

}
