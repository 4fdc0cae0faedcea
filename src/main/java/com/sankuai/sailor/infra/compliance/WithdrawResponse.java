/*
 * Payload of the deregistration status call: an int status compared against these constants, plus
 * the uuid that WithdrawAPI checks against the device's.
 */
package com.sankuai.sailor.infra.compliance;

import androidx.annotation.Keep;

@Keep
public class WithdrawResponse {
    
    public static final int UNDEFINED = -1;
    public static final int UNKNOWN = 0;
    public static final int WITHDRAW = 1;
    public static final int UN_WITHDRAW = 2;

    /**
     * "-1", the stored form that WithdrawAPI.process() refuses to send as a header.
     */
    public static final String STRING_UNDEFINED = String.valueOf(UNDEFINED);
    public int deregistrationStatus;
    public String uuid;
}
