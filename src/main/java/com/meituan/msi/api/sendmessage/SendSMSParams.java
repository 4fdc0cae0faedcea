package com.meituan.msi.api.sendmessage;

/**
 * sendSms's arguments: the message and the recipients, comma-separated.
 */
public class SendSMSParams {
    public String content;
    public String phoneNumber;
}
