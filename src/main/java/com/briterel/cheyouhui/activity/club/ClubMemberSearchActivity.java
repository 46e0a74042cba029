/*
 * Searches one club's members by the text typed into the search box and lets the user change a
 * found member's role or remove them. The club id and the caller's role come from the launching
 * intent. Pressing the keyboard's Go action posts the query, and the result list refills
 * memberData, which both adapters share. Tapping a row's manage button records its index in
 * memberPosition and opens the popup; the popup's choice then posts either a set-admin or a remove
 * request for that row. Each role change that succeeds raises AppConfig.isClubMemberRefresh and
 * closes this screen.
 */
package com.briterel.cheyouhui.activity.club;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.adapter.ClubMemberMemberAdapter;
import com.briterel.cheyouhui.adapter.ClubMemberMemberSearchAdapter;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.ClubMemberMemberBean;
import com.briterel.cheyouhui.constant.AppConfig;
import com.briterel.cheyouhui.constant.ConstantForInt;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.view.ExitClubPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;

/**
 * 修改备注：搜索俱乐部成员
 */

public class ClubMemberSearchActivity extends BaseActivity {


    @BindView(R.id.tv_cancel)
    TextView tvCancel;//取消
    @BindView(R.id.et_searchuser)
    EditText etSearchuser;//搜索
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.rv_recommend)
    LFRecyclerView rvRecommend;
    @BindView(R.id.root_view)
    LinearLayout rootView;

    private String TAG = "clubMemberSearchActivity";

    /**
     * Built over the same memberData list as clubSearchAdapter, so every change to that list
     * reaches both adapters.
     */
    private ClubMemberMemberAdapter memberAdapter;

    private ClubMemberMemberSearchAdapter clubSearchAdapter;
    /**
     * Sends its choice back through setClubPopupWindowListener, which calls setAdmin for 2 and
     * removeMember for 3.
     */
    private ExitClubPopupWindow setClubPopupWindow;//设置管理员  踢出俱乐部popuwindow

    /**
     * Sent with every search; no code in this class changes it, so each search asks for the first
     * page.
     */
    private int page = 1;
    private int pageSize = ConstantForInt.PAGESIZE;
    private String clubId = ""; //俱乐部id
    private String clubRole = ""; //俱乐部角色

    /**
     * Holds the rows of the latest search; the action methods read a cyhid from this list by
     * index.
     */
    private List<ClubMemberMemberBean.RecordsBean> memberData = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_club_member_search;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initListener, because the adapters and the popup that get
        // listeners there are created in initView.
        initData();
        initView();
        initListener();
    }

    private void initListener() {
        tvCancel.setOnClickListener(listener);
        etSearchuser.setOnEditorActionListener(etSearchuserEditor);
        memberAdapter.setDoActionInterface(memberAdapterListener); //成员adapter
        clubSearchAdapter.setDoActionInterface(clubSearchAdapterListener); //搜索结果adapter
        rvRecommend.setLFRecyclerViewListener(rvRecommendListener); //上下拉
        setClubPopupWindow.setDoActionInterface(setClubPopupWindowListener); //弹出选择设置管理员         踢出俱乐部popuwindow
    }

    private void initData() {
        // Either value is null when the intent lacks that extra; clubId is sent as jlbid in every
        // request.
        clubId = getIntent().getStringExtra("clubid");
        clubRole = getIntent().getStringExtra("clubRole");
    }

    private void initView() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        rvRecommend.setLayoutManager(layoutManager);
        // Pull-to-refresh and load-more stay off because each search replaces the whole list in
        // one request.
        rvRecommend.setLoadMore(false);
        rvRecommend.setRefresh(false);
        memberAdapter = new ClubMemberMemberAdapter(this, memberData);
        // Shares memberData with memberAdapter, and this is the adapter the list displays.
        clubSearchAdapter = new ClubMemberMemberSearchAdapter(this, memberData);
        rvRecommend.setAdapter(clubSearchAdapter);//刚开始只加载搜索结果adapter

        setClubPopupWindow = new ExitClubPopupWindow(this, getWindow(), 2);
        tvEmpty.setText("搜索没有结果");
    }


    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_cancel:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };


    TextView.OnEditorActionListener etSearchuserEditor = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Returns true only for the Go action, so every other editor action keeps its default
            // handling.
            boolean inputDone = false;
            if (actionId == EditorInfo.IME_ACTION_GO) {
                String editContent = etSearchuser.getText().toString().trim();
                searchMember(editContent);
                inputDone = true;
            }
            return inputDone;
        }
    };


    //成员adapter监听
    ClubMemberMemberAdapter.DoActionInterface memberAdapterListener = new ClubMemberMemberAdapter.DoActionInterface() {
        @Override
        public void doItemAction(int item) {

        }

        @Override
        public void doManager(int item) {
            // Saved for the popup, whose callback acts on memberData.get(memberPosition).
            memberPosition = item;
            setClubPopupWindow.changeLight2Show();
            setClubPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    };

    /**
     * Holds the row index chosen by the last doManager call, from either adapter.
     */
    private int memberPosition = 0;


    //     上下拉
    LFRecyclerView.LFRecyclerViewListener rvRecommendListener = new LFRecyclerView.LFRecyclerViewListener() {
        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {

        }
    };




    /**
     * Listens for the search adapter that the list shows; manage opens the popup, and delete
     * revokes admin at once.
     */
    ClubMemberMemberSearchAdapter.DoActionInterface clubSearchAdapterListener = new ClubMemberMemberSearchAdapter.DoActionInterface() {
        @Override
        public void doItemAction(int item) {

        }

        @Override
        public void doManager(int item) {
            memberPosition = item;
            setClubPopupWindow.changeLight2Show();
            setClubPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }

        // Passes the row index straight to cancelAdmin without the popup, and leaves
        // memberPosition unchanged.
        @Override
        public void doDelete(int item) {
            //此处是取消管理员
            cancelAdmin(item);
        }
    };

    //弹出选择设置管理员         踢出俱乐部popuwindow ，设置管理员和踢出成员权限
    ExitClubPopupWindow.DoActionInterface setClubPopupWindowListener = new ExitClubPopupWindow.DoActionInterface() {
        @Override
        public void doChoseAction(int type) {
            // Any other type from the popup is ignored.
            if (type == 2) {
                setAdmin();//设置管理员
            } else if (type == 3) {
                removeMember();//踢出俱乐部
            }
        }
    };


    //搜索用户
    private void searchMember(String str) {
        dialogShow();
        Map<String, String> headMap = new HashMap<>();
        // The token header is passed as a pair of "key" and "value" entries, not as a map from
        // header name to value.
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("pageSize", pageSize);
        map.put("jlbid", clubId);
        // The trimmed search text goes in the cync field; an empty string is sent as it is.
        map.put("cync", str);
        LogUtils.e(TAG, "...搜索用户..map:" + new Gson().toJson(map));
        HttpActionImpl.getInstance().do_post_token2(this, URLAPI.club_member_search, headMap, new Gson().toJson(map), false, new ResponseLoginListener() {


            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                LogUtils.e(TAG, "...搜索用户..result:" + result);
                JsonUtil.getInstance();
                ClubMemberMemberBean memberBean = JsonUtil.jsonObj(result, ClubMemberMemberBean.class);
                // Cleared before the emptiness check, so a search with no results also wipes the
                // previous results from the list.
                memberData.clear();
                if (memberBean.getRecords() != null && memberBean.getRecords().size() > 0) {
                    memberData.addAll(memberBean.getRecords());
                    // This adapter is updated only when results exist, while clubSearchAdapter
                    // below is notified in both cases.
                    memberAdapter.setMineRole(clubRole);
                    memberAdapter.notifyDataSetChanged();
                    llEmpty.setVisibility(View.GONE);
                } else {
                    // Shows the "搜索没有结果" text that initView set.
                    llEmpty.setVisibility(View.VISIBLE);
                }
                clubSearchAdapter.setMineRole(clubRole);
                clubSearchAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                // A login response opens the login screen and also closes this one, unlike the
                // three role actions.
                startActivity(new Intent(ClubMemberSearchActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                // Shows the empty view on failure, but memberData and the list are not cleared.
                llEmpty.setVisibility(View.VISIBLE);
            }
        });
    }

    //取消管理员
    private void cancelAdmin(int item) {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("jlbid", clubId);
        // item must be a valid index into the current memberData, or get throws.
        bodyMap.put("cyhid", memberData.get(item).getCyhid());
        dialogShow();
        HttpActionImpl.getInstance().do_post_token(this, URLAPI.club_cancel_admin, headMap, new Gson().toJson(bodyMap), false, new ResponseLoginListener() {


            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                // Raising the flag before finish lets another screen see that the member list
                // changed.
                AppConfig.isClubMemberRefresh = true;
                finish();
                LogUtils.e(TAG, "...result.canceladmin:" + result);
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                LogUtils.e(TAG, "...未登录，请登录:" + result);
                // This screen stays open behind the login screen.
                startActivity(new Intent(ClubMemberSearchActivity.this, LoginActivity.class));
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
            }
        });
    }

    //设置管理员
    private void setAdmin() {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("jlbid", clubId);
        // Reads the row saved by doManager, so memberPosition must still index the current
        // memberData.
        bodyMap.put("cyhid", memberData.get(memberPosition).getCyhid());
        dialogShow();
        HttpActionImpl.getInstance().do_post_token(this, URLAPI.club_set_admin, headMap, new Gson().toJson(bodyMap), false, new ResponseLoginListener() {


            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                LogUtils.e(TAG, "...result.setadmin:" + result);
                AppConfig.isClubMemberRefresh = true;
                finish();
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                LogUtils.e(TAG, "...未登录，请登录:" + result);
                startActivity(new Intent(ClubMemberSearchActivity.this, LoginActivity.class));
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
            }
        });
    }

    //踢出俱乐部
    private void removeMember() {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("jlbid", clubId);
        // Uses the same memberPosition as setAdmin; the popup choice decides which request is
        // sent.
        bodyMap.put("cyhid", memberData.get(memberPosition).getCyhid());
        dialogShow();
        HttpActionImpl.getInstance().do_post_token(this, URLAPI.club_remove_member, headMap, new Gson().toJson(bodyMap), false, new ResponseLoginListener() {


            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                // Same flag and close steps as setAdmin and cancelAdmin.
                AppConfig.isClubMemberRefresh = true;
                finish();
                LogUtils.e(TAG, "...result.removeMember:" + result);
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                LogUtils.e(TAG, "...未登录，请登录:" + result);
                startActivity(new Intent(ClubMemberSearchActivity.this, LoginActivity.class));
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
            }
        });
    }
}
