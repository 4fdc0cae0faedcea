/*
 * For each User it receives, it calls AppHelpers.stopDaemon with the context from PushLogger and
 * ignores the user itself; CourierLocationService.Holder subscribes it to logout events in the
 * main process.
 */
package com.sankuai.sailor.baseadapter.extension.courier.locate;

import com.bumptech.glide.AppHelpers;
import com.dianping.base.push.pushservice.PushLogger;
import com.meituan.passport.pojo.User;

import rx.functions.Action1;

public final class UserLoginSubscriber implements Action1<User> {
    public UserLoginSubscriber() {
    }

    @Override // rx.functions.Action1
    public final void call(User user) {
        AppHelpers.stopDaemon(PushLogger.getContext());
    }
}
