/*
 * Runs a PicassoDiagnostic item and, while active, replaces Picasso's HTTP client with an OkHttp
 * client that carries the diagnostic event listener. init installs that client after the base
 * setup and Picasso initialization. release cancels the run and then puts the saved client back.
 */
package com.sankuai.android.diagnostics.library.i18n.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sankuai.android.diagnostics.DiagnosticItem;
import com.sankuai.android.diagnostics.DiagnosticListener;
import com.sankuai.android.diagnostics.library.PicassoDiagnostic;
import com.sankuai.android.diagnostics.library.PicassoInitializer;
import com.squareup.picasso.PicassoConfig;

import java.util.ArrayList;

import okhttp3.OkHttpClient;

public final class OkHttpDiagnosePresenter extends DiagnosePresenter {

    /**
     * Picasso's client from before enabling. It is typed Object because it need not be an
     * OkHttpClient, and it is handed back unchanged on disable.
     */
    public Object picassoInstance;

    /**
     * Makes repeated enable or disable calls do nothing, so a second enable cannot overwrite the
     * saved client with the diagnostic one.
     */
    public boolean eventListenerEnabled;

    public OkHttpDiagnosePresenter(@NonNull Context context) {
        super(context);
    }

    @Override
    public final void init(DiagnosticListener diagnosticListener) {
        super.init(diagnosticListener);
        PicassoInitializer.init(appContext);
        toggleEventListener(true);
    }

    @Override
    public final void createDiagnoseTasks(ArrayList<DiagnosticItem> result) {
        result.add(new PicassoDiagnostic());
    }

    public final void toggleEventListener(boolean enable) {
        if (eventListenerEnabled == enable) {
            return;
        }
        Context appContext = this.appContext;
        if (enable) {
            // The previous value is kept so that disabling can hand it back to setClient().
            picassoInstance = PicassoConfig.with(appContext).client();
            OkHttpClient.Builder httpBuilder;
            if (picassoInstance instanceof OkHttpClient) {
                httpBuilder = ((OkHttpClient) picassoInstance).newBuilder();
            } else {
                // A client that is not an OkHttpClient cannot be extended, so a default
                // OkHttpClient is used as the base.
                httpBuilder = new OkHttpClient().newBuilder();
            }
            PicassoConfig.with(appContext).setClient(httpBuilder.eventListener(PicassoDiagnostic.listenerFor(0)).build());
        } else {
            PicassoConfig.with(appContext).setClient(picassoInstance);
        }
        eventListenerEnabled = enable;
    }

    @Override
    public final void release() {
        super.release();
        // Runs after the cancel, so Picasso's own client is back once the diagnostic stops; a
        // later init installs the diagnostic client again.
        toggleEventListener(false);
    }
}
