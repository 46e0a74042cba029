/*
 * Supplies group details to RongIM. Every constructor registers the new object as the group info
 * provider, and getGroupInfo answers any group id with the name and head image stored in this
 * object. getInstanse returns a shared instance built with a null userId and the empty default
 * name and head.
 */
package com.briterel.cheyouhui.rongcloud;

import android.net.Uri;

import com.briterel.cheyouhui.util.SomeUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

public class SetGroupInfo implements io.rong.imkit.RongIM.GroupInfoProvider {
    private String userId = "";
    private String userName = "";
    private String userHead = "";

    static class SingletonHolder {
        static SetGroupInfo singletonHolder = new SetGroupInfo(null);
    }

    public SetGroupInfo(String userId) {
        this.userId = userId;
        this.initListener();
    }

    public SetGroupInfo(String userId, String userName, String userHead) {
        this.userId = userId;
        this.userName = userName;
        this.userHead = userHead;
        this.initListener();
    }

    private void initListener() {
        io.rong.imkit.RongIM.setGroupInfoProvider(this, true);
    }

    @Override
    public Group getGroupInfo(String gId) {
        // A blank head is replaced with a fixed default image address, and the field keeps it for
        // later calls.
        if (SomeUtil.isBlank(userHead)) {
            userHead = "http://pic.qqtn.com/file/2013/2015-5/2015051514475586835.png";
        }
        // Every group is returned under the requested gId, with this object's userName and head.
        return new Group(gId, userName, Uri.parse(userHead));
    }

    public static SetGroupInfo getInstanse() {
        return SingletonHolder.singletonHolder;
    }

}
