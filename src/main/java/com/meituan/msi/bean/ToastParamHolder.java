package com.meituan.msi.bean;

import android.content.Context;

import com.meituan.msi.provider.PathProvider;

/** What a toast needs of the call that shows it: the container's files (for its image) and its context. */
public final class ToastParamHolder {
    private final ApiContext context;

    public ToastParamHolder(ApiContext context) {
        this.context = context;
    }

    public PathProvider getFileContext() {
        return context.getPathProvider();
    }

    public Context getContext() {
        return context.getActivity();
    }
}
