/*
 * Creates a new interceptor on each call and reads the Horn switch from StandardHornConfig.
 */
package com.meituan.passport.standard;

import com.meituan.passport.standard.utils.StandardHornConfig;

import java.util.Arrays;
import java.util.List;

public class InterceptorProviderImpl implements IMTInterceptorProvider {
    /**
     * mtcp-error-code values that MTLongInterceptor treats as auth failures; only these can lead
     * to a logout.
     */
    public static final List<String> loginErrorCodes = Arrays.asList(
            "401", "402", "403", "404", "405");

    @Override
    public final ShortLinkInterceptor createInterceptor() {
        return new ShortLinkInterceptor();
    }

    @Override
    public final MTLongInterceptor createLongInterceptor() {
        return new MTLongInterceptor();
    }

    @Override
    public final boolean isHornEnabled() {
        return StandardHornConfig.initAndIsEnabled();
    }
}
