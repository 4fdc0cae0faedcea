package com.meituan.passport.pojo;

/**
 * Answer of a token refresh: status 1 with the new token and its context.
 */
public class TokenResult {
    public int status;
    public String token;
    public String tkContext;
}
