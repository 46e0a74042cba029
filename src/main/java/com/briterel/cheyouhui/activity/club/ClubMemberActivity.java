/*
 * Shows a club's admins and members on one screen: a header view with the admin list, both counts
 * and a search entry sits above the member list. On create it reads clubId and clubRole from the
 * intent, then loads the admin list and every member page. Adapter callbacks and popup choices
 * post cancel-admin, set-admin and remove-member requests, and on success these edit the local
 * lists and counters. Each request sends the application's token as the x-auth-token header, and a
 * login response opens LoginActivity. State shared across these callbacks is memberPage,
 * memberPosition, memberNum and adminNum, and onResume reloads both lists when
 * AppConfig.isClubMemberRefresh is set.
 */
package com.briterel.cheyouhui.activity.club;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.adapter.ClubMemberAdminAdapter;
import com.briterel.cheyouhui.adapter.ClubMemberMemberAdapter;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.ClubMemberAdminBean;
import com.briterel.cheyouhui.bean.ClubMemberMemberBean;
import com.briterel.cheyouhui.constant.AppConfig;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.SomeUtil;
import com.briterel.cheyouhui.view.ExitClubPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;

public class ClubMemberActivity extends BaseActivity {
    private String TAG = "clubMemberActivity";
    @BindView(R.id.root_view)
    LinearLayout rootView;
    /**
     * Not bound by ButterKnife: it lives inside the inflated header view and is looked up in
     * initView.
     */
    private LFRecyclerView rvAdminlist;
    private ClubMemberAdminAdapter adminAdapter;
    private ClubMemberMemberAdapter memberAdapter;
    @BindView(R.id.rv_memberlist)
    LFRecyclerView rvMemberlist;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    /**
     * Passed by reference to the adapter in initView, so each change here must be followed by a
     * notify call on adminAdapter before the list shows it.
     */
    private List<ClubMemberAdminBean.DataBean.ListBean> adminData = new ArrayList<>(); //适配器
    /**
     * Same pattern as adminData: filled page by page in loadMember and shrunk in place by setAdmin
     * and removeMember.
     */
    private List<ClubMemberMemberBean.RecordsBean> memberData = new ArrayList<>(); //适配器
    /**
     * Replaced by the intent extra in initIntent. getStringExtra gives null when the extra is
     * absent, so the empty default does not survive that case.
     */
    private String clubRole = "";
    private String clubId = "";
    private LinearLayout llSearch;
    private TextView tvAdminCount;
    private TextView tvMemberCount;
    /**
     * Holds the server total from loadMember, then is moved by ±1 after local set-admin and remove
     * actions instead of being refetched.
     */
    private int memberNum = 0;
    /**
     * Starts from the server's rs string in loadAdmin and is then moved by ±1 after cancel and set
     * actions.
     */
    private int adminNum = 0;
    //分页
    private int memberPage = 1;
    private int memberPageSize = 10;
    //适配器监听
    ClubMemberAdminAdapter.DoActionInterface adminAdapterListener = new ClubMemberAdminAdapter.DoActionInterface() {
        @Override
        public void doItemAction(int position) {
        }

        @Override
        public void doDelete(int position) {
            //取消管理员
            cancelAdmin(position);
        }
    };
    ClubMemberMemberAdapter.DoActionInterface memberAdapterListener = new ClubMemberMemberAdapter.DoActionInterface() {
        @Override
        public void doItemAction(int position) {

        }

        @Override
        public void doManager(int position) {
            //设置管理员、踢人
            memberPosition = position;
            setClubPopupWindow.changeLight2Show();
            setClubPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    };
    private int memberPosition = 0;
    //设置弹窗
    private ExitClubPopupWindow setClubPopupWindow;
    /**
     * Built in initView with 2 as its last argument. Only choices 2 (set as admin) and 3 (remove
     * member) act; any other value is ignored.
     */
    ExitClubPopupWindow.DoActionInterface setClubPopupWindowListener = new ExitClubPopupWindow.DoActionInterface() {
        @Override
        public void doChoseAction(int choseResult) {
            if (choseResult == 2) {
                //设为管理员
                setAdmin();
            } else if (choseResult == 3) {
                //踢人
                removeMember();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_club_member;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("俱乐部成员");
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView creates the adapters and popup that initData's callbacks
        // update and that initListener attaches listeners to.
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        //设置头部布局
        View view = LayoutInflater.from(this).inflate(R.layout.activity_club_member_header, null);
        llSearch = (LinearLayout) view.findViewById(R.id.ll_search);
        tvAdminCount = (TextView) view.findViewById(R.id.tv_admin_count);
        tvMemberCount = (TextView) view.findViewById(R.id.tv_member_count);
        rvAdminlist = (LFRecyclerView) view.findViewById(R.id.rv_adminlist);
        rvMemberlist.setHeaderView(view);
        // A span count of 1 makes the grid a single-column list.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        rvMemberlist.setLayoutManager(layoutManager);
        // Pull-to-load and refresh are off. loadMember requests pages of memberPageSize in turn
        // until the list holds the server total.
        rvMemberlist.setLoadMore(false);
        rvMemberlist.setRefresh(false);

        rvAdminlist.setLoadMore(false);
        rvAdminlist.setRefresh(false);

        adminAdapter = new ClubMemberAdminAdapter(this, adminData);
        rvAdminlist.setAdapter(adminAdapter);

        memberAdapter = new ClubMemberMemberAdapter(this, memberData);
        rvMemberlist.setAdapter(memberAdapter);
        setClubPopupWindow = new ExitClubPopupWindow(this, this.getWindow(), 2);
    }

    private void initData() {
        // Runs first so that clubId is set before loadAdmin and loadMember put it into their
        // request bodies.
        initIntent();
        loadAdmin();
        loadMember();
    }

    /**
     * 获取传参
     */
    private void initIntent() {
        clubId = getIntent().getStringExtra("clubId");
        clubRole = getIntent().getStringExtra("clubRole");
    }

    /**
     * 成员列表
     */
    private void loadMember() {
        Map<String, String> headParams = new HashMap<>();
        // The header is passed as a pair of map entries: "key" names the header and "value" holds
        // the current token.
        headParams.put("key", "x-auth-token");
        headParams.put("value", MyApplication.getInstance().getToken());
        Map<String, Object> params = new HashMap<>();
        params.put("jlbid", clubId);
        params.put("page", memberPage);
        params.put("pageSize", memberPageSize);
        dialogShow();
        HttpActionImpl.getInstance().do_post_token2(this, URLAPI.club_member, headParams, new Gson().toJson(params), false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String strJson) {
                dialogDismiss();
                //解析
                JsonUtil.getInstance();
                ClubMemberMemberBean result = JsonUtil.jsonObj(strJson, ClubMemberMemberBean.class);
                // Only the first page clears the list, so a reload replaces the data while later
                // pages append to it.
                if (memberPage == 1) {
                    memberData.clear();
                }
                // A null or empty records list adds nothing. getPage() is still read below.
                if (result.getRecords() != null && result.getRecords().size() > 0) {
                    memberData.addAll(result.getRecords());
                }
                memberAdapter.setMineRole(clubRole);
                memberAdapter.notifyDataSetChanged();
                // The label shows this server total rather than memberData.size(), which may still
                // be short while paging continues.
                memberNum = result.getPage().getTotal();
                tvMemberCount.setText("成员（" + result.getPage().getTotal() + "人）");
                LogUtils.e(TAG, "...result.member:" + strJson);
                // Fetches the following page until the list reaches the total. With total 23 and
                // pageSize 10: page 1 brings the list to 10, page 2 to 20, page 3 to 23, and since
                // 23 is not below 23 memberPage returns to 1. An empty page also stops the loop
                // when the server total exceeds the rows it returns. Each further call shows the
                // dialog again.
                if (result.getRecords() != null && result.getRecords().size() > 0
                        && memberData.size() < memberNum) {
                    memberPage++;
                    loadMember();
                } else {
                    memberPage = 1;
                }
            }

            @Override
            public void onLogin(String errorJson) {
                dialogDismiss();
                // Resets paging so the next load starts clean. Pages already appended stay in
                // memberData until that load clears them.
                memberPage = 1;
                LogUtils.e(TAG, "...未登录，请登录:" + errorJson);
                startActivity(new Intent(ClubMemberActivity.this, LoginActivity.class));
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                memberPage = 1;
            }
        });
    }

    /**
     * 管理员
     */
    private void loadAdmin() {
        Map<String, String> headParams = new HashMap<>();
        headParams.put("key", "x-auth-token");
        headParams.put("value", MyApplication.getInstance().getToken());
        Map<String, Object> params = new HashMap<>();
        params.put("jlbid", clubId);
        dialogShow();
        HttpActionImpl.getInstance().do_post_token(this, URLAPI.club_admin, headParams, new Gson().toJson(params), false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String strJson) {
                dialogDismiss();
                //解析
                JsonUtil.getInstance();
                ClubMemberAdminBean result = JsonUtil.jsonObj(strJson, ClubMemberAdminBean.class);
                // The admin list is not paged: each response replaces the whole list.
                adminData.clear();
                if (result.getData().getList() != null && result.getData().getList().size() > 0) {
                    adminData.addAll(result.getData().getList());
                }
                adminAdapter.setMineRole(clubRole);
                adminAdapter.notifyDataSetChanged();
                // The label shows the raw rs string, while adminNum keeps a number from
                // SomeUtil.strToInt (second argument 0) for the later ±1 updates.
                adminNum = SomeUtil.strToInt(result.getData().getRs(), 0);
                tvAdminCount.setText("群主、管理员（" + result.getData().getRs() + "人）");
                LogUtils.e(TAG, "...result.admin:" + strJson);
            }

            @Override
            public void onLogin(String errorJson) {
                dialogDismiss();
                LogUtils.e(TAG, "...未登录，请登录:" + errorJson);
                startActivity(new Intent(ClubMemberActivity.this, LoginActivity.class));
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
            }
        });
    }

    /**
     * 取消管理员
     */
    private void cancelAdmin(final int position) {
        Map<String, String> headParams = new HashMap<>();
        headParams.put("key", "x-auth-token");
        headParams.put("value", MyApplication.getInstance().getToken());
        Map<String, Object> params = new HashMap<>();
        params.put("jlbid", clubId);
        // The id is read when the request is built, and the same position is removed on success.
        // The admin list must keep its order until the response arrives.
        params.put("cyhid", adminData.get(position).getCyhid());
        LogUtils.e("kkk", "...取消管理员:" + new Gson().toJson(params));
        dialogShow();
        HttpActionImpl.getInstance().do_post_token(this, URLAPI.club_cancel_admin, headParams, new Gson().toJson(params), false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String strJson) {
                dialogDismiss();
                // Removes the row locally and lowers the count by one, without refetching the
                // admin list.
                adminData.remove(position);
                adminAdapter.notifyItemRemoved(position);
                adminAdapter.notifyDataSetChanged();
                tvAdminCount.setText("群主、管理员（" + (adminNum - 1) + "人）");
                adminNum--;
                LogUtils.e(TAG, "...result.canceladmin:" + strJson);
                // Reloads the member list from memberPage, which is 1 unless a paging run is still
                // in progress, so the member list and count are rebuilt from the server.
                loadMember();
            }

            @Override
            public void onLogin(String errorJson) {
                dialogDismiss();
                LogUtils.e(TAG, "...未登录，请登录:" + errorJson);
                startActivity(new Intent(ClubMemberActivity.this, LoginActivity.class));
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
            }
        });
    }

    /**
     * 设置管理员
     */
    private void setAdmin() {
        Map<String, String> headParams = new HashMap<>();
        headParams.put("key", "x-auth-token");
        headParams.put("value", MyApplication.getInstance().getToken());
        Map<String, Object> params = new HashMap<>();
        params.put("jlbid", clubId);
        // Uses the index saved by doManager when the popup opened.
        params.put("cyhid", memberData.get(memberPosition).getCyhid());
        LogUtils.e("kkk", "...设置管理员:" + new Gson().toJson(params));
        dialogShow();
        HttpActionImpl.getInstance().do_post_token(this, URLAPI.club_set_admin, headParams, new Gson().toJson(params), false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String strJson) {
                dialogDismiss();
                LogUtils.e(TAG, "...result.setadmin:" + strJson);
                // The admin list is refetched, but the member row is removed locally. When
                // loadAdmin's response arrives, it resets adminNum and the admin label from the
                // server, replacing the +1 applied below.
                loadAdmin();
                memberData.remove(memberPosition);
                memberAdapter.notifyItemRemoved(memberPosition);
                memberAdapter.notifyDataSetChanged();
                // The label is built from the old count minus one before the field itself is
                // decremented, so both end at the same value.
                tvMemberCount.setText("成员（" + (memberNum - 1) + "人）");
                memberNum--;
                tvAdminCount.setText("群主、管理员（" + (adminNum + 1) + "人）");
                adminNum++;
            }

            @Override
            public void onLogin(String errorJson) {
                dialogDismiss();
                LogUtils.e(TAG, "...未登录，请登录:" + errorJson);
                startActivity(new Intent(ClubMemberActivity.this, LoginActivity.class));
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
            }
        });
    }

    /**
     * 踢人
     */
    private void removeMember() {
        Map<String, String> headParams = new HashMap<>();
        headParams.put("key", "x-auth-token");
        headParams.put("value", MyApplication.getInstance().getToken());
        Map<String, Object> params = new HashMap<>();
        params.put("jlbid", clubId);
        params.put("cyhid", memberData.get(memberPosition).getCyhid());
        dialogShow();
        HttpActionImpl.getInstance().do_post_token(this, URLAPI.club_remove_member, headParams, new Gson().toJson(params), false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String strJson) {
                dialogDismiss();
                LogUtils.e(TAG, "...result.removeMember:" + strJson);
                // Removes the same memberPosition row that the popup was opened for, then lowers
                // the displayed count by one without refetching.
                memberData.remove(memberPosition);
                memberAdapter.notifyItemRemoved(memberPosition);
                memberAdapter.notifyDataSetChanged();
                tvMemberCount.setText("成员（" + (memberNum - 1) + "人）");
                memberNum--;
            }

            @Override
            public void onLogin(String errorJson) {
                dialogDismiss();
                LogUtils.e(TAG, "...未登录，请登录:" + errorJson);
                startActivity(new Intent(ClubMemberActivity.this, LoginActivity.class));
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
            }
        });
    }

    //监听
    private void initListener() {
        // The listeners attach after initView has built the adapters and popup; before this, taps
        // on the lists and popup choices do nothing.
        adminAdapter.setDoActionInterface(adminAdapterListener);
        memberAdapter.setDoActionInterface(memberAdapterListener);
        setClubPopupWindow.setDoActionInterface(setClubPopupWindowListener);
        llSearch.setOnClickListener(listener);
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private String searchstr = "";

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Opens the search screen with the club id under the key "clubid" and the current
                // role under "clubRole".
                case R.id.ll_search:
                    Intent intent = new Intent(ClubMemberActivity.this, ClubMemberSearchActivity.class);
                    intent.putExtra("clubid", clubId);
                    intent.putExtra("clubRole", clubRole);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * 查询相关
     */
    private void loadSearch(String searchStrs) {
        Map<String, String> headParams = new HashMap<>();
        headParams.put("key", "x-auth-token");
        headParams.put("value", MyApplication.getInstance().getToken());
        Map<String, Object> params = new HashMap<>();
        params.put("jlbid", clubId);
        params.put("cync", searchStrs);
        params.put("page", memberPage);
        params.put("pageSize", memberPageSize);
        dialogShow();
        HttpActionImpl.getInstance().do_post_token2(this, URLAPI.club_member, headParams, new Gson().toJson(params), false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String strJson) {
                dialogDismiss();
                LogUtils.e(TAG, "...result.member:" + strJson);
            }

            @Override
            public void onLogin(String errorJson) {
                dialogDismiss();
                LogUtils.e(TAG, "...未登录，请登录:" + errorJson);
                startActivity(new Intent(ClubMemberActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is global and cleared before reloading, so one set triggers exactly one
        // refresh. Both lists reload, and the member load begins at memberPage.
        if (AppConfig.isClubMemberRefresh) {
            AppConfig.isClubMemberRefresh = false;
            //刷新
            loadAdmin();
            loadMember();
        }
    }
}
