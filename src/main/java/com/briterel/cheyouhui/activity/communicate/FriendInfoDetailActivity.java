/*
 * Shows a friend's detail profile fetched from the server. onCreate shows a progress dialog, sends
 * an authenticated GET for the cyhid passed in the intent, and wires the back arrow to finish. A
 * successful body goes to fitData, which parses it into FriendInfoDetailBean and fills six text
 * views; the login and failure callbacks instead close the dialog and toast the message. Each
 * outcome handled here closes the dialog opened in getData.
 */
package com.briterel.cheyouhui.activity.communicate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.FriendInfoDetailBean;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 站内信--查看好友--查看详细信息
 */
public class FriendInfoDetailActivity extends BaseActivity {

    /**
     * Title views bound here directly; getData sets the title from the nickname extra.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_cyclistsremit)
    TextView tvCyclistsremit;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_constellation)
    TextView tvConstellation;
    @BindView(R.id.tv_industry)
    TextView tvIndustry;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.tv_hobby)
    TextView tvHobby;

    @Override
    public int getLayoutId() {
        return R.layout.activity_friendinfodetail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getData();
        initListener();
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getData() {
        dialogShow();
        // Both values come from the launching screen's extras; an empty or absent nickname leaves
        // the layout's own title text.
        String cyhid = getIntent().getStringExtra("cyhid");
        String nickname = getIntent().getStringExtra("nickname");
        if (!TextUtils.isEmpty(nickname)) {
            tvTitle.setText(nickname);
        }

        // The header is passed as a two-entry map: its name under "key" and its value, the current
        // token from MyApplication, under "value".
        Map<String, String> mapheader = new HashMap<>();
        mapheader.put("key", "x-auth-token");
        mapheader.put("value", MyApplication.getInstance().getToken());
        LogUtils.e("kkk", "...好友详情:" + URLAPI.ckHyXxzl + "?cyhid=" + cyhid);
        // The URL is URLAPI.ckHyXxzl followed by ?cyhid= and the extra, so an extra of 123 gives
        // ...?cyhid=123.
        HttpActionImpl.getInstance().get_Action_Headers(this, URLAPI.ckHyXxzl + "?cyhid=" + cyhid, mapheader, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                // On this path, fitData is the one that dismisses the dialog.
                fitData(result);
            }

            // onLogin is handled like a failure: the dialog closes and the returned text is shown.
            @Override
            public void onLogin(String result) {
                dialogDismiss();
                ToastUtil.showShortToast(FriendInfoDetailActivity.this, result);
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                ToastUtil.showShortToast(FriendInfoDetailActivity.this, strMsg);
            }
        });

    }

    private void fitData(String result) {
        JsonUtil.getInstance();
        // A null parse result counts as no data; a parsed bean whose data is null shows the
        // server's message instead.
        FriendInfoDetailBean friendInfoDetailBean = JsonUtil.jsonObj(result, FriendInfoDetailBean.class);
        if (friendInfoDetailBean == null) {
            dialogDismiss();
            ToastUtil.showShortToast(this, getResources().getString(R.string.display_no_data));
        } else {
            FriendInfoDetailBean.DataBean dataBean = friendInfoDetailBean.getData();
            if (dataBean != null) {
                // Each of the six fields follows one rule: TextUtils.isEmpty treats null and ""
                // alike, and either case shows the no_hint string instead of a blank.
                if (TextUtils.isEmpty(dataBean.getCyhid())) {
                    tvCyclistsremit.setText(getResources().getString(R.string.no_hint));
                } else {
                    tvCyclistsremit.setText(dataBean.getCyhid());
                }

                if (TextUtils.isEmpty(dataBean.getNl())) {
                    tvAge.setText(getResources().getString(R.string.no_hint));
                } else {
                    tvAge.setText(dataBean.getNl());
                }

                if (TextUtils.isEmpty(dataBean.getXz())) {
                    tvConstellation.setText(getResources().getString(R.string.no_hint));
                } else {
                    tvConstellation.setText(dataBean.getXz());
                }

                if (TextUtils.isEmpty(dataBean.getHy())) {
                    tvIndustry.setText(getResources().getString(R.string.no_hint));
                } else {
                    tvIndustry.setText(dataBean.getHy());
                }

                if (TextUtils.isEmpty(dataBean.getZw())) {
                    tvPosition.setText(getResources().getString(R.string.no_hint));
                } else {
                    tvPosition.setText(dataBean.getZw());
                }

                if (TextUtils.isEmpty(dataBean.getAh())) {
                    tvHobby.setText(getResources().getString(R.string.no_hint));
                } else {
                    tvHobby.setText(dataBean.getAh());
                }

                // The dialog closes only after every field is filled.
                dialogDismiss();
            } else {
                dialogDismiss();
                ToastUtil.showShortToast(this, friendInfoDetailBean.getMessage());
            }
        }
    }
}
