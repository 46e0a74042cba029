/*
 * Adds a red-packet button to the chat input extension, supplying its icon and title. A click in a
 * private chat opens SendRedPackageActivity with the chat target. When that screen returns
 * RESULT_OK for request code 1, the returned id, text and amount are wrapped in a CustomMessage
 * and sent to the same target through RongIMClient. onClick stores targetId and conversationType,
 * and sendRpMessage reads them later, so a result only reaches the right receiver after a click
 * has set them.
 */
package com.briterel.cheyouhui.rongcloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.redpackage.SendRedPackageActivity;
import com.briterel.cheyouhui.util.LogUtils;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * 发送红包 获取红包的类
 */
public class RedPackagePlugin implements IPluginModule {
    /**
     * Set in onClick and reused by sendRpMessage as the receiver of the red-packet message; null
     * until the first click.
     */
    private String targetId;
    private Conversation.ConversationType conversationType;
    private String TAG="redPackagePlugin";

    @Override
    public Drawable obtainDrawable(Context context) {
        return  context.getResources().getDrawable(R.drawable.selector_hongbao);
    }

    @Override
    public String obtainTitle(Context context) {
        return "红包";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();
        LogUtils.e("kkk", "...点击了红包plugin..targetId:" + targetId);
        // Only private conversations open the send screen; a click in any other conversation type
        // does nothing.
        if(conversationType==Conversation.ConversationType.PRIVATE){//单聊
            Intent intent=new Intent(currentFragment.getContext(), SendRedPackageActivity.class);
            intent.putExtra("targetId",targetId);
            // Request code 1 must match the check in onActivityResult, and passing this routes the
            // result back to this plugin.
            extension.startActivityForPluginResult(intent, 1, this);
            currentFragment.getActivity().finish();
        }

    }

    /**
     * 从派发红包后返回的数据
     */
    @Override
    public void onActivityResult(int i, int i1, Intent intent) {
        LogUtils.e(TAG,"...result:"+i+"...i1:"+i1);
        // Both request code 1 and RESULT_OK are required; a cancelled or unrelated result sends
        // nothing.
        if(i==1&&i1== Activity.RESULT_OK){
            //发送红包成功
            sendRpMessage(intent);
        }
    }
    /**
     * 从红包界面传回来的指 发送红包后返回的指
     *
     * @param intent 传递的数据信息
     */
    private void sendRpMessage(Intent intent) {
        //获得红包实体类 成功发送红包
        String rpBalanceId=intent.getStringExtra("redPackageId");//红包id
        // These keys must match the ones the send screen puts into its result intent; a missing
        // extra reads as null and is passed into CustomMessage as is, and the message always goes
        // out as a private conversation to targetId.
        String rpContent=intent.getStringExtra("messageContent");//用户输入的内容
        String rpAmout=intent.getStringExtra("redAmount");//金额
        //传入红包信息生成Message对象
        CustomMessage content = CustomMessage.obtain(rpContent, rpBalanceId,rpAmout);

        //调用sendMessage()方法发送Message
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId, content, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(io.rong.imlib.model.Message message) {

            }

            @Override
            public void onSuccess(io.rong.imlib.model.Message message) {

            }

            @Override
            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {

            }

        });
    }
}
