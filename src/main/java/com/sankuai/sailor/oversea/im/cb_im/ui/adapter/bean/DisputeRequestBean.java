/*
 * Holds an order id, a list of after-sale ids, a source code and a user id, with a getter only for
 * the order id. @Keep protects it from shrinking.
 */
package com.sankuai.sailor.oversea.im.cb_im.ui.adapter.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class DisputeRequestBean {
    private String orderViewId;
    private List<String> afterSaleIdList;
    private int disputeSource;
    private long userId;

    public String getOrderViewId() {
        return orderViewId;
    }


    public DisputeRequestBean() {}

    public DisputeRequestBean(String orderViewId, List<String> afterSaleIdList, int disputeSource, long userId) {
        this.orderViewId = orderViewId;
        // The ids are copied into a new list, so later changes to the caller's list do not reach
        // this object. A null list throws.
        this.afterSaleIdList = new ArrayList<>();
        this.afterSaleIdList.addAll(afterSaleIdList);
        this.disputeSource = disputeSource;
        this.userId = userId;
    }
}
