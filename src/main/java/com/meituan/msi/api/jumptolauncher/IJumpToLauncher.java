/*
 * Declares the jumpToLauncher MSI method, marked to run on the UI thread and extendable, which
 * takes only the calling MsiContext.
 */
package com.meituan.msi.api.jumptolauncher;

import androidx.annotation.NonNull;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.MsiContext;

public interface IJumpToLauncher extends IMsiApi {

    @MsiApiMethod(name = "jumpToLauncher", onUiThread = true, isExtendable = true)
    void jumpToLauncher(@NonNull MsiContext context);
}
