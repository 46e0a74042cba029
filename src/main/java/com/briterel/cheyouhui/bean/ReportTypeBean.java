/*
 * Holds a title and an id set once by the constructor; with no setters, each reason is fixed once
 * built.
 */
package com.briterel.cheyouhui.bean;

/**
 * One report reason (not parsed).
 */
public class ReportTypeBean {

    private String title;
    private String id;

    public ReportTypeBean(String title, String id) {
        this.title = title;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }
}
