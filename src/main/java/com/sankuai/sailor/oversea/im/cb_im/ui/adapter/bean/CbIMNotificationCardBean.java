/*
 * Data shape for a notification card message, filled by Gson from the message's JSON in the card
 * handlers. @Keep stops code shrinking from renaming or removing these classes and fields, so
 * field names keep matching the JSON keys.
 */
package com.sankuai.sailor.oversea.im.cb_im.ui.adapter.bean;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.List;

@Keep
public class CbIMNotificationCardBean {
    public int bizType;
    public String title;
    /**
     * Translation key tried before title. The after-sale card falls back to title when the key is
     * empty or translates to empty text.
     */
    public String titleI18nKey;
    public long expiredTime;
    public ContentBean content;
    public ActionsBean actions;

    @Keep
    public static class ContentBean {
        public String message;

        public Long merchantProcessDelayTime;

        public String afterSaleId;
        public String applyRefundType;
        public String applyReason;
        /**
         * Reason texts keyed by language tag. The entry for the current locale's tag becomes the
         * after-sale card's tip text.
         */
        public HashMap<String, String> applyChooseReasonI18n;
        public String handleReason;
        public HashMap<String, String> handleChooseReasonI18n;
        public String orderViewId;
        public String shopId;

        /**
         * Products shown as rows on the after-sale card; null entries are skipped.
         */
        public List<MissingItemBean> afterSaleOrderProductDTOList;

        public String messageI18nKey;

        public String messageI18nKeySecond;

        public String messageI18nKeyThird;
    }

    // 商品信息
    @Keep
    public static class MissingItemBean {
        public String spec;
        public HashMap<String, String> specI18n;
        public int count;
        /**
         * The row shows refundCount rather than count as its quantity, with negative values shown
         * as 0.
         */
        public int refundCount;
        public String name;
        /**
         * Map of product names keyed by language tag, read the same way as specI18n.
         */
        public HashMap<String, String> nameI18nKey;
    }

    @Keep
    public static class ActionsBean {
        public List<ActionItemBean> items;
    }

    @Keep
    public static class ActionItemBean {
        public String name;
        public String type;
        public String uri;
        /**
         * Identifies this button to the action handler when it is clicked.
         */
        public int id;
        public int status;

        public String nameI18nKey;
    }
}
