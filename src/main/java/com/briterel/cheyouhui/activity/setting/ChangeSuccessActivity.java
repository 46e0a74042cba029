/*
 * Shows the result after a phone-number, pay-password or password change, picked by the "isFrom"
 * intent extra. The values "1" and "2" select the first two texts and any other value selects the
 * password text. Only "0" shows the button that opens the login screen.
 */
package com.briterel.cheyouhui.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.base.BaseActivity;

/**
 * 设置成功页面
 */
public class ChangeSuccessActivity extends BaseActivity {

    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.btn_do)
    Button btnDo;

    private String isFrom = "0";


    @Override
    public int getLayoutId() {
        return R.layout.activity_change_success;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        // "1" gives the phone texts and "2" the pay-password texts. Anything else, null included,
        // gives the password texts.
        if ("1".equals(isFrom)) {
            mTvTitle.setText("手机号码设置成功");
            tvRemark.setText("手机号码修改成功");
        } else if ("2".equals(isFrom)) {
            mTvTitle.setText("支付密码设置成功");
            tvRemark.setText("支付密码设置成功");
        } else {
            mTvTitle.setText("密码设置成功");
            tvRemark.setText("密码修改成功");
        }
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInit();
        mListener();
    }

    private void mInit() {
        // A missing extra yields null, and null hides the button because only "0" shows it.
        isFrom = getIntent().getStringExtra("isFrom");
        if ("0".equals(isFrom)) {
            btnDo.setVisibility(View.VISIBLE);
        } else {
            btnDo.setVisibility(View.GONE);
        }
    }

    private void mListener() {
        btnDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChangeSuccessActivity.this, LoginActivity.class));
                finish();
            }
        });
    }
}
