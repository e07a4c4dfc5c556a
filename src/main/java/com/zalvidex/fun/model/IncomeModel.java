/*
 * Serializable holder of one commission amount and its date, both Strings.
 */
package com.zalvidex.fun.model;

import java.io.Serializable;

/**
 * A commission row.
 */
public class IncomeModel implements Serializable {

    /**
     * BrokerageDetailsActivity fills these from the "commission" array through
     * JSONObject.parseArray, which binds the keys commission and date through these setters.
     */
    private String commission;
    private String date;

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
