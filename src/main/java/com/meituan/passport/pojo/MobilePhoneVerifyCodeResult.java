package com.meituan.passport.pojo;

/**
 * Answer of a mobile bind or force-bind request: the ticket that the code check of the new number hands back.
 */
public class MobilePhoneVerifyCodeResult {
    public String changeMobileTicket;
}
