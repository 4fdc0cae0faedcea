/*
 * Stand-in for the third-party sign-in provider (the pre-check page's Facebook and Google sign-in), which is outside
 * the app: a plain LoginPageCallback, which the service loader hands out under
 * key_service_loader_passport_oauth_provider. Its login page is OauthPageStandIn, which returns a result; it signs
 * nobody in and makes no token. The loader makes a fresh provider at each look-up, so the calls of onPageStart (a
 * login page's result handed back) and onPageFinish are counted for the class, for a reader.
 */
package com.meituan.passport.oversea.interfaces;

import android.content.Intent;

import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.concurrent.atomic.AtomicInteger;

public final class OauthProviderStandIn implements LoginPageCallback {
    public static final AtomicInteger pageStarts = new AtomicInteger();
    public static final AtomicInteger pageFinishes = new AtomicInteger();

    @Override
    public void onPageStart() {
        pageStarts.incrementAndGet();
    }

    @Override
    public void onPageFinish() {
        pageFinishes.incrementAndGet();
    }

    /** Opens the provider's login page, in the app that the service loader serves. */
    @Override
    public Intent createResultIntent() {
        return new Intent(ServiceLoader.appContext, OauthPageStandIn.class);
    }
}
