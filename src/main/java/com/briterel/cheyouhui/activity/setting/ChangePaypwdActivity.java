/*
 * Collects a six-digit payment password twice through an on-screen keypad and sends it to the
 * server when both entries match. The keypad adapter calls doInputItem and doDeleteItem, which
 * fill password or passwords depending on type, show one of six dot views per digit and track the
 * slot in current. After the sixth digit of the first round, a short delay switches to the
 * confirmation round, which resets current, hides the dots and shows the submit button. The button
 * compares the two joined strings, posts the second on a match and then opens the success screen.
 */
package com.briterel.cheyouhui.activity.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.adapter.PayNumberGridViewAdapter;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.SomeUtil;
import com.briterel.cheyouhui.view.MGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置支付密码
 */
public class ChangePaypwdActivity extends BaseActivity implements PayNumberGridViewAdapter.DoActionInterface{

    @BindView(R.id.tv_pwd_0)
    TextView tvPwd0;
    @BindView(R.id.tv_pwd_1)
    TextView tvPwd1;
    @BindView(R.id.tv_pwd_2)
    TextView tvPwd2;
    @BindView(R.id.tv_pwd_3)
    TextView tvPwd3;
    @BindView(R.id.tv_pwd_4)
    TextView tvPwd4;
    @BindView(R.id.tv_pwd_5)
    TextView tvPwd5;
    @BindView(R.id.mgv)
    MGridView mgv;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.btn_do)
    Button btnDo;

    private List<String> list;
    private String mobile;
    private String code;

    /**
     * Dot view i becomes visible once slot i holds a digit in the current round.
     */
    private TextView[] textViews;
    /**
     * Six slots for the first entry; an empty string marks a slot not yet filled.
     */
    private String[] password;
    /**
     * Six slots for the confirmation entry, filled from slot 0 after the round switch.
     */
    private String[] passwords;

    /**
     * Index of the next slot to fill, from 0 to 6; at 6 the round is complete and further digits
     * are ignored.
     */
    private int current = 0;
    /**
     * 0 during the first entry and 1 during confirmation; it is set to 1 once and never set back
     * here.
     */
    private int type = 0;
    private String passwordString;
    /**
     * Set only when the sixth confirmation digit arrives, and set back to null on any confirmation
     * delete, so a partial entry can never be submitted.
     */
    private String passwordsString;
    private PayNumberGridViewAdapter payNumberGridViewAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_paypwd;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("设置支付密码");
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
        mobile = getIntent().getStringExtra("mobile");
        code = getIntent().getStringExtra("code");
        password = new String[]{"", "", "", "", "", ""};
        passwords = new String[]{"", "", "", "", "", ""};
        // The order matches the slot indexes, so textViews[current] always pairs with
        // password[current] or passwords[current].
        textViews = new TextView[]{tvPwd0, tvPwd1, tvPwd2, tvPwd3, tvPwd4, tvPwd5};
        tvDesc.setText("设置6位数支付密码");
        // Stays hidden until setConfrimPassword shows it for the confirmation round.
        btnDo.setVisibility(View.GONE);

        // The key list must exist before the adapter is built, because the adapter receives it.
        mLoad();
        payNumberGridViewAdapter = new PayNumberGridViewAdapter(this, list);
        payNumberGridViewAdapter.setDoActionInterface(this);
        mgv.setAdapter(payNumberGridViewAdapter);
    }

    /**
     * Builds twelve key labels. Indexes 0–8 get "1"–"9" and index 10 gets "0". Indexes 9 and 11
     * skip the assignment and reuse the previous value, so they repeat "9" and "0".
     */
    private void mLoad() {
        list = new ArrayList<>();
        String num = "";
        for (int x=0;x<12;x++){
            if (x != 9 && x != 11) {
                if (x == 10) {
                    num = "0";
                } else {
                    num = String.valueOf(x + 1);
                }
            }
            list.add(num);
        }

        if (list == null || list.size() != 12) {
            finish();
        }
    }

    private void mListener() {
        btnDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens until both joined strings exist, that is, until both rounds hold
                // six digits.
                if (SomeUtil.isStrNull(passwordString) || SomeUtil.isStrNull(passwordsString)) {
                } else {
                    if (passwordsString.equals(passwordString)) {
                        postData();
                    } else {
                        displayMessage("两次密码不一样，请重新设置");
                    }
                }
            }
        });
    }

    private void postData() {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());

        Map<String, String> map = new HashMap<>();
        map.put("zfmm", passwordsString);
        dialogShow();

        // Sends the confirmed string as the zfmm query parameter, with the token header built
        // above.
        HttpActionImpl.getInstance().get_Action_Headers(this, URLAPI.get_setZfmm +
                "?zfmm="+ passwordsString, headMap, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                Intent it = new Intent(ChangePaypwdActivity.this, ChangeSuccessActivity.class);
                // "2" marks the payment-password flow for the success screen.
                it.putExtra("isFrom", "2");
                startActivity(it);
                finish();
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                startActivity(new Intent(ChangePaypwdActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
            }
        });
    }


    /**
     * Builds a non-cancelable one-button dialog whose button closes both the dialog and this
     * screen.
     */
    private void disPlayOneDialog() {
        final Dialog myDialog = new Dialog(ChangePaypwdActivity.this, R.style.myDialogStyle);
        myDialog.show();
        myDialog.setCancelable(false);
        myDialog.getWindow().setContentView(R.layout.mydialog_one);
        TextView md_tv0 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv0);
        TextView md_tv1 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv1);
        TextView md_tv2 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv2);
        md_tv0.setVisibility(View.INVISIBLE);
        md_tv1.setText("密码设置成功");
        md_tv1.setTextSize(16);
        md_tv2.setText(getResources().getString(R.string.sure));
        md_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public void doInputItem(String number) {
        // A seventh digit in either round is dropped, because current stays at 6 until a delete or
        // the round switch.
        if (current < 6) {
            if (type == 0) {
                /**
                 * 设置第一次输入的密码
                 */
                password[current] = number;
                textViews[current].setVisibility(View.VISIBLE);
                current++;

                // The joined first entry is saved right away, and the switch waits 300 ms so the
                // sixth dot shows before all dots are hidden.
                if (current == 6) {
                    passwordString = SomeUtil.dataToString(password);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //输入密码
                            setConfrimPassword();
                        }
                    }, 300);
                }
            } else {
                /**
                 * 确认第二次输入的密码
                 */
                passwords[current] = number;
                textViews[current].setVisibility(View.VISIBLE);
                current++;

                // Joining only at six digits keeps passwordsString null for any shorter
                // confirmation.
                if (current == 6) {
                    passwordsString = SomeUtil.dataToString(passwords);
                }
            }
        }
    }

    /**
     * Resetting current to 0 makes the confirmation round start at slot 0, and hiding every dot
     * clears the first entry from view.
     */
    private void setConfrimPassword() {
        type = 1;
        current = 0;
        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setVisibility(View.GONE);
        }
        tvDesc.setText("确认6位数支付密码");
        btnDo.setVisibility(View.VISIBLE);
    }

    @Override
    public void doDeleteItem() {
        // The guard makes a delete with no digits do nothing; in confirmation it cannot reach
        // first-round digits, because current was reset to 0.
        if (current > 0) {
            current--;
            if (type == 0) {
                password[current] = "";
            } else {
                passwords[current] = "";
                passwordsString = null;
            }
            textViews[current].setVisibility(View.GONE);
        }
    }
}
