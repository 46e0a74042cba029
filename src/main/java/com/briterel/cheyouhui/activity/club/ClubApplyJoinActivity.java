/*
 * Lets the user send a join request to one club. The club id arrives in the launching intent's
 * "clubId" extra, and the title bar's right button checks the trimmed text before a non-blank
 * message is posted with the auth token. On success the screen sets a shared refresh flag and
 * closes. Login-required and failure replies are shown as messages, and the screen stays open.
 */
package com.briterel.cheyouhui.activity.club;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.google.gson.Gson;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.constant.AppConfig;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.SomeUtil;

import java.util.HashMap;
import java.util.Map;

public class ClubApplyJoinActivity extends BaseActivity {

    @BindView(R.id.et_content)
    EditText etContent;

    private String TAG = "clubApplyJoinActivity";
    private String editStr = "";
    private String clubId = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_club_apply_join;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("申请加入俱乐部");
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText("发送");
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onTvRClick() {
        super.onTvRClick();
        // editStr is a field, so applyJoin sends the same trimmed text that passed the check.
        editStr = etContent.getText().toString().trim();
        // A true result from SomeUtil.isBlank blocks sending and shows the empty-content
        // message.
        if (SomeUtil.isBlank(editStr)) {
            displayMessage("内容不能为空");
        } else {
            applyJoin();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // clubId becomes null if the launching intent lacks the extra.
        clubId = getIntent().getStringExtra("clubId");
    }

    /**
     * 申请加入俱乐部
     */
    private void applyJoin() {

        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());

        // The body keys jlbid and sqxx carry the club id and the trimmed message.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("jlbid", clubId);
        bodyMap.put("sqxx", editStr);

        // The loading dialog opens before the request, and each of the three callbacks dismisses
        // it.
        dialogShow();
        HttpActionImpl.getInstance().do_post_token(this, URLAPI.club_apply_join, headMap, new Gson().toJson(bodyMap),false,new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                displayMessage("发送成功，请耐心等待");
                // This static flag is set to true here and stays set until other code clears it.
                AppConfig.isClubAndMeRefresh = true;
                finish();
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                displayMessage(result);
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
            }
        });
    }
}
