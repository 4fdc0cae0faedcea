package com.meituan.android.mss;

/**
 * The authorization callback a client signs with: answers the authorization for the string to
 * sign (DnsCallback asks the signature server named by its url).
 */
public interface MssConfig {

    String request(String stringToSign);
}
