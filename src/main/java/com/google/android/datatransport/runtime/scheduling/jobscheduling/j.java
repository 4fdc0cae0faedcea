package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.alvotia.internal.LocationProvider3;
import com.alvotia.internal.ResultCallback3;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * A device SDK step that the app's build merged under this short name (kind 3, the one the SDK makes): a failed
 * current-location request is posted to the fused provider's failure path.
 */
public final class j implements OnFailureListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    public j(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onFailure(Exception e) {
        LocationProvider3.postFailure((LocationProvider3) this.target, (ResultCallback3) this.argument, e);
    }
}
