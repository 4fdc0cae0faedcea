package com.meituan.passport.pojo;

/**
 * Answer of an email code request: the serial number of the code sent and the address it went to.
 */
public class EmailVerifyCodeResult {
    public String serialNumber;
    public String email;
}
