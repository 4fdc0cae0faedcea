package com.meituan.passport.oversea.utils;

/**
 * Types of the saved-password flow (LoginPasswordHelper, SavePasswordRunnable).
 */
public final class LoginPasswordUtils {
    private LoginPasswordUtils() {
    }

    /** The result of saving a password: success, or failure with the error message. */
    public interface LoginPasswordCallback {
        void onSuccess();

        void onFailure(Object result);
    }
}
