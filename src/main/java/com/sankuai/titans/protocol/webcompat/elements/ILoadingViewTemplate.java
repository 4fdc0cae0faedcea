package com.sankuai.titans.protocol.webcompat.elements;

import android.view.LayoutInflater;
import android.view.View;

/**
 * The view a container shows while its page loads, for at most getShowDuration() ms.
 */
public interface ILoadingViewTemplate {

    View inflateLoadingView(LayoutInflater inflater);

    long getShowDuration();

    boolean isFullscreen();

    void onDismiss();
}
