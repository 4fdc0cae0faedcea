/*
 * Makes a Binder whose queryLocalInterface always returns null, so AIDL-style asInterface code
 * wraps it in a proxy instead of casting it.
 */
package com.meituan.mtwebkit.internal.process;

import android.os.Binder;
import android.os.IInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * queryLocalInterface()永远返回null的Binder
 */
public final class StubBinder extends Binder {
    @Override
    @Nullable
    public final IInterface queryLocalInterface(@NonNull String s) {
        return null;
    }
}
