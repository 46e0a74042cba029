/*
 * Holds a title and a subtitle set once by the constructor; with no setters, a changed place needs
 * a new LocationBean.
 */
package com.briterel.cheyouhui.bean;

/**
 * One place of the location list (not parsed).
 */
public class LocationBean {

    private String titleName;
    private String subTitleName;

    public LocationBean(String titleName, String subTitleName) {
        this.titleName = titleName;
        this.subTitleName = subTitleName;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getSubTitleName() {
        return subTitleName;
    }
}
