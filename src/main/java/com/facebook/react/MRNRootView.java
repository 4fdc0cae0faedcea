package com.facebook.react;

import android.content.Context;

/**
 * The root view that the app's React Native containers host their bundles in.
 */
public class MRNRootView extends ReactRootView {
    public MRNRootView(Context context) {
        super(context);
    }
}
