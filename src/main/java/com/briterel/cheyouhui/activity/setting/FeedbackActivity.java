/*
 * Sends free-text feedback to the server. The submit button reads and trims the text, and when it
 * is not blank posts it as a JSON body with the session token header. A non-blank reply shows a
 * confirmation and closes the screen. onLogin opens the login screen, and a failure shows the
 * server's message.
 */
package com.briterel.cheyouhui.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.google.gson.Gson;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.SomeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.et_reportcontent)
    EditText etReportcontent;
    @BindView(R.id.et_submit)
    Button etSubmit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("意见反馈");
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initListener();
    }


    private void initListener() {
        etSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doCommit();
            }
        });
    }

    private void doCommit() {
        // The text is read at the moment of the tap rather than kept in a field, so each submit
        // sends whatever is in the box then.
        String feedBackStr = etReportcontent.getText().toString().trim();
        // When isBlank holds for the text, only a prompt is shown and nothing is sent.
        if (SomeUtil.isBlank(feedBackStr)) {
            displayMessage("请输入您的建议或意见");
        } else {
            // The token header uses the same key/value map form as the GET requests in the other
            // setting screens.
            Map<String, String> headMap = new HashMap<>();
            headMap.put("key", "x-auth-token");
            headMap.put("value", MyApplication.getInstance().getToken());

            Map<String, Object> bodyMap = new HashMap<>();
            // The body is one JSON object with the single field fknr. For example, typing "slow
            // app" sends {"fknr":"slow app"}.
            bodyMap.put("fknr", feedBackStr);
            // No progress dialog is shown for this request, so none of the callbacks needs a
            // dismiss call.
            HttpActionImpl.getInstance().do_post_token(FeedbackActivity.this, URLAPI.mine_feedback,
                    headMap, new Gson().toJson(bodyMap), false, new ResponseLoginListener() {
                        @Override
                        public void onSuccess(String result) {
                            // The raw result is logged before it is checked for content.
                            LogUtils.e("kkk", "...举报result:" + result);
                            // The screen closes only when isBlank is false for the response;
                            // otherwise it stays open with no message.
                            if (!SomeUtil.isBlank(result)) {
                                displayMessage("提交成功");
                                finish();
                            }

                        }

                        @Override
                        public void onLogin(String result) {
                            // onLogin opens the login screen and closes the form, and the typed
                            // text is lost.
                            startActivity(new Intent(FeedbackActivity.this, LoginActivity.class));
                            finish();
                        }

                        @Override
                        public void onFailure(String strMsg) {
                            // On failure the form stays open with its text, so the user can submit
                            // again.
                            displayMessage(strMsg);
                        }
                    });
        }

    }
}
