/*
 * Declares two callbacks with no arguments, one for login and one for logout.
 */
package com.meituan.banma.router.component.handlers;

public interface ILoginHandler {
    void onLogin();
    void onLogout();
}
