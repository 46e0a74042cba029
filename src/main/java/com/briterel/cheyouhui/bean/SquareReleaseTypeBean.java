package com.briterel.cheyouhui.bean;

/**
 * One post type, passed between screens as JSON (not parsed from a reply).
 */
public class SquareReleaseTypeBean {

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
