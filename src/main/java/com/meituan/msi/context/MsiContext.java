package com.meituan.msi.context;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;

/**
 * The host of a JS container as the MSI APIs see it: its state, activity and context, and a way
 * to start an activity for a result.
 */
public interface MsiContext {
    Lifecycle.State getLifecycleState();

    Activity getActivity();

    Context getContext();

    void startActivityForResult(int requestCode, Intent intent, ActivityResultCallback2 callback);
}
