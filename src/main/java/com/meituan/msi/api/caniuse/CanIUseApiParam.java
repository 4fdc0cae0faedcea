package com.meituan.msi.api.caniuse;

/**
 * canIUse's arguments: the API asked about ("name" or "name.more", as the page writes it) and
 * its scope.
 */
public class CanIUseApiParam {
    public String schema;
    public String scope;
}
