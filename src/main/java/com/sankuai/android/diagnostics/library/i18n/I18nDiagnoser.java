/*
 * Gives one shared entry point that builds a DiagnosePresenterGroup on the first check call and
 * forwards each network, tool and OkHttp check to it. The initialized flag links the calls: a
 * check runs init while the flag is false, and stop clears it and releases the group. The next
 * check after a stop therefore builds a fresh group, and callers reach the shared object through
 * getInstance.
 */
package com.sankuai.android.diagnostics.library.i18n;

import android.content.Context;

import com.sankuai.android.diagnostics.library.i18n.presenter.DiagnosePresenterGroup;
import com.sankuai.waimai.alita.platform.debug.DefaultSafetyNaviObserver;

import java.util.concurrent.atomic.AtomicBoolean;

public final class I18nDiagnoser {
    /**
     * Set true only at the end of init, after the group's setup has finished, and cleared by stop.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    public DiagnosePresenterGroup presenter;

    /**
     * The first call creates the instance and sets DefaultSafetyNaviObserver.enabled as a side effect:
     * the diagnostics then label their steps "1", "2" ... and give plain times, as the result
     * parser reads them.
     */
    public static I18nDiagnoser getInstance() {
        return Holder.INSTANCE;
    }

    public I18nDiagnoser() {
        DefaultSafetyNaviObserver.enabled = true;
    }

    /**
     * 执行网络诊断
     *
     * @param context  context
     * @param callback callback
     */
    public final void checkNetwork(Context context, DiagnoseCallback callback) {
        if (!initialized.get()) {
            init(context);
        }
        presenter.checkNetwork(context, callback);
    }

    public final void checkTools(Context context, DiagnoseCallback callback) {
        if (!initialized.get()) {
            init(context);
        }
        presenter.checkTools(context, callback);
    }

    public final void checkOkHttp(Context context, DiagnoseCallback callback) {
        if (!initialized.get()) {
            init(context);
        }
        presenter.checkOkHttp(context, callback);
    }

    public final synchronized void init(Context context) {
        // Each init replaces the whole group, so a check after stop runs on new presenters and new
        // managers.
        presenter = new DiagnosePresenterGroup(context);
        presenter.setup();
        initialized.set(true);
    }

    public final void stop() {
        // getAndSet makes stop do nothing before any init and on a repeated call, so releaseAll
        // runs once per group.
        if (!initialized.getAndSet(false)) {
            return;
        }
        presenter.releaseAll();
    }

    public static final class Holder {

        public static final I18nDiagnoser INSTANCE = new I18nDiagnoser();
    }
}
