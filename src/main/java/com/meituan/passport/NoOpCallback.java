/*
 * SuccessCallback that ignores success, for calls that require a callback but need no follow-up.
 */
package com.meituan.passport;

import com.meituan.passport.api.SuccessCallback;

public final class NoOpCallback implements SuccessCallback{
    public NoOpCallback() {
    }

    @Override
    public final void onSuccess() {
    }
}
