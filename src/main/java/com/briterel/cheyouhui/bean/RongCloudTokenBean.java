package com.briterel.cheyouhui.bean;

/**
 * Reply of rong_cloud_token: data is the IM token.
 */
public class RongCloudTokenBean {

    private String data;

    public String getData() {
        return data;
    }
}
