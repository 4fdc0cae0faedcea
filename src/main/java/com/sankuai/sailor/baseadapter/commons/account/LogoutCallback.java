/*
 * Result of LoginManager's logout methods; onFail is called only when no UserCenter exists.
 */
package com.sankuai.sailor.baseadapter.commons.account;

public interface LogoutCallback {

    void onSuccess();

    void onFail();
}
