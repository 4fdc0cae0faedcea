/*
 * Callback that delivers a finished DnsRequest; sdkNames is an implicitly static constant.
 */
package com.meituan.android.httpdns;

public interface IDnsListener {


    String[] sdkNames = {"HttpDns"};


    void onResult(DnsRequest request);
}
