package com.meituan.sankuai.navisdk.shadow.proxy.mss;

/**
 * Signs an object-store request: answers the authorization for the string to sign.
 */
public interface MssAuthorizationCallbackProxy {

    String request(String stringToSign);
}
