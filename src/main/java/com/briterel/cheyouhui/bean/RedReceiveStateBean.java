package com.briterel.cheyouhui.bean;

/**
 * Reply of red_package_state: data "1" claimed, "0" not yet.
 */
public class RedReceiveStateBean {

    private String data;

    public String getData() {
        return data;
    }
}
