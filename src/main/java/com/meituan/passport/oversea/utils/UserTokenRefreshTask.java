/*
 * Runnable that asks TokenManager to refresh the token of the User given at construction;
 * ForceRefreshUserClickListener starts it on a background thread.
 */
package com.meituan.passport.oversea.utils;

import com.meituan.passport.TokenManager;
import com.meituan.passport.pojo.User;

public final class UserTokenRefreshTask implements Runnable{
        public final User user;

        public UserTokenRefreshTask(User user) {
            this.user = user;
        }

        @Override
        public void run() {
            // user.token is read when the task runs, not when it is built, and a null user throws
            // here.
            TokenManager.getInstance().refreshToken(user.token);
        }
    }
