/*
 * Lets the user pick a date on a year-month-day wheel and turns it into two profile values. The
 * picked date goes to a server lookup, whose reply fills nl and xz; these are shown in the two
 * rows and then posted to the profile endpoint. onCreate takes sr, nl and xz from the saved state
 * or, on first start, from the launching Intent, then builds the picker that the row listeners
 * open. The select callback, postTimeDate and postRelease run in that order as a chain of two
 * requests, and the screen closes once the post succeeds. A login reply from either request opens
 * LoginActivity instead.
 */
package com.briterel.cheyouhui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.google.gson.Gson;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.MineInfoAgeBean;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MineInfoAgeEditActivity extends BaseActivity {
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.ll_age)
    LinearLayout llAge;
    @BindView(R.id.tv_constellation)
    TextView tvConstellation;
    @BindView(R.id.ll_constellation)
    LinearLayout llConstellation;
    /**
     * sr holds the last picked date as yyyy-MM-dd text, and nl and xz hold the values the server
     * returned for it; these three are what onSaveInstanceState keeps.
     */
    private String nl = "",xz = "",sr = "",content = "";
    /**
     * Built once in initCustomTimePicker; both row listeners and the picker's own buttons use this
     * single instance, so it must exist before any click arrives.
     */
    private TimePickerView pvCustomTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_info_age_edit;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("个人资料");
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the saved strings win over the Intent extras, so values fetched after
        // launch survive a rotation; the views must already be bound here because both are
        // written.
        if (savedInstanceState != null){
            sr=savedInstanceState.getString("sr");
            nl=savedInstanceState.getString("nl");
            xz=savedInstanceState.getString("xz");
            tvAge.setText(nl);
            tvConstellation.setText(xz);
        }else {
            getIntentData();
        }
        mInit();
        mListener();
    }

    /**
     * A missing extra leaves the field null, and setText(null) then shows an empty row.
     */
    private void getIntentData() {
        sr = getIntent().getStringExtra("sr");
        nl = getIntent().getStringExtra("nl");
        xz = getIntent().getStringExtra("xz");
        tvAge.setText(nl);
        tvConstellation.setText(xz);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("sr", sr);
        outState.putString("nl", nl);
        outState.putString("xz", xz);
        super.onSaveInstanceState(outState);
    }

    private void mInit() {
        initCustomTimePicker();
    }

    private void mListener() {
        // Both rows open the same picker, because both values come from one date.
        llAge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvCustomTime.show();
            }
        });
        llConstellation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvCustomTime.show();
            }
        });
    }

    /**
     * Posts the current nl and xz as a JSON object to the profile endpoint, with the token passed
     * as a key/value header map; it runs only after a lookup that returned data. On failure the
     * server message is shown and the screen stays open, so the user can pick again.
     */
    private void postRelease() {
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("nl", nl);
        bodyMap.put("xz", xz);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());
        dialogShow();
        HttpActionImpl.getInstance().do_post_token(this, URLAPI.mine_postMineInfo, headMap, new Gson().toJson(bodyMap), false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                displayMessage(getString(R.string.succeed_apply));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                startActivity(new Intent(MineInfoAgeEditActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

    /**
     * Today is both the wheel's starting date and the range end, so no future date can be chosen;
     * only the year, month and day columns are shown.
     */
    private void initCustomTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1970, 1, 1);
        pvCustomTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Runs when returnData() is called from the finish button; sr is set before
                // postTimeDate reads it to build the query.
                sr = getTime(date);
                postTimeDate();
            }
        }).setDate(selectedDate).setRangDate(startDate, selectedDate).setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvSubmit = v.findViewById(R.id.tv_finish);
                TextView tvCancel = v.findViewById(R.id.tv_cancel);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData() hands the wheel's current date to onTimeSelect, which
                        // starts the lookup; cancel only dismisses, so nothing is sent.
                        pvCustomTime.returnData();
                        pvCustomTime.dismiss();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvCustomTime.dismiss();
                    }
                });
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(false)
                .setDividerColor(getResources().getColor(R.color.divider)).build();
    }

    /**
     * With pattern yyyy-MM-dd, 5 March 1990 becomes 1990-03-05.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Asks the server for the nl and xz that belong to sr, sent as a query parameter, for example
     * ?sr=1990-03-05. When the reply has data, both fields and their rows are updated and
     * postRelease follows at once; a reply without data changes nothing and posts nothing.
     */
    private void postTimeDate() {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());
        dialogShow();
        HttpActionImpl.getInstance().get_Action_Headers(this, URLAPI.mine_hyxx_srjx + "?sr=" + sr, headMap, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                MineInfoAgeBean ageBean = JsonUtil.getInstance().jsonObj(result, MineInfoAgeBean.class);
                if (null != ageBean.getData()) {
                    nl = ageBean.getData().getNl();
                    xz = ageBean.getData().getXz();
                    tvAge.setText(nl);
                    tvConstellation.setText(xz);
                    postRelease();
                }
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                startActivity(new Intent(MineInfoAgeEditActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
            }
        });
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
