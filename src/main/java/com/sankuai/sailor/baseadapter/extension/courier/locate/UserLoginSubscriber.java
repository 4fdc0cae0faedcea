package com.sankuai.sailor.baseadapter.extension.courier.locate;

import com.bumptech.glide.n;
import com.dianping.base.push.pushservice.PushLogger;
import com.meituan.passport.pojo.User;

import rx.functions.b;

/**
 * Subscribed to logout events in CourierLocationService.Holder. The User argument is not read.
 */
public final class UserLoginSubscriber implements b<User> {
    public UserLoginSubscriber() {
    }

    @Override // rx.functions.b
    public final void call(User user) {
        n.E(PushLogger.getContext());
    }
}
