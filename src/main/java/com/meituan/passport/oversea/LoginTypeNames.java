/*
 * Maps a login type code to its display name: 3 Google, 2 Facebook, 1 email; any other code throws
 * a NullPointerException.
 */
package com.meituan.passport.oversea;

public final class LoginTypeNames {
    public static final String getName(int loginType) {
        if (loginType == 3) {
            return "Google";
        }
        if (loginType == 2) {
            return "Facebook";
        }
        if (loginType == 1) {
            return "邮箱";
        }
        throw null;
    }
}
