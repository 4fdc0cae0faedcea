/*
 * Supplies the short- and long-link interceptors and the Horn switch.
 */
package com.meituan.passport.standard;

public interface IMTInterceptorProvider {

    ShortLinkInterceptor createInterceptor();

    MTLongInterceptor createLongInterceptor();

    boolean isHornEnabled();

}
