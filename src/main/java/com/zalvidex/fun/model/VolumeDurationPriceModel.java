package com.zalvidex.fun.model;

import java.io.Serializable;

/**
 * The price of a tier for a duration in months (1, 3 or 6): total, discount (offers) and the
 * price paid (agent_price).
 */
public class VolumeDurationPriceModel implements Serializable {

    private int duration;
    private String total_price;
    private String offers;
    private String agent_price;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getOffers() {
        return offers;
    }

    public void setOffers(String offers) {
        this.offers = offers;
    }

    public String getAgent_price() {
        return agent_price;
    }

    public void setAgent_price(String agent_price) {
        this.agent_price = agent_price;
    }
}
