/*
 * Red-packet chat message for RongCloud. obtain builds an outgoing message, encode writes its
 * fields and the sender's user info as UTF-8 JSON, and the byte-array constructor reads the same
 * keys back on receipt. The tag flags make the message stored and counted as unread.
 */
package com.briterel.cheyouhui.rongcloud;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * 红包消息：留言、红包id、金额、领取状态，连同发送者信息以 JSON 收发
 */
@MessageTag(value = "CYH:RedPacketMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class CustomMessage extends MessageContent {
    private String content = "";//红包留言
    private String id = "";//红包id
    private String redAmount = "";//红包金额
    /**
     * Empty until set: obtain never fills it, so new messages go out with an empty state.
     */
    private String receiveState = "";//领取状态，"2" 已点开

    public static CustomMessage obtain(String content, String id, String redAmount) {
        CustomMessage message = new CustomMessage();
        message.content = content;
        message.id = id;
        message.redAmount = redAmount;
        return message;
    }

    /**
     * Private, so code outside this class builds messages only through obtain.
     */
    private CustomMessage() {
    }

    /**
     * 由 encode() 的字节还原
     */
    public CustomMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, Charset.forName("UTF-8")));
            // optString yields an empty string for a missing key, so a payload that lacks a field
            // still loads.
            content = json.optString("content");
            id = json.optString("id");
            redAmount = json.optString("redAmount");
            receiveState = json.optString("receiveState");
            setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
        } catch (JSONException e) {
            // Malformed JSON is passed on as IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public byte[] encode() {
        try {
            JSONObject json = new JSONObject();
            // These keys must match the ones read in the byte-array constructor, or fields are
            // lost on the receiving side.
            json.put("content", content);
            json.put("id", id);
            json.put("redAmount", redAmount);
            json.put("receiveState", receiveState);
            json.put("user", getJSONUserInfo());
            return json.toString().getBytes(Charset.forName("UTF-8"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getRedAmount() {
        return redAmount;
    }

    public void setReceiveState(String receiveState) {
        this.receiveState = receiveState;
    }
}
