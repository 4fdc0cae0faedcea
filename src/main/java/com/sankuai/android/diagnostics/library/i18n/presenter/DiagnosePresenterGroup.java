/*
 * Bundles the network, tool and OkHttp presenters, each paired with its own DiagnoseManager. That
 * manager acts as the presenter's listener and receives the caller's callback. setup must run once
 * before any check: it builds each presenter's manager with its model as listener, then passes the
 * built manager to the model. Each check sets the new callback and restarts that presenter's run.
 */
package com.sankuai.android.diagnostics.library.i18n.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sankuai.android.diagnostics.library.i18n.DiagnoseCallback;
import com.sankuai.meituan.model.DiagnoseManager;

import java.util.ArrayList;

public final class DiagnosePresenterGroup {

    public final NetDiagnosePresenter netPresenter;

    public final ToolDiagnosePresenter toolPresenter;

    public final OkHttpDiagnosePresenter okHttpPresenter;

    public final DiagnoseManager netModel;

    public final DiagnoseManager toolModel;

    public final DiagnoseManager okHttpModel;

    /**
     * Holds the same three presenters for releaseAll, in creation order.
     */
    public final ArrayList<Releasable> presenters;

    public DiagnosePresenterGroup(@NonNull Context context) {
        presenters = new ArrayList<>(3);
        netPresenter = new NetDiagnosePresenter(context);
        toolPresenter = new ToolDiagnosePresenter(context);
        okHttpPresenter = new OkHttpDiagnosePresenter(context);

        netModel = new DiagnoseManager(2);
        toolModel = new DiagnoseManager(2);
        okHttpModel = new DiagnoseManager(2);

        presenters.add(netPresenter);
        presenters.add(toolPresenter);
        presenters.add(okHttpPresenter);
    }

    public final void checkNetwork(Context context, DiagnoseCallback callback) {
        netModel.setListener(callback);
        try {
            netPresenter.cancelDiagnose();
        } catch (Exception e) {
            // Any exception from restarting, such as one from a presenter whose init failed, is
            // reported as error code 1 and not rethrown.
            callback.onFailure(1);
        }
    }

    public final void checkTools(Context context, DiagnoseCallback callback) {
        toolModel.setListener(callback);
        try {
            toolPresenter.cancelDiagnose();
        } catch (Exception e) {
            callback.onFailure(1);
        }
    }

    public final void checkOkHttp(Context context, DiagnoseCallback callback) {
        okHttpModel.setListener(callback);
        try {
            okHttpPresenter.cancelDiagnose();
        } catch (Exception e) {
            callback.onFailure(1);
        }
    }

    public final void setup() {
        // The init calls must come first, because getDiagnoseManager returns null until init has
        // built the manager.
        netPresenter.init(netModel);
        toolPresenter.init(toolModel);
        okHttpPresenter.init(okHttpModel);
        netModel.loadItems(netPresenter.getDiagnoseManager());
        toolModel.loadItems(toolPresenter.getDiagnoseManager());
        okHttpModel.loadItems(okHttpPresenter.getDiagnoseManager());
    }

    public final void releaseAll() {
        // Releases the network, tool and OkHttp presenters in that order.
        for (Releasable presenter : presenters) {
            presenter.release();
        }
    }
}
