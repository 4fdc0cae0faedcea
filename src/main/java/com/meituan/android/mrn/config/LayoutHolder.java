/*
 * Holds a layout resource id and inflates it on each call. Passing a null parent means the new
 * view is returned unattached, with no parent layout params applied.
 */
package com.meituan.android.mrn.config;

import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;

import org.jetbrains.annotations.NotNull;

public final class LayoutHolder {
    public final int layoutId;

    public LayoutHolder(int layoutId) {
        this.layoutId = layoutId;
    }

    @NotNull
    public final View inflateLayout(ContextWrapper contextWrapper) {
        return LayoutInflater.from(contextWrapper).inflate(this.layoutId, null);
    }
}
