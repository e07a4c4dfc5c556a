package com.zalvidex.fun.model;

import java.io.Serializable;
import java.util.List;

/**
 * A price tier: the number of accounts and its prices per duration.
 */
public class VolumePriceModel implements Serializable {

    private int num;
    private List<VolumeDurationPriceModel> data;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public List<VolumeDurationPriceModel> getData() {
        return data;
    }

    public void setData(List<VolumeDurationPriceModel> data) {
        this.data = data;
    }
}
