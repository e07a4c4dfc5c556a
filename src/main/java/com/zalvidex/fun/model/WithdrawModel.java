/*
 * Serializable pair of Strings for one withdrawal: the amount and its display time, both null
 * until set.
 */
package com.zalvidex.fun.model;

import java.io.Serializable;

/**
 * A withdrawal row.
 */
public class WithdrawModel implements Serializable {

    /**
     * Text, so it needs parsing before any sum.
     */
    private String price;
    private String formatTime;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFormatTime() {
        return formatTime;
    }

    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }
}
