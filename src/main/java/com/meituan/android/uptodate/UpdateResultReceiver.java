/*
 * A ResultReceiver subclass built with a null Handler, so results are not posted to a looper but
 * run on the sending or binder thread.
 */
package com.meituan.android.uptodate;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

class UpdateResultReceiver extends ResultReceiver {

    protected UpdateResultReceiver() {
        super((Handler) null);
    }

    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        throw null;
    }

}
