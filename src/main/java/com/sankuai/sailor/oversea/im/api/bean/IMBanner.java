package com.sankuai.sailor.oversea.im.api.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * The order banner shown above the chat.
 */
@Keep
public class IMBanner implements Serializable {
    public String merchantName;
    public String userAddress;
    public String structAddressDegree;
    public String combinedAddressBrief;
    public String combinedAddressDetail;
    public String orderLink;
    public String shopSeq;
}
