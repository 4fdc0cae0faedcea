/*
 * Contract for a component that is set up with a Context and creates Session objects from one.
 */
package com.obdarel.sdk.pri_mini;

import android.content.Context;

public interface ComponentInitializer {
    void init(Context context);

    Session createSession(Context context);
}
