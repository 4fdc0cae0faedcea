/*
 * Callbacks a login page implements to report its start and finish and to supply its result
 * Intent.
 */
package com.meituan.passport.oversea.interfaces;

import android.content.Intent;

public interface LoginPageCallback {

    void onPageStart();

    void onPageFinish();

    /**
     * 创建返回Intent
     */
    Intent createResultIntent();
}
