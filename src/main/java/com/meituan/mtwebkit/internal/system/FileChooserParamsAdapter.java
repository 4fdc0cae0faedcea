/*
 * Exposes the platform WebChromeClient.FileChooserParams as MTWebChromeClient.FileChooserParams,
 * delegating each getter and createIntent to the wrapped object with no conversion, so mode values
 * and accept types keep the platform's meaning.
 */
package com.meituan.mtwebkit.internal.system;

import android.content.Intent;
import android.webkit.WebChromeClient;

import com.meituan.mtwebkit.MTWebChromeClient;

public final class FileChooserParamsAdapter extends MTWebChromeClient.FileChooserParams {

    public final WebChromeClient.FileChooserParams params;

    public FileChooserParamsAdapter(WebChromeClient.FileChooserParams params) {
        this.params = params;
    }

    @Override
    public final int getMode() {
        return this.params.getMode();
    }

    @Override
    public final String[] getAcceptTypes() {
        return this.params.getAcceptTypes();
    }

    @Override
    public final boolean isCaptureEnabled() {
        return this.params.isCaptureEnabled();
    }

    @Override
    public final CharSequence getTitle() {
        return this.params.getTitle();
    }

    @Override
    public final String getFilenameHint() {
        return this.params.getFilenameHint();
    }

    /**
     * The chooser Intent comes from the platform object itself, not from values assembled by this
     * adapter.
     */
    @Override
    public final Intent createIntent() {
        return this.params.createIntent();
    }
}
