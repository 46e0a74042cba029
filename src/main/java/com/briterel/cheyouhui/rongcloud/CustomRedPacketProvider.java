/*
 * Renders the custom red-packet message bubble in the RongCloud chat list and handles taps on it.
 * newView inflates the bubble and stores a ViewHolder in the view tag, and bindView later reads it
 * to fill in the text. A tap on a packet the user sent opens the detail screen with type 2. A tap
 * on a received packet opens OpenRedPackageWindow, whose "open" action runs receiveStatePackage
 * and then, if needed, receiveRedPackage. The packet id, text and amount from the last tapped
 * message are kept in fields that these asynchronous callbacks read later, and context is replaced
 * by whatever newView last received.
 */
package com.briterel.cheyouhui.rongcloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.activity.redpackage.RedPackageReceiveDetailActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.RedReceiveStateBean;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.helper.LoginHelper;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.SomeUtil;
import com.briterel.cheyouhui.util.ToastUtil;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * 	自定义红包
 */
@ProviderTag(
        messageContent = CustomMessage.class,
        showPortrait = true,
        showSummaryWithName = true)
public class CustomRedPacketProvider extends IContainerItemProvider.MessageProvider<CustomMessage> {

    /**
     * Holds the bubble's views so bindView does not search the layout again. It is stored as the
     * view tag in newView, so bindView depends on views that newView created.
     */
    class ViewHolder {
        RelativeLayout layout;
        TextView tv_bri_mess;
        TextView tv_bri_target;
        RelativeLayout bri_bg;
    }

    private Context context;
    private OpenRedPackageWindow openRedPackageWindow;
    private String TAG = "customRedPacketProvider";
    private String redPackageId = "";
    private String redPackageContent = "";
    private String redAmount = "";
    /**
     * Kept across calls: it is only overwritten when the current user has a non-blank id, so
     * otherwise the last id seen, or "", is sent.
     */
    private String cyhId = "";

    public CustomRedPacketProvider(Context context) {
        this.context = context;
    }

    @Override
    public void bindView(View v, int position, CustomMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // Both directions apply the same background and label. Only the message text below differs
        // from one bubble to the next.
        if (message.getMessageDirection() == Message.MessageDirection.SEND){
            holder.bri_bg.setBackgroundResource(R.drawable.shape_provider_redpackage);
            holder.tv_bri_target.setText("查看红包");
        }else {
            holder.bri_bg.setBackgroundResource(R.drawable.shape_provider_redpackage);
            holder.tv_bri_target.setText("查看红包");
        }
        holder.tv_bri_mess.setText(content.getContent());
    }

    @Override
    public Spannable getContentSummary(CustomMessage data) {
        // A null message falls back to the fixed 红包 summary. Otherwise the text is used only when
        // SomeUtil.isBlank rejects it.
        if (data != null) {
            // The trimmed text is used only for the blank test. The summary keeps the original
            // text, including any spaces around it.
            if (!SomeUtil.isBlank(data.getContent().trim())) {
                return new SpannableString(data.getContent());
            }
        }
        return new SpannableString("红包");
    }

    @Override
    public void onItemClick(View view, int position, CustomMessage content, UIMessage message) {
        LogUtils.e("kkk","...拆红包..direction:"+message.getMessageDirection());
        // These fields are overwritten on every tap and read later by the network callbacks, so
        // they describe the most recently tapped packet.
        redPackageId = content.getId();
        redPackageContent = content.getContent();
        redAmount = content.getRedAmount();
        // Without user info the popup receives the literal placeholders "1" and "2" as the name
        // and avatar URL.
        String name = content.getUserInfo()==null ? "1":content.getUserInfo().getName();
        String headImg = content.getUserInfo()==null ? "2":content.getUserInfo().getPortraitUri().toString();
        LogUtils.e("kkk","...拆红包..信息.redPackageId:"+redPackageId+"...redPackageContent:"+redPackageContent+"...redAmount:"+redAmount);
        LogUtils.e("kkk","...拆红包..用户:..name:"+name+"...headImg:"+headImg);
        if (message.getMessageDirection() == Message.MessageDirection.SEND){
            Intent intent = new Intent(context, RedPackageReceiveDetailActivity.class);
            intent.putExtra("userName", "");
            intent.putExtra("userHead", "");
            intent.putExtra("redAmount", redAmount);
            intent.putExtra("redPContent", redPackageContent);
            intent.putExtra("redPackageId", redPackageId);
            // Type 2 marks the sender's own view of the packet. The receiving paths below use type
            // 1.
            intent.putExtra("type", 2);
            context.startActivity(intent);
        }else {
            // The message is marked with state "2" before any server check runs.
            content.setReceiveState("2");
            // The context is cast to Activity here, so this path only works when newView was given
            // an Activity context.
            openRedPackageWindow = new OpenRedPackageWindow((Activity) context, ((Activity) context).getWindow(), name, headImg, redPackageContent);
            openRedPackageWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            openRedPackageWindow.setDoActionInterface(new OpenRedPackageWindow.DoActionInterface() {
                @Override
                public void doChoseAction(int type) {
                    // 0 comes from the popup's open button and starts the state check. 1 comes
                    // from its details link and opens the detail screen without claiming the
                    // packet.
                    switch (type) {
                        case 0:
                            receiveStatePackage();
                            break;
                        case 1:
                            Intent intent = new Intent(context, RedPackageReceiveDetailActivity.class);
                            intent.putExtra("userName", "");
                            intent.putExtra("userHead", "");
                            intent.putExtra("redAmount", redAmount);
                            intent.putExtra("redPContent", redPackageContent);
                            intent.putExtra("redPackageId", redPackageId);
                            intent.putExtra("type", 1);
                            context.startActivity(intent);
                            break;
                    }

                }
            });
        }
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Replaces the constructor's context, so later taps and requests use the context from the
        // most recent inflation.
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_provider_custom_redpackage, null);

