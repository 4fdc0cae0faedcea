/*
 * Runnable that refreshes a user's token by passing it to TokenManager.doRefreshToken.
 */
package com.meituan.passport;

import com.meituan.passport.pojo.User;

/**
 * 刷新token任务线程
 */
public final class TokenRefreshTask implements Runnable {

    public final TokenManager manager;

    public final User user;


    public TokenRefreshTask(TokenManager manager, User user) {
        this.manager = manager;
        this.user = user;
    }

    @Override
    public final void run() {
        // The token is read when run starts, not when the task is built.
        String token = user.token;
        manager.doRefreshToken(token);
    }
}
