/*
 * Shows a paged list of other users in the same area, signed with the app's stored token, and
 * switches between two adapter layouts over one shared list. onCreate binds the list, then fetches
 * the user's profile; the first page loads only when the profile's area description is non-blank,
 * otherwise a prompt asks the user to complete it. Refresh, load-more, the location picker's
 * result and onRestart all set the shared page, totalPage and isloadmore fields before calling
 * getClubsData. Its reply then either replaces or appends to clubsdata. A login reply from either
 * request opens the login screen and closes this one.
 */
package com.briterel.cheyouhui.activity.samecityfriend;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.communicate.FriendInfoActivity;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.activity.mine.MineInfoActivity;
import com.briterel.cheyouhui.activity.square.SquareLocationActivity;
import com.briterel.cheyouhui.adapter.SameCityAdapter;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.CommunicateSearchResultBean;
import com.briterel.cheyouhui.bean.MineInfoBean;
import com.briterel.cheyouhui.constant.ConstantForInt;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.SomeUtil;
import com.briterel.cheyouhui.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;

public class SameCityFriendActivity extends BaseActivity implements LFRecyclerView.LFRecyclerViewListener, SameCityAdapter.DoActionInterface {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_screening)
    ImageView iv_screening;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.rv_recommend)
    LFRecyclerView rv_recommend;
    @BindView(R.id.iv_style)
    ImageView ivStyle;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    /**
     * Created on first use and shared by the filter and search buttons; each use sets its target
     * class again before starting it.
     */
    private Intent intentto;
    private SameCityAdapter mAdapter;
    private GridLayoutManager layoutManager;
    /**
     * The same list object is passed to every SameCityAdapter made here, so getClubsData clears
     * and refills it in place instead of assigning a new list, then calls notifyDataSetChanged on
     * mAdapter.
     */
    private List<CommunicateSearchResultBean.DataBean> clubsdata;
    /**
     * Page numbers start at 1; reset to 1 by refresh, the picker result and onRestart.
     */
    private int page = 1;
    /**
     * Starts at 1, so onLoadMore requests nothing until a reply with paging info raises it.
     */
    private int totalPage = 1;
    /**
     * True only for load-more requests: the reply is appended rather than replacing the list, and
     * a failure rolls page back.
     */
    private boolean isloadmore;
    /**
     * Seeded from the app's stored province, city and area in initView and overwritten by the
     * location picker's result; getClubsData leaves out any of the three that are empty.
     */
    private String ssp;
    private String sss;
    private String ssq;

    @Override
    public int getLayoutId() {
        return R.layout.activity_samecityfriend;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before getPersonInfo, because the reply may call getClubsData, which
        // uses clubsdata, mAdapter and rv_recommend.
        initView();
        initListener();
        getPersonInfo();
    }

    /**
     * Fetches the profile first. When SomeUtil.isBlank(sssDesc) is true the prompt is shown
     * and nothing loads; otherwise the list loads. A reply with null data does neither.
     */
    private void getPersonInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("key", "x-auth-token");
        map.put("value", MyApplication.getInstance().getToken());
        HttpActionImpl.getInstance().get_Action_Headers(this, URLAPI.mine_getMineInfo, map, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                JsonUtil.getInstance();
                MineInfoBean mineInfoBean = JsonUtil.jsonObj(result, MineInfoBean.class);
                if (mineInfoBean.getData() != null) {
                    String sssDesc = mineInfoBean.getData().getSssDesc();
                    if (SomeUtil.isBlank(sssDesc)) {
                        initPopup();
                    } else {
                        getClubsData();//同城车友
                    }
                }
            }

            @Override
            public void onLogin(String result) {
                // A login reply from the profile request opens the login screen and finishes this
                // activity, so no list is loaded.
                dialogDismiss();
                startActivity(new Intent(SameCityFriendActivity.this, LoginActivity.class));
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
     * Modal prompt shown when the profile has no area: it cannot be dismissed by back, so the user
     * must pick one of the two buttons.
     */
    private void initPopup() {
        final Dialog myDialog = new Dialog(this, R.style.myDialogStyle);
        myDialog.show();
        myDialog.setCancelable(false);
        myDialog.getWindow().setContentView(R.layout.mydialog_two_sim);
        TextView md_tv1 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv1);
        TextView md_tv2 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv2);
        TextView md_tv3 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv3);
        md_tv1.setText("为了您快速找到同城其他好友，请您在个人资料中完善您的所在地区");
        md_tv2.setText("取消");
        md_tv3.setText("去完善");

        // Cancel closes the dialog and the whole screen, since the list would not load without an
        // area.
        md_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
                finish();

            }
        });

        // This button does not finish the activity, so returning from the profile editor triggers
        // onRestart, which fetches the profile again.
        md_tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
                startActivity(new Intent(SameCityFriendActivity.this, MineInfoActivity.class));
            }
        });
    }

    private void initView() {
        ssp = MyApplication.getInstance().getProvince();
        sss = MyApplication.getInstance().getCity();
        ssq = MyApplication.getInstance().getArea();
        clubsdata = new ArrayList<>();
        // A span count of 1 makes the grid a single column.
        layoutManager = new GridLayoutManager(SameCityFriendActivity.this, 1);
        rv_recommend.setLayoutManager(layoutManager);
        // Enables pull-to-refresh and load-more; both call back into onRefresh and onLoadMore
        // through the listener set below.
        rv_recommend.setLoadMore(true);
        rv_recommend.setRefresh(true);
        rv_recommend.setLFRecyclerViewListener(this);
        mAdapter = new SameCityAdapter(this, clubsdata, 0);
        mAdapter.setDoActionInterface(this);
        rv_recommend.setAdapter(mAdapter);
        page = 1;
        isloadmore = false;
    }

    private void initListener() {
        // Each listener is this activity, so every tap is routed to onClick below.
        iv_back.setOnClickListener(this);
        iv_screening.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        ivStyle.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_screening://筛选
                if (intentto == null) {
                    intentto = new Intent();
                }
                intentto.setClass(this, SquareLocationActivity.class);
                // Request code 0; onActivityResult does not check it and acts on any non-null
                // result Intent.
                startActivityForResult(intentto, 0);
                break;
            case R.id.iv_style:
                // The selected state records the current layout: unselected uses adapter mode 0,
                // selected uses mode 1. A new adapter is built over the same clubsdata, so
                // switching shows the loaded rows without a new request.
                if (ivStyle.isSelected()) {
                    ivStyle.setSelected(false);
                    mAdapter = new SameCityAdapter(this, clubsdata, 0);
                    mAdapter.setDoActionInterface(this);
                    rv_recommend.setAdapter(mAdapter);
                } else {
                    ivStyle.setSelected(true);
                    mAdapter = new SameCityAdapter(this, clubsdata, 1);
                    mAdapter.setDoActionInterface(this);
                    rv_recommend.setAdapter(mAdapter);
                }
                break;
            case R.id.ll_search:
                if (intentto == null) {
                    intentto = new Intent();
                }
                intentto.setClass(this, SearchSameCityFriendActivity.class);
                // Passes the current area fields so the search screen can keep its results in the
                // same area.
                intentto.putExtra("ssp", ssp);
                intentto.putExtra("sss", sss);
                intentto.putExtra("ssq", ssq);
                startActivity(intentto);
                break;

        }
    }

    @Override
    public void onRefresh() {
        // Refresh returns to page 1 in replace mode. stopRefresh runs right after the request is
        // sent, so the spinner ends before the reply arrives.
        page = 1;
        isloadmore = false;
        getClubsData();
        rv_recommend.stopRefresh(true);
        rv_recommend.setFootText(getResources().getString(R.string.lfrecyclerview_footer_hint_normal));
    }

    @Override
    public void onLoadMore() {
        // Example: with totalPage 3 and page 1, page becomes 2 and its rows are appended; with
        // page 3, no request is sent and the footer shows the no-more text.
        if (page < totalPage) {
            page++;
            isloadmore = true;
            getClubsData();
            rv_recommend.stopLoadMore();
        } else {
            rv_recommend.stopLoadMore();
            rv_recommend.setFootText(getResources().getString(R.string.noMore));
        }
    }

    private void getClubsData() {
        // Shows the loading dialog; every branch of the reply below dismisses it.
        dialogShowBackListener();
        HashMap<String, String> netmaptoken = new HashMap<>();
        netmaptoken.put("key", "x-auth-token");
        netmaptoken.put("value", MyApplication.getInstance().getToken());
        Map<String, Object> netmappar = new HashMap<>();
        // Page and page size are sent as strings inside the JSON body, and the token goes in the
        // header described by the key and value entries.
        netmappar.put("page", "" + page);
        netmappar.put("pageSize", "" + ConstantForInt.PAGESIZE);
        if (!TextUtils.isEmpty(ssp))
            netmappar.put("ssp", ssp);
        if (!TextUtils.isEmpty(sss))
            netmappar.put("sss", sss);
        if (!TextUtils.isEmpty(ssq))
            netmappar.put("ssq", ssq);
        LogUtils.e("kkk", "...同城车友.url:" + new Gson().toJson(netmappar));
        HttpActionImpl.getInstance().do_post_token2(this, URLAPI.searchCyByCondition, netmaptoken, new Gson().toJson(netmappar), false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("kkk", "...同城车友.result:" + result);
                JsonUtil.getInstance();
                CommunicateSearchResultBean communicateSearchResultBean = JsonUtil.jsonObj(result, CommunicateSearchResultBean.class);
                // Only a parsed reply with at least one record changes the list. An empty or
                // unparsable reply shows the empty view and leaves clubsdata unchanged.
                if (communicateSearchResultBean != null && communicateSearchResultBean.getRecords() != null && communicateSearchResultBean.getRecords().size() > 0) {
                    // When the reply has no paging info, totalPage keeps its previous value.
                    if (communicateSearchResultBean.getPage() != null) {
                        totalPage = communicateSearchResultBean.getPage().getTotalPage();//返回传过来的全部页数
                    }
                    showEmptyPage(View.GONE, null);
                    // A load-more reply is appended after the existing rows; any other reply
                    // replaces them.
                    if (isloadmore) {
                        clubsdata.addAll(communicateSearchResultBean.getRecords());
                    } else {
                        clubsdata.clear();
                        clubsdata.addAll(communicateSearchResultBean.getRecords());
                    }
                    mAdapter.notifyDataSetChanged();
                    // Example: on page 2 of 2 the footer shows the no-more text; on page 1 of 2 it
                    // shows the normal load-more hint.
                    if (page >= totalPage) {
                        rv_recommend.stopLoadMore();
                        rv_recommend.setFootText(getResources().getString(R.string.noMore));
                    } else {
                        rv_recommend.setFootText(getResources().getString(R.string.lfrecyclerview_footer_hint_normal));
                    }
                    dialogDismiss();
                } else {
                    dialogDismiss();
                    showEmptyPage(View.VISIBLE, getResources().getString(R.string.noHaveCarFriend));
                }
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                startActivity(new Intent(SameCityFriendActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                // Undoing the increment from onLoadMore means the next load-more asks for the same
                // page again. A failed first-page load leaves page at 1.
                if (isloadmore) {
                    page--;
                }
                ToastUtil.showShortToast(SameCityFriendActivity.this, strMsg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned Intent replaces all three area fields, including with null for a missing
        // extra, and reloads from page 1 in replace mode.
        if (data != null) {
            ssp = data.getStringExtra("province");
            sss = data.getStringExtra("city");
            ssq = data.getStringExtra("area");
            page = 1;
            isloadmore = false;
            getClubsData();
        }
    }

    /**
     * item is a position in clubsdata and must be within its bounds; the chosen user's id is
     * passed on to the profile screen.
     */
    @Override
    public void doItemAction(int item) {
        Intent intent = new Intent();
        intent.setClass(this, FriendInfoActivity.class);
        intent.putExtra("fcyhid",clubsdata.get(item).getCyhid());
        startActivity(intent);
    }

    /**
     * isshow is a View visibility constant. The icon and prompt are set only for VISIBLE, so
     * callers hiding the view may pass a null prompt.
     */
    private void showEmptyPage(int isshow, String prompt) {
        llEmpty.setVisibility(isshow);
        if (isshow == View.VISIBLE) {
            ivEmpty.setImageResource(R.mipmap.icon_wucheyou);
            tvEmpty.setText(prompt);
        }
    }

    /**
     * Splits a comma-separated string into its parts. A blank string gives an empty list, "a"
     * gives [a], and "a,b" gives [a, b].
     */
    private List<String> getPptpList(String str) {
        List<String> list = new ArrayList<>();
        if (!SomeUtil.isBlank(str)) {
            if (str.contains(",")) {
                String[] srt = str.split(",");
                for (int i = 0; i < srt.length; i++) {
                    list.add(srt[i]);
                }
            } else {
                list.add(str);
            }
        }
        return list;
    }

    @Override
    protected void onRestart() {
        // Page is reset before getPersonInfo, because a profile that now has an area reloads the
        // list from page 1, while a blank one shows the prompt again.
        super.onRestart();
        page = 1;
        isloadmore = false;
        getPersonInfo();
    }
}
