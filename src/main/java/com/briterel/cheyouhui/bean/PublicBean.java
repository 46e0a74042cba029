/*
 * Maps success and message; success is a primitive boolean, so a reply without it reads false.
 */
package com.briterel.cheyouhui.bean;

/**
 * Plain reply: success and message.
 */
public class PublicBean {

    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
