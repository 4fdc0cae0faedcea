package com.meituan.android.yoda.data;

import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.config.verify.VerifyConfigProvider;

/**
 * What is known of one verification request: the server's answer for it and the business's
 * verification settings it runs under.
 */
public class VerifyData {
    public YodaResult result;
    public VerifyConfigProvider config;
}
