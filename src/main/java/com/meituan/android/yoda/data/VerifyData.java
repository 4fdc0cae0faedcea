package com.meituan.android.yoda.data;

import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.config.verify.VerifyConfigProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * What is known of one verification request: the server's answer for it, the business's
 * verification settings it runs under, and the page data that says how its types open.
 */
public class VerifyData {
    public YodaResult result;
    public VerifyConfigProvider config;
    public DataConfig dataConfig;

    /** The request's page data: the verification type to run and the types its web page runs. */
    public static final class DataConfig {
        public int verifyType;
        public final List<Integer> webTypes = new ArrayList<>();

        public boolean supportsType(int type) {
            return webTypes.contains(type);
        }
    }
}
