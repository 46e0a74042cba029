/*
 * A settings screen for three notification switches whose on/off state is kept by MyApplication.
 * initData reads the three saved flags and sets each icon, and one shared click listener routes
 * taps by view id. The chat switch flips and saves locally at once. The dynamic and system
 * switches first send the opposite state to the server and flip only when a non-blank reply
 * arrives. An onLogin answer opens the login screen, and a failure shows a fixed retry message.
 */
package com.briterel.cheyouhui.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.SomeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 新消息通知
 */
public class MessageNoticeActivity extends BaseActivity {

    @BindView(R.id.iv_dynamic_switch)
    ImageView ivDynamicSwitch;
    @BindView(R.id.ll_dynamic)
    LinearLayout llDynamic;
    @BindView(R.id.iv_system_switch)
    ImageView ivSystemSwitch;
    @BindView(R.id.ll_system)
    LinearLayout llSystem;
    @BindView(R.id.iv_chat_switch)
    ImageView ivChatSwitch;
    @BindView(R.id.ll_chat)
    LinearLayout llChat;
    @BindView(R.id.root_view)
    LinearLayout rootView;

    /**
     * Each flag mirrors its icon, with true shown as mine_switch_on. initData replaces these
     * defaults with the saved values.
     */
    private boolean isDynamic = true;
    private boolean isSystem = true;
    private boolean isChat = true;
    /**
     * The value sent to the server is 0 when the switch is on and being turned off, and 1 when it
     * is off and being turned on.
     */
    private int dynamicNoticeState = 0;
    /**
     * Holds the same 0/1 mapping for the system switch.
     */
    private int systemNoticeState = 0;
    private String TAG = "MessageNoticeActivity";

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_notice;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("新消息通知");
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initListener();
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // Each saved flag picks the icon for its row, so the screen opens showing the stored
        // states.
        isDynamic = MyApplication.getInstance().getDynamicSet();
        if (isDynamic) {
            ivDynamicSwitch.setImageResource(R.drawable.mine_switch_on);
        } else {
            ivDynamicSwitch.setImageResource(R.drawable.mine_switch_off);
        }
        isSystem = MyApplication.getInstance().getSystemSet();
        if (isSystem) {
            ivSystemSwitch.setImageResource(R.drawable.mine_switch_on);
        } else {
            ivSystemSwitch.setImageResource(R.drawable.mine_switch_off);
        }
        isChat = MyApplication.getInstance().getChatSet();
        if (isChat) {
            ivChatSwitch.setImageResource(R.drawable.mine_switch_on);
        } else {
            ivChatSwitch.setImageResource(R.drawable.mine_switch_off);
        }
    }

    private void initListener() {

        // All three icons share one listener that tells them apart by view id. The row layouts get
        // no click handler.
        ivDynamicSwitch.setOnClickListener(listener);
        ivSystemSwitch.setOnClickListener(listener);
        ivChatSwitch.setOnClickListener(listener);

    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //"动态通知"
                case R.id.iv_dynamic_switch:
                    dynamicNotice();
                    break;
                case R.id.iv_system_switch:
                    systemNotice();
                    break;

                case R.id.iv_chat_switch:
                    // The chat switch makes no server call. It toggles the flag and icon and saves
                    // right away.
                    if (isChat) {
                        isChat = false;
                        ivChatSwitch.setImageResource(R.drawable.mine_switch_off);
                    } else {
                        isChat = true;
                        ivChatSwitch.setImageResource(R.drawable.mine_switch_on);
                    }
                    MyApplication.getInstance().setChatSet(isChat);
                    break;
                default:
                    break;
            }
        }
    };

    //动态通知
    private void dynamicNotice() {

        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());

        // Example: with the switch on (isDynamic true) tzzt=0 is sent, and with it off tzzt=1 is
        // sent.
        if (isDynamic) {
            dynamicNoticeState = 0;
        } else {
            dynamicNoticeState = 1;
        }

        // The dialog is shown before the request and dismissed in each of the three callbacks.
        dialogShow();

        HttpActionImpl.getInstance().get_Action_Headers(MessageNoticeActivity.this,
                URLAPI.mine_notice_dynamic + "?tzzt=" + dynamicNoticeState, headMap, false,
                new ResponseLoginListener() {
                    @Override
                    public void onSuccess(String result) {
                        dialogDismiss();
                        if (!SomeUtil.isBlank(result)) {
                            // Flag and icon flip only after the server answers and isBlank is
                            // false for the result; a failure leaves both unchanged.
                            if (isDynamic) {
                                isDynamic = false;
                                ivDynamicSwitch.setImageResource(R.drawable.mine_switch_off);
                            } else {
                                isDynamic = true;
                                ivDynamicSwitch.setImageResource(R.drawable.mine_switch_on);
                            }
                            // The flag is saved only after the flip, so the stored value always
                            // matches the icon.
                            MyApplication.getInstance().setDynamicSet(isDynamic);
                        }
                    }

                    @Override
                    public void onLogin(String result) {
                        dialogDismiss();
                        startActivity(new Intent(MessageNoticeActivity.this, LoginActivity.class));
                        finish();
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        dialogDismiss();
                        // The server's message is ignored in favour of a fixed text, and the
                        // switch keeps its old state.
                        displayMessage("动态通知状态修改失败，请重试");
                    }
                });
    }

    //系统通知
    private void systemNotice() {

        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());

        // Uses the same mapping as the dynamic switch but sends it as xttzzt: on gives 0 and off
        // gives 1.
        if (isSystem) {
            systemNoticeState = 0;
        } else {
            systemNoticeState = 1;
        }

        dialogShow();

        HttpActionImpl.getInstance().get_Action_Headers(MessageNoticeActivity.this,
                URLAPI.mine_notice_system + "?xttzzt=" + systemNoticeState, headMap, false,
                new ResponseLoginListener() {
                    @Override
                    public void onSuccess(String result) {
                        dialogDismiss();
                        // Flipped and saved only on success with a result for which isBlank is
                        // false.
                        if (!SomeUtil.isBlank(result)) {
                            if (isSystem) {
                                isSystem = false;
                                ivSystemSwitch.setImageResource(R.drawable.mine_switch_off);
                            } else {
                                isSystem = true;
                                ivSystemSwitch.setImageResource(R.drawable.mine_switch_on);
                            }
                            MyApplication.getInstance().setSystemSet(isSystem);
                        }
                    }

                    @Override
                    public void onLogin(String result) {
                        dialogDismiss();
                        startActivity(new Intent(MessageNoticeActivity.this, LoginActivity.class));
                        finish();
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        dialogDismiss();
                        // As with the dynamic switch, a failure leaves the flag, icon and saved
                        // value unchanged.
                        displayMessage("系统通知状态修改失败，请重试");
                    }
                });
    }
}
