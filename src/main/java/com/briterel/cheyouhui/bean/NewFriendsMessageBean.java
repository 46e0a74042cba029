package com.briterel.cheyouhui.bean;

/**
 * Reply of communicate_new_friends_count: data is the count.
 */
public class NewFriendsMessageBean {

    private String data;

    public String getData() {
        return data;
    }
}
