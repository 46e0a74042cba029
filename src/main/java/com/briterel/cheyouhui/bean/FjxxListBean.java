package com.briterel.cheyouhui.bean;

/**
 * One attachment of a post: fjlx "02" is a video; tpdz the thumbnail, ystpdz the original image or
 * video.
 */
public class FjxxListBean {

    private String fjlx;
    private String tpdz;
    private String ystpdz;

    public String getFjlx() {
        return fjlx;
    }

    public String getTpdz() {
        return tpdz;
    }

    public String getYstpdz() {
        return ystpdz;
    }
}
