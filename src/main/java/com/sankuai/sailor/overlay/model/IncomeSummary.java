/*
 * Holds the latest income amounts and award changes as Gson-mapped fields; all values come from
 * deserialization, and nothing here computes them.
 */
package com.sankuai.sailor.overlay.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class IncomeSummary {

    /**
     * Most keys are spelled "lastest" while the fields read "latest", so each annotation must keep
     * the payload's spelling; latestAbsoluteTotalIncome is the one whose key uses "latest".
     */
    @SerializedName("lastestTotalIncome")
    public Amount latestTotalIncome;

    @SerializedName("lastestOnTimeAward")
    public Amount latestOnTimeAward;

    @SerializedName("lastestOnTimeAwardPlus")
    public Amount latestOnTimeAwardPlus;

    @SerializedName("lastestOnTimeAwardPlusAllStep")
    public List<Object> latestOnTimeAwardPlusAllStep;

    @SerializedName("lastestBigOrderAward")
    public Amount latestBigOrderAward;

    @SerializedName("awardChangeList")
    public List<AwardChange> awardChangeList;

    @SerializedName("latestAbsoluteTotalIncome")
    public Amount latestAbsoluteTotalIncome;

    public static final class Amount {
        @SerializedName("amount")
        public String amount;
        @SerializedName("currency")
        public String currency;
        @SerializedName("displayAmount")
        public String displayAmount;
        @SerializedName("displayText")
        public String displayText;
        @SerializedName("symbol")
        public String symbol;
    }

    public static final class AwardChange {
        /**
         * Reads the "awardNameI18n" key into a field named awardName.
         */
        @SerializedName("awardNameI18n")
        public String awardName;
        @SerializedName("displayText")
        public String displayText;
    }
}
