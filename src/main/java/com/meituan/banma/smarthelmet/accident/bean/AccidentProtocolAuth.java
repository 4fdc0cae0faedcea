/*
 * Holds the server's video authorization flag, with PROTOCOL_AUTH naming the authorized value 1.
 */
package com.meituan.banma.smarthelmet.accident.bean;

import com.meituan.banma.base.common.model.BaseBean;

public class AccidentProtocolAuth extends BaseBean {
    public static final int PROTOCOL_AUTH = 1;

    public int videoAuthZ;
}
