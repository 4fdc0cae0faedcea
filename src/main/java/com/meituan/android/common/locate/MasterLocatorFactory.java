package com.meituan.android.common.locate;

import android.content.Context;

import com.sankuai.meituan.retrofit2.raw.RawCall;

import okhttp3.OkHttpClient;

/** Makes the process's master locator. */
public interface MasterLocatorFactory {

    MasterLocator createMasterLocator(Context context, RawCall.Factory callFactory, String authKey, int timeout);

    MasterLocator createMasterLocator(Context context, OkHttpClient client, String authKey, int timeout);
}