        ViewHolder holder = new ViewHolder();
        holder.layout = (RelativeLayout) view.findViewById(R.id.layout);
        holder.tv_bri_mess = (TextView) view.findViewById(R.id.tv_bri_mess);
        holder.tv_bri_target = (TextView) view.findViewById(R.id.tv_bri_target);
        holder.bri_bg = (RelativeLayout) view.findViewById(R.id.bri_bg);
        view.setTag(holder);

        return view;
    }

    /**
     * 领取红包
     */
    private void receiveRedPackage() {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("hbid", redPackageId);
        bodyMap.put("je", redAmount);
        // Calls getUserInfo twice. The id is taken only when the user info exists and its id is
        // not blank.
        if (LoginHelper.getUserInfo() != null && !SomeUtil.isBlank(LoginHelper.getUserInfo().getCyhid())){
            cyhId = LoginHelper.getUserInfo().getCyhid();
        }
        // The request body posts the packet id as "hbid", the amount as "je" and the user id as
        // "cyhid".
        bodyMap.put("cyhid", cyhId);
        LogUtils.e(TAG,"...支付gson:"+new Gson().toJson(bodyMap));
        HttpActionImpl.getInstance().do_post_token(context, URLAPI.red_package_receive, headMap, new Gson().toJson(bodyMap), false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(TAG,"...领取红包result============:"+result);
                ToastUtil.showShortToast(context, "领取成功");
                if (openRedPackageWindow != null)
                    openRedPackageWindow.drawSuccess();
                if (openRedPackageWindow != null)
                    openRedPackageWindow.dismiss();
                Intent intent = new Intent(context, RedPackageReceiveDetailActivity.class);
                intent.putExtra("userName", "");
                intent.putExtra("userHead", "");
                intent.putExtra("redAmount", redAmount);
                intent.putExtra("redPContent", redPackageContent);
                intent.putExtra("redPackageId", redPackageId);
                intent.putExtra("type", 1);
                context.startActivity(intent);
            }

            @Override
            public void onLogin(String result) {
                // After an expired login the popup is closed and the login screen is opened
                // instead of claiming the packet.
                context.startActivity(new Intent(context, LoginActivity.class));
                if (openRedPackageWindow != null)
                    openRedPackageWindow.dismiss();

            }
            @Override
            public void onFailure(String strMsg) {
                ToastUtil.showShortToast(context, "领取失败");
                if (openRedPackageWindow != null)
                    openRedPackageWindow.dismiss();
            }
        });
    }

    /**
     * 查询红包状态
     */
    private void receiveStatePackage() {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());

        // The packet id is appended directly as the "hbid" query parameter.
        HttpActionImpl.getInstance().get_Action_Headers(context, URLAPI.red_package_state+"?hbid="+redPackageId, headMap, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(TAG,"...红包领取============:"+result);
                JsonUtil.getInstance();
                RedReceiveStateBean redReceiveStateBean = JsonUtil.jsonObj(result, RedReceiveStateBean.class);
                // "1" means already claimed and only closes the popup. "0" or a blank value goes
                // on to claim the packet. Any other value does nothing, leaving the popup open
                // with its animation still running.
                if (!SomeUtil.isBlank(redReceiveStateBean.getData())){
                    if ("1".equals(redReceiveStateBean.getData())){//已领取
                        ToastUtil.showShortToast(context, "已领取");
                        if (openRedPackageWindow != null)
                            openRedPackageWindow.dismiss();
                    }else if ("0".equals(redReceiveStateBean.getData())){//未领取
                        receiveRedPackage();
                    }
                }else {
                    receiveRedPackage();
                }

            }

            @Override
            public void onLogin(String result) {
                context.startActivity(new Intent(context, LoginActivity.class));
                if (openRedPackageWindow != null)
                    openRedPackageWindow.dismiss();
            }
            @Override
            public void onFailure(String strMsg) {
                ToastUtil.showShortToast(context, "领取失败");
                if (openRedPackageWindow != null)
                    openRedPackageWindow.dismiss();
            }
        });
    }
}
