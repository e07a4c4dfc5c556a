/*
 * Holds the id and name of one address level. ConfirmOrderRequest sends only the id, as province,
 * city or district.
 */
package com.zalvidex.fun.model;

import java.io.Serializable;

/**
 * A province, city or district row.
 */
public class AddressModel implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
