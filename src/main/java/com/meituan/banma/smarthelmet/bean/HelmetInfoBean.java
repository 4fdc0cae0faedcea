/*
 * Helmet details for the bound rider: identifiers and version, the video authorization and
 * protocol confirmation flags, the binding state, and Bluetooth name and addresses.
 */
package com.meituan.banma.smarthelmet.bean;

import com.meituan.banma.base.common.model.BaseBean;

public class HelmetInfoBean extends BaseBean {
    public String qrCode;
    public String productKey;
    public String snVersion;

    public int videoAuthZ; //1有权限，0 无权限
    public String agreementUrl;
    public int isConfirmProtocol;//是否确认过权限协议，0 没，1 确认过
    public int isBound;
    public String bluetoothName;
    public String bluetoothMac;
    public String btMac;
}
