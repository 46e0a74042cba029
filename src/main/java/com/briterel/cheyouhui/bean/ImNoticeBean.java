/*
 * Holds one conversation row, with a setter for each of its seven fields and no constructor, so a
 * row is filled field by field after new ImNoticeBean().
 */
package com.briterel.cheyouhui.bean;

/**
 * One row of the IM conversation list, built from a conversation (not parsed).
 * chatType is the ConversationType value (1 private).
 */
public class ImNoticeBean {

    private String lastMessage;
    /**
     * time is a ready String, not a timestamp, so any formatting is done before setTime.
     */
    private String time;
    /**
     * newMessageNum and chatType are ints, so a row not yet filled reads 0 for both rather than
     * null.
     */
    private int newMessageNum;
    private int chatType;
    private String userId;
    /**
     * headImgUrl and name stay null until their setters are called.
     */
    private String headImgUrl;
    private String name;

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getNewMessageNum() {
        return newMessageNum;
    }

    public void setNewMessageNum(int newMessageNum) {
        this.newMessageNum = newMessageNum;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
