/*
 * Binding details for a helmet: its QR code, version and Bluetooth names and addresses, plus the
 * otherBound flag.
 */
package com.meituan.banma.smarthelmet.bean;

import com.meituan.banma.base.common.model.BaseBean;

public class HelmetBindBean extends BaseBean {
    public String qrCode;
    public String btMac;
    public String snVersion;
    public String bluetoothName;
    public String bluetoothMac;

    // 表明手机绑定的头盔为其他QR码的头盔，当有这个字段存在时，需要询问骑手是否允许手机绑定。
    public boolean otherBound;
}
