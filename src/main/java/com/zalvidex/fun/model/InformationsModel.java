/*
 * Serializable holder of one task row's id, title, content, advert image, task time and done flag,
 * each a String with a plain getter and setter.
 */
package com.zalvidex.fun.model;

import java.io.Serializable;

/**
 * An enterprise task list row; isDone is "1" once the task is done.
 */
public class InformationsModel implements Serializable {

    private String id;
    private String title;
    private String content;
    private String adImg;
    /**
     * Text as set, with no parsing. The underscored accessors give the bean property task_time.
     */
    private String task_time;
    /**
     * A String, so a done check is a text comparison. It is null when never set.
     */
    private String isDone;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAdImg() {
        return adImg;
    }

    public void setAdImg(String adImg) {
        this.adImg = adImg;
    }

    public String getTask_time() {
        return task_time;
    }

    public void setTask_time(String task_time) {
        this.task_time = task_time;
    }

    public String getIsDone() {
        return isDone;
    }

    public void setIsDone(String isDone) {
        this.isDone = isDone;
    }
}
