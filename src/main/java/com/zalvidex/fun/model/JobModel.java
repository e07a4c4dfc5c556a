/*
 * Holds one category as a plain Serializable bean: an id and a title with a list of JobDetailModel
 * children, each reached only through its getter and setter with no checks.
 */
package com.zalvidex.fun.model;

import java.io.Serializable;
import java.util.List;

/**
 * A trade category with its sub-categories.
 */
public class JobModel implements Serializable {

    private String id;
    private String title;
    /**
     * The list is stored and returned as given, so it stays null until set and the caller shares
     * the same instance.
     */
    private List<JobDetailModel> child;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<JobDetailModel> getChild() {
        return child;
    }

    public void setChild(List<JobDetailModel> child) {
        this.child = child;
    }
}
