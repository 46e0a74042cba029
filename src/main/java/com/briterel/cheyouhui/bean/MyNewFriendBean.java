package com.briterel.cheyouhui.bean;

/**
 * Reply of mynewfriends, the same reply as NewFriendBean.
 */
public class MyNewFriendBean extends NewFriendBean {
}
