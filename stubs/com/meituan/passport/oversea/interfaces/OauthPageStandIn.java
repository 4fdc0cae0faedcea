/*
 * Stand-in for the third-party sign-in provider's login page (OauthProviderStandIn opens it): a plain page that
 * returns its result at once. It signs nobody in and makes no token, so its result is a sign-in left undone.
 */
package com.meituan.passport.oversea.interfaces;

import android.app.Activity;
import android.os.Bundle;

public final class OauthPageStandIn extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
