/*
 * Shows one incoming club join request and lets the user agree to it or refuse it. onCreate reads
 * the club id, requester id, club name and note from the launching intent, then fetches the
 * request's state with a token-authenticated GET. That response fills keyId and clubDetailId and
 * decides whether the agree/refuse buttons appear. A button click stores the decision code in type
 * and posts it together with keyId; on success a shared refresh flag is set and the screen closes.
 * A login-required answer from either request opens LoginActivity and closes this screen.
 */
package com.briterel.cheyouhui.activity.club;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.ClubRequestBean;
import com.briterel.cheyouhui.constant.AppConfig;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.SomeUtil;

import java.util.HashMap;
import java.util.Map;

import org.raphets.roundimageview.RoundImageView;

/**
 * 功能描述：俱乐部申请页面
 */
public class ClubRequestsActivity extends BaseActivity {


    @BindView(R.id.iv_headerimg)
    RoundImageView ivHeaderimg;
    @BindView(R.id.iv_level)
    RoundImageView ivLevel;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_gender_age)
    TextView tvGenderAge;
    @BindView(R.id.tv_validation)
    TextView tvValidation;
    @BindView(R.id.ll_info)
    LinearLayout llInfo;
    @BindView(R.id.tv_agree)
    TextView tvAgree;
    @BindView(R.id.tv_refuse)
    TextView tvRefuse;
    @BindView(R.id.ll_btn)
    LinearLayout llBtn;
    @BindView(R.id.tv_sqxx)
    TextView tvSqxx;
    /**
     * Holds the decision code of the last button tapped, "01" or "02", and stays empty until a
     * button is clicked.
     */
    private String type = "";
    private String clubId = "";
    private String clubName = "";
    private String beizhuInfo = "";
    private String sqrId = "";
    /**
     * Filled from the state response's jlbid, not from the intent; the ll_info click checks
     * whether it is blank before opening the club details.
     */
    private String clubDetailId = "";
    private String keyId = "";

    /**
     * The BindView ids declared above must all exist in this layout.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_club_requests;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("俱乐部申请");
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because it reads clubId and sqrId from the intent and
        // initData builds the request URL from them; with the order swapped, both would still be
        // empty strings.
        initView();
        initData();
        initListener();
    }

    private void initData() {
        // The header is passed as a pair of entries: "key" names the header and "value" carries
        // the current login token.
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());

        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("jlbid", clubId);
        bodyMap.put("sqrid",sqrId);
        bodyMap.put("ywid", clubId);

        dialogShow();
        // The requester id and the club id (taken from the intent extra "dtbh") go into the query
        // string as sqrid and ywid; the progress dialog shown just above is dismissed in each of
        // the three callbacks.
        HttpActionImpl.getInstance().get_Action_Headers(this,
                URLAPI.im_notice_club_apply_state+"?sqrid="+sqrId+"&ywid="+clubId, headMap,
                false, new ResponseLoginListener() {
                    @Override
                    public void onSuccess(String result) {
                        dialogDismiss();
                        ClubRequestBean clubRequestBean = JsonUtil.getInstance().jsonObj(result, ClubRequestBean.class);
                        if (clubRequestBean.getData() != null) {
                            // This id is what sendJoinDecision sends as "id" when agreeing or refusing.
                            // It is the empty string until this response arrives.
                            keyId =clubRequestBean.getData().getSqxxid();
                            // When isBlank holds for the result code yzjg, the request is
                            // treated as undecided and the agree/refuse buttons are shown. "01"
                            // and "02" show the decision instead. Any other code leaves the
                            // buttons hidden, as initView set them.
                            if (SomeUtil.isBlank(clubRequestBean.getData().getYzjg()))
                                llBtn.setVisibility(View.VISIBLE);
                            else {
                                if ("01".equals(clubRequestBean.getData().getYzjg())) {
                                    tvValidation.setText("已同意");
                                    llBtn.setVisibility(View.GONE);
                                } else if ("02".equals(clubRequestBean.getData().getYzjg())) {
                                    tvValidation.setText("已拒绝");
                                    llBtn.setVisibility(View.GONE);
                                }
                            }
                            // The check on sqxx is the inverse of the one on yzjg, so tvSqxx stays
                            // hidden whenever isBlank holds for it.
                            if (!SomeUtil.isBlank(clubRequestBean.getData().getSqxx())){
                                tvSqxx.setVisibility(View.VISIBLE);
                                tvSqxx.setText(clubRequestBean.getData().getSqxx());
                            }
                            clubDetailId=clubRequestBean.getData().getJlbid();
                        }else {
                            // Without data there is no keyId, so the buttons are kept hidden and
                            // no decision can be sent.
                            llBtn.setVisibility(View.GONE);
                        }
                        LogUtils.e("kkk","...clubRequestsActivity...init.result:"+result);
                    }

                    @Override
                    public void onLogin(String result) {
                        dialogDismiss();
                        // The server asked for a fresh login, so the login screen replaces this
                        // one.
                        startActivity(new Intent(ClubRequestsActivity.this, LoginActivity.class));
                        finish();
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        dialogDismiss();
                        // The buttons stay hidden after a failed load, so no decision can be made
                        // until the screen is opened again.
                        displayMessage("操作失败，请重试");
                    }
                });
    }

    private void initView() {
        clubId = getIntent().getStringExtra("dtbh");
        beizhuInfo = getIntent().getStringExtra("bzxx");
        clubName = getIntent().getStringExtra("clubName");
        sqrId = getIntent().getStringExtra("sqrId");

        ivHeaderimg.setImageResource(R.mipmap.icon_new);
        // The buttons stay hidden until the state request succeeds. This ensures keyId has been
        // filled before sendJoinDecision can post it.
        llBtn.setVisibility(View.GONE);
        // A missing or empty club name leaves the nickname line blank.
        if (TextUtils.isEmpty(clubName))
            tvNickname.setText("");
        else
            tvNickname.setText(clubName);
        tvSqxx.setVisibility(View.GONE);
        // The note from the "bzxx" extra is shown until the state response replaces it with the
        // decided text.
        tvValidation.setText(beizhuInfo);
    }

    private void initListener() {
        llInfo.setOnClickListener(listener);
        tvAgree.setOnClickListener(listener);
        tvRefuse.setOnClickListener(listener);
    }


    /**
     * One listener serves the info row and both buttons, dispatching on the clicked view's id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_info://跳转俱乐部详情
                    // A tap before the state response arrives, or after a response without data,
                    // finds clubDetailId still empty and shows the no-data message instead.
                    if (!SomeUtil.isBlank(clubDetailId)){
                        Intent intent = new Intent(ClubRequestsActivity.this,ClubDetailActivity.class);
                        intent.putExtra("clubId",clubDetailId);
                        startActivity(intent);
                    }else {
                        displayMessage(getString(R.string.display_no_data));
                    }
                    break;
                case R.id.tv_agree://同意
                    // The codes match what the state request returns: "01" is agree and "02" is
                    // refuse. The field must be set before sendJoinDecision, because its success
                    // callback reads it again to pick the message.
                    type = "01";
                    sendJoinDecision();
                    break;
                case R.id.tv_refuse://拒绝
                    type = "02";
                    sendJoinDecision();
                    break;
            }
        }
    };

    private void sendJoinDecision() {

        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());

        Map<String, Object> bodyMap = new HashMap<>();
        // For an agree click the posted JSON is, for example, {"id": keyId, "yzjg": "01"}.
        bodyMap.put("id",keyId);
        bodyMap.put("yzjg", type);

        dialogShow();
        HttpActionImpl.getInstance().do_post_token(this,
                URLAPI.club_examine_new_memeber,headMap, new Gson().toJson(bodyMap),
                false, new ResponseLoginListener() {
                    @Override
                    public void onSuccess(String result) {
                        dialogDismiss();
                        // Either decision sets the static AppConfig.isClubAndMeRefresh flag to
                        // true, so other screens that read it can tell the club data has changed.
                        if ("01".equals(type)) {
                            displayMessage("已同意");
                            AppConfig.isClubAndMeRefresh = true;
                        } else if ("02".equals(type)) {
                            displayMessage("已拒绝");
                            AppConfig.isClubAndMeRefresh = true;
                        }
                        llBtn.setVisibility(View.GONE);

                        // The screen closes after any successful post, so hiding the buttons just
                        // above only matters until finish takes effect.
                        finish();
                    }

                    @Override
                    public void onLogin(String result) {
                        dialogDismiss();
                        startActivity(new Intent(ClubRequestsActivity.this, LoginActivity.class));
                        finish();
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        dialogDismiss();
                        // After a failure the screen stays open with the buttons visible and type
                        // still set, so tapping a button again resends the decision.
                        displayMessage("操作失败，请重试");
                    }
                });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
