/*
 * Shows a searchable, filterable club list that loads one page at a time from the server into a
 * pull-to-refresh list. The page counters, the load-more flag and the filter fields are shared
 * state: getClubsData reads them each time it builds its JSON body, and its callbacks update them.
 * Refresh, a Go search, a tap on the empty view and a result from the filter screen all reset to
 * page 1 and replace the list. Load-more advances one page and appends. Tapping a row opens the
 * detail screen with that club's id.
 */
package com.briterel.cheyouhui.activity.club;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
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
import com.briterel.cheyouhui.activity.minevip.MineVipActivity;
import com.briterel.cheyouhui.adapter.HomeSearchClubAdapter;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.HomeSearchClubBean;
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

/**
 * 找俱乐部页面
 */

public class ClubActivity extends BaseActivity implements LFRecyclerView.LFRecyclerViewListener, HomeSearchClubAdapter.DoActionInterface, TextView.OnEditorActionListener {


    @BindView(R.id.et_search)
    EditText et_search;

    @BindView(R.id.iv_screening)
    ImageView iv_screening;
    @BindView(R.id.iv_creat)
    ImageView iv_creat;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.rv_recommend)
    LFRecyclerView rv_recommend;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    /**
     * One Intent is reused by the create button, the filter button and the dialog button; each use
     * calls setClass, so only the target class differs between launches.
     */
    private Intent intentto;
    /**
     * One-based page number sent with each request. Only onLoadMore moves it up, and it is reset
     * to 1 before every full reload.
     */
    private int page = 1;
    /**
     * Last page reported by the server. It is compared with page to decide whether load-more
     * fetches another page or shows the no-more footer.
     */
    private int totalPage = 1;
    /**
     * True while the pending request is a load-more. The response handler then appends instead of
     * replacing, and the failure handler steps page back.
     */
    private boolean isloadmore;
    private HomeSearchClubAdapter mAdapter;
    private List<HomeSearchClubBean.RecordBean> clubsdata;
    private boolean ismembers;
    /**
     * Province, city and area descriptions from the filter screen. An empty or null value leaves
     * that filter out of the request.
     */
    private String ssp = "";
    private String sss = "";
    private String ssq = "";
    /**
     * Club type filter. 0 means no type, so the value is sent only when it is nonzero.
     */
    private int jlbtype = 0;
    private String ppids;

    @Override
    public int getLayoutId() {
        return R.layout.activity_club;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }


    private void initView() {
        ismembers = MyApplication.getInstance().getIsMembers();

        clubsdata = new ArrayList<HomeSearchClubBean.RecordBean>();
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        rv_recommend.setLayoutManager(layoutManager);//这里用线性显示 类似于listview
        // Pull-to-refresh and load-more are both turned on, and the gestures go to this activity's
        // onRefresh and onLoadMore.
        rv_recommend.setLoadMore(true);
        rv_recommend.setRefresh(true);
        rv_recommend.setLFRecyclerViewListener(this);

        // The adapter holds the same list object that getClubsData later clears and fills, so
        // notifyDataSetChanged alone updates the screen.
        mAdapter = new HomeSearchClubAdapter(this, clubsdata);
        mAdapter.setDoActionInterface(this);
        rv_recommend.setAdapter(mAdapter);
        page = 1;
        isloadmore = false;
        getClubsData();
    }

    private void initListener() {
        iv_back.setOnClickListener(this);
        iv_screening.setOnClickListener(this);
        iv_creat.setOnClickListener(this);
        et_search.setOnEditorActionListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_creat:
                // The create screen opens only when a non-blank token is stored; without one the
                // tap does nothing.
                if (!SomeUtil.isBlank(MyApplication.getInstance().getToken())) {
                    if (intentto == null) {
                        intentto = new Intent();
                    }
                    intentto.setClass(this, CreatClubActivity.class);
                    startActivity(intentto);
                }
                break;
            case R.id.iv_screening:
                if (intentto == null) {
                    intentto = new Intent();
                }
                intentto.setClass(this, ClubScreeningActivity.class);
                // Request code 0. onActivityResult does not check it and reads the filters from
                // any returned data.
                startActivityForResult(intentto, 0);
                break;
            // ll_empty gets this listener only after showEmptyPage has shown it, so a tap on the
            // empty view reloads page 1.
            case R.id.ll_empty:
                page = 1;
                isloadmore = false;
                getClubsData();
                break;
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        isloadmore = false;
        getClubsData();
        // stopRefresh runs right after the request is sent, so the pull indicator closes before
        // the response arrives. The response later sets the footer again.
        rv_recommend.stopRefresh(true);
        rv_recommend.setFootText(getResources().getString(R.string.lfrecyclerview_footer_hint_normal));
    }

    @Override
    public void onLoadMore() {
        // Example: with totalPage 3 and page 2, a pull fetches page 3. At page 3 no request is
        // made and the footer reads no-more.
        if (page < totalPage) {
            page++;
            isloadmore = true;
            getClubsData();
            rv_recommend.stopLoadMore();
        } else {
            rv_recommend.stopLoadMore();
            //最后一页
            rv_recommend.setFootText(getResources().getString(R.string.noMore));
        }
    }

    @Override
    public void doItemAction(int item) {
        // item is a position in clubsdata, the list the adapter shows. This local Intent is
        // separate from the shared field.
        Intent intentto = new Intent(this, ClubDetailActivity.class);
        intentto.putExtra("clubId", clubsdata.get(item).getJlbid());
        startActivity(intentto);
    }

    private void getClubsData() {
        dialogShowBackListener();
        Map<String, String> mapheader = new HashMap<>();
        // The header is passed as a name/value pair: the name x-auth-token, with the stored token
        // as its value.
        mapheader.put("key", "x-auth-token");
        mapheader.put("value", MyApplication.getInstance().getToken());
        Map<String, String> mappar = new HashMap<>();
        // pageSize is the fixed ConstantForInt.PAGESIZE. The optional fields below are added only
        // when set, so an unfiltered query sends just page and pageSize.
        mappar.put("page", page + "");
        mappar.put("pageSize", String.valueOf(ConstantForInt.PAGESIZE));
        if (!TextUtils.isEmpty(et_search.getText().toString())) {
            mappar.put("jlbmc", et_search.getText().toString());
        }
        if (!TextUtils.isEmpty(ssp)) {
            mappar.put("sspDesc", ssp);
        }
        if (!TextUtils.isEmpty(sss)) {
            mappar.put("sssDesc", sss);
        }
        if (!TextUtils.isEmpty(ssq)) {
            mappar.put("ssqDesc", ssq);
        }
        if (jlbtype != 0) {
            mappar.put("jlbtype", jlbtype + "");
        }
        if (!TextUtils.isEmpty(ppids)) {
            mappar.put("ppids", ppids);
        }


        LogUtils.e("kkk", "...俱乐部.body:" + new Gson().toJson(mappar));
        HttpActionImpl.getInstance().do_post_token2(this, URLAPI.home_search_club, mapheader, new Gson().toJson(mappar), false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("kkk", "...俱乐部.result:" + result);
                JsonUtil.getInstance();
                HomeSearchClubBean homeSearchClubBean = JsonUtil.jsonObj(result, HomeSearchClubBean.class);
                if (homeSearchClubBean != null) {
                    // totalPage is updated from any parsed response, even one with no records.
                    totalPage = homeSearchClubBean.getPage().getTotalPage();
                }

                if (homeSearchClubBean != null && homeSearchClubBean.getRecords() != null
                        && homeSearchClubBean.getRecords().size() != 0) {
                    showEmptyPage(View.GONE, null);
                    // A load-more appends the new page; any other request replaces the whole list.
                    // For example, a refresh after pages 1 and 2 were loaded leaves only page 1's
                    // records.
                    if (isloadmore) {
                        clubsdata.addAll(homeSearchClubBean.getRecords());
                    } else {
                        clubsdata.clear();
                        clubsdata.addAll(homeSearchClubBean.getRecords());
                    }
                    dialogDismiss();
                    mAdapter.notifyDataSetChanged();
                    // On the last page the footer reads no-more; on any other page it returns to
                    // the normal load hint.
                    if (page >= totalPage) {
                        rv_recommend.stopLoadMore();
                        //最后一页
                        rv_recommend.setFootText(getResources().getString(R.string.noMore));
                    } else {
                        rv_recommend.setFootText(getResources().getString(R.string.lfrecyclerview_footer_hint_normal));
                    }

                } else {
                    // With no records, a full reload empties the list while a load-more keeps the
                    // rows already loaded. Both cases show the empty view with a tap-to-refresh
                    // message.
                    if (!isloadmore) {
                        clubsdata.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    showEmptyPage(View.VISIBLE, getResources().getString(R.string.noResult) + "，" + getResources().getString(R.string.canRefresh));
                    dialogDismiss();
                }
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                ToastUtil.showShortToast(ClubActivity.this, result);
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                // A failed load-more steps page back, for example from 3 to 2, so the next pull
                // asks for page 3 again. A failed full reload leaves page at 1.
                if (isloadmore) {
                    page--;
                }
                ToastUtil.showShortToast(ClubActivity.this, strMsg);
            }
        });
    }


    //两个按钮
    private void disPlayTwoDialog() {
        // Two-button members-only prompt. md_tv2 only closes it; md_tv3 closes it and opens the
        // membership screen through the shared Intent.
        final Dialog myDialog = new Dialog(this, R.style.myDialogStyle);
        myDialog.show();
        // The dialog is not cancelable, so back presses and outside taps leave it open and only
        // the two buttons close it.
        myDialog.setCancelable(false);
        myDialog.getWindow().setContentView(R.layout.mydialog_two);
        TextView md_tv0 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv0);
        TextView md_tv1 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv1);
        TextView md_tv2 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv2);
        TextView md_tv3 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv3);
        md_tv0.setText(getString(R.string.prompt));
        md_tv1.setText(getString(R.string.onlyMembers));
        md_tv3.setText(getString(R.string.toPrepaid));
        md_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        md_tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                if (intentto == null) {
                    intentto = new Intent();
                }
                intentto.setClass(ClubActivity.this, MineVipActivity.class);
                startActivity(intentto);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null result replaces all five filters. Missing extras become null or 0 and are
        // then left out of the request, and the list reloads from page 1.
        if (data != null) {
            //刷新数据
            ssp = data.getStringExtra("provincestr");
            sss = data.getStringExtra("citystr");
            ssq = data.getStringExtra("areastr");
            jlbtype = data.getIntExtra("jlbtype", 0);
            ppids = data.getStringExtra("ppids");
            page = 1;
            isloadmore = false;
            getClubsData();
        }

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Go key with non-empty text starts a search. Returning false leaves the event
        // unconsumed for default handling.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            if (!TextUtils.isEmpty(et_search.getText().toString())) {
                page = 1;
                isloadmore = false;
                getClubsData();
            }
        }
        return false;
    }


    //空布局
    private void showEmptyPage(int isshow, String text) {
        // isshow is a View visibility constant. When hiding, the image, text and listener setup
        // are skipped, and they keep the values from the last time the view was shown.
        llEmpty.setVisibility(isshow);
        if (isshow == View.VISIBLE) {
            ivEmpty.setImageResource(R.mipmap.icon_wujulebu);
            tvEmpty.setText(text);
            // Registering this sends taps on the empty view to the ll_empty case in onClick.
            llEmpty.setOnClickListener(this);
        }

    }
}
