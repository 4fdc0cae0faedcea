package com.meituan.android.privacy.interfaces.def.permission;

import android.app.Activity;
import android.content.Context;

/**
 * An activity that is never started: it only wraps a context so that the system can be asked
 * whether a permission rationale should be shown.
 */
public final class FakeActivity extends Activity {

    public FakeActivity(Context context) {
        attachBaseContext(context);
    }
}
