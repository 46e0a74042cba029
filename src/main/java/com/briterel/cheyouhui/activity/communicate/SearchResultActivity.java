/*
 * Shows the results of a people search in a one-column list, and the integer "type" extra read in
 * initData picks the request. Types 0 to 2 post paged queries to one endpoint through getData, and
 * pull-to-refresh and load-more drive the shared page, totalPage and isloadmore fields. Type 3
 * posts a single unpaged query through getFriendData, with both gestures turned off. Each request
 * sends the token header map and the JSON of netmappar, then either fills resultdata and refreshes
 * the adapter or shows the clue panel. Tapping that panel repeats the query only when showClues
 * stored true in its tag, and tapping a row opens the detail screen for that row's id.
 */
package com.briterel.cheyouhui.activity.communicate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.adapter.CommunicateSearchResultAdapter;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.CommunicateSearchResultBean;
import com.briterel.cheyouhui.constant.ConstantForInt;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.SomeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.leefeng.lfrecyclerview.LFRecyclerView;

public class SearchResultActivity extends BaseActivity implements LFRecyclerView.LFRecyclerViewListener, CommunicateSearchResultAdapter.DoActionInterface, View.OnClickListener {

    /**
     * The list calls onRefresh and onLoadMore on this activity only for types 0 to 2, because only
     * those cases register the listener.
     */
    @BindView(R.id.rv_recommend)
    LFRecyclerView rv_recommend;
    //暂无联系人
    @BindView(R.id.ll_clues)
    LinearLayout ll_clues;

    /**
     * Shows the second, hint line of the clue panel that showClues sets.
     */
    @BindView(R.id.tv_clues)
    TextView tv_clues;

    /**
     * Shows the headline message of the clue panel, such as the server or failure text.
     */
    @BindView(R.id.tv_result)
    TextView tv_result;

    /**
     * 页面加载数据集合
     */
    private List<CommunicateSearchResultBean.DataBean> resultdata;

    /**
     * Holds the same list object as resultdata, so the code changes that list in place and then
     * calls notifyDataSetChanged; the adapter reports row taps back through doItemAction.
     */
    private CommunicateSearchResultAdapter mAdapter;

    /**
     * 网络请求携带map
     */
    private HashMap<String, String> netmaptoken, netmappar;
    //加载的url
    private String urlstr;
    /**
     * 页码
     */
    private int page = 1, type = 0, totalPage = 1;

    /**
     * True while a request is fetching the next page, so a success appends to the list; false
     * means a success replaces it. onFailure also reads it to roll back the page number.
     */
    private boolean isloadmore;

    /**
     * Free-text keyword from the intent for types 0 and 3; it is left out of the request body when
     * empty.
     */
    private String parcondition;

    @Override
    public int getLayoutId() {
        return R.layout.activity_communicate_searchresult;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText(R.string.findResult);
        mRlTitleBar.setBackgroundResource(R.color.white);
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData may start a request whose callback
        // fills resultdata and notifies mAdapter, both created in initView.
        super.onCreate(savedInstanceState);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        // Created once and only cleared or appended to afterwards, never reassigned, so the
        // adapter built on the next lines keeps showing it.
        resultdata = new ArrayList<>();
        // A span count of 1 makes the grid a plain vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        rv_recommend.setLayoutManager(layoutManager);
        mAdapter = new CommunicateSearchResultAdapter(this, resultdata);
        mAdapter.setDoActionInterface(this);
        rv_recommend.setAdapter(mAdapter);
    }

    private void initListener() {
        ll_clues.setOnClickListener(this);
    }

    private void initData() {
        // The token header is passed as a two-entry map, with the header name under "key" and the
        // current login token under "value".
        netmaptoken = new HashMap<>();
        netmaptoken.put("key", "x-auth-token");
        netmaptoken.put("value", MyApplication.getInstance().getToken());
        netmappar = new HashMap<>();
        Intent intenttag = getIntent();
        // A missing extra defaults to 0, the keyword search; a value that matches no case sets no
        // URL and sends no request.
        type = intenttag.getIntExtra("type", 0);

        // Paging starts from the first page with replace semantics before any case issues its
        // first request.
        page = 1;
        isloadmore = false;
        switch (type) {
            case 0:
                urlstr = URLAPI.searchCyByCondition;
                rv_recommend.setLoadMore(true);
                rv_recommend.setRefresh(true);
                rv_recommend.setLFRecyclerViewListener(this);
                parcondition = intenttag.getStringExtra("condition");
                if (!TextUtils.isEmpty(parcondition)) {
                    netmappar.put("condition", parcondition);
                }
                getData();
                break;
            case 1:
                urlstr = URLAPI.searchCyByCondition;
                rv_recommend.setLoadMore(true);
                rv_recommend.setRefresh(true);
                rv_recommend.setLFRecyclerViewListener(this);
                // Type 1 is a filter search: gender is read as an int (default 0) and sent as a
                // string, and the age bounds are passed through as strings.
                netmappar.put("xb", intenttag.getIntExtra("pargender", 0) + "");
                netmappar.put("nlstart", intenttag.getStringExtra("parages"));
                netmappar.put("nlend", intenttag.getStringExtra("paragee"));
                String jgstr = "";
                String provincecodedesc = intenttag.getStringExtra("provincecodedesc");
                String citycodedesc = intenttag.getStringExtra("citycodedesc");
                String areacodedesc = intenttag.getStringExtra("areacodedesc");
                if (TextUtils.isEmpty(provincecodedesc)) {
                    jgstr += ",";
                } else {
                    jgstr += provincecodedesc + ",";
                }
                if (TextUtils.isEmpty(citycodedesc)) {
                    jgstr += ",";
                } else {
                    jgstr += citycodedesc + ",";
                }
                if (!TextUtils.isEmpty(areacodedesc)) {
                    jgstr += areacodedesc;
                }
                // The car flag is always sent for type 1, as "1" when set and "0" otherwise.
                boolean car = intenttag.getBooleanExtra("car", false);
                if (car) {
                    netmappar.put("rzzt", "1");
                } else {
                    netmappar.put("rzzt", "0");
                }
                String provinceStr = intenttag.getStringExtra("province");
                String cityStr = intenttag.getStringExtra("city");
                String areaStr = intenttag.getStringExtra("area");
                // Each region code is added only when SomeUtil.isBlank rejects it as blank, so an
                // unset level does not appear in the body.
                if (!SomeUtil.isBlank(provinceStr)) {
                    netmappar.put("ssp", provinceStr);
                }
                if (!SomeUtil.isBlank(cityStr)) {
                    netmappar.put("sss", cityStr);
                }
                if (!SomeUtil.isBlank(areaStr)) {
                    netmappar.put("ssq", areaStr);
                }
                LogUtils.e("hhh", "...netmappar:" + new Gson().toJson(netmappar));
                getData();
                break;
            case 2:
                urlstr = URLAPI.searchCyByCondition;
                rv_recommend.setLoadMore(true);
                rv_recommend.setRefresh(true);
                rv_recommend.setLFRecyclerViewListener(this);
                // Type 2 filters by the brand key alone, sent as "pp" when it is not empty.
                String pinpaikey = intenttag.getStringExtra("pinpaikey");
                if (!TextUtils.isEmpty(pinpaikey)) {
                    netmappar.put("pp", pinpaikey);
                }
                getData();
                break;
            case 3:
                // Type 3 uses a different endpoint, turns off both gestures and never registers
                // the listener, so only the initial load and a retry tap from the clue panel fetch
                // its data.
                urlstr = URLAPI.Communicate;
                rv_recommend.setLoadMore(false);
                rv_recommend.setRefresh(false);
                parcondition = intenttag.getStringExtra("condition");
                if (!TextUtils.isEmpty(parcondition)) {
                    netmappar.put("condition", parcondition);
                }
                getFriendData();
                break;
        }

    }

    /**
     * Every call writes page and pageSize into the same netmappar, overwriting the values from the
     * last call, while the filters put there by initData stay as they are.
     */
    private void getData() {
        dialogShowBackListener();
        netmappar.put("page", page + "");
        netmappar.put("pageSize", String.valueOf(ConstantForInt.PAGESIZE));
        LogUtils.e("kkk", "...条件查找url：" + new Gson().toJson(netmappar));
        HttpActionImpl.getInstance().do_post_token2(this, urlstr, netmaptoken, new Gson().toJson(netmappar), false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("调试", result);
                LogUtils.e("hhh", "...result:" + result);
                CommunicateSearchResultBean communicateSearchResultBean = JsonUtil.getInstance().jsonObj(result, CommunicateSearchResultBean.class);
                // A response that does not parse, or has no records, takes the else branch. The
                // clue panel then appears with retry off, and resultdata is left as it was.
                if (communicateSearchResultBean != null && communicateSearchResultBean.getRecords() != null && communicateSearchResultBean.getRecords().size() > 0) {
                    // When the response carries no page info, totalPage keeps its previous value,
                    // which is 1 before any page has arrived.
                    if (communicateSearchResultBean.getPage() != null) {
                        totalPage = communicateSearchResultBean.getPage().getTotalPage();
                    }
                    ll_clues.setVisibility(View.GONE);
                    if (isloadmore) {
                        resultdata.addAll(communicateSearchResultBean.getRecords());
                    } else {
                        resultdata.clear();
                        resultdata.addAll(communicateSearchResultBean.getRecords());
                    }
                    // Example: with totalPage 3, the response for page 3 stops load-more and shows
                    // the "no more" footer, while page 2 keeps the normal footer hint.
                    if (page >= totalPage) {
                        rv_recommend.stopLoadMore();
                        rv_recommend.setFootText(getResources().getString(R.string.noMore));
                    } else {
                        rv_recommend.setFootText(getResources().getString(R.string.lfrecyclerview_footer_hint_normal));
                    }
                    mAdapter.notifyDataSetChanged();
                    dialogDismiss();
                } else {
                    dialogDismiss();
                    showClues(getResources().getString(R.string.noResult), getResources().getString(R.string.changeConditionalSearch), false);
                }
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                // A login-related response shows its message with retry enabled, so tapping the
                // panel resends the query from page 1.
                showClues(result, getResources().getString(R.string.canRefresh), true);
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                // Undoes the increment made by onLoadMore. For example, if the request for page 2
                // fails, page goes back to 1, so the next load-more asks for page 2 again.
                if (isloadmore && page > 1) {
                    page--;
                }
                showClues(strMsg, getResources().getString(R.string.canRefresh), true);
            }
        });
    }

    /**
     * Unlike getData, this request uses do_post_token, sends no paging fields, reads the data list
     * rather than the records, and always replaces the whole list.
     */
    private void getFriendData() {
        dialogShowBackListener();
        HttpActionImpl.getInstance().do_post_token(this, urlstr, netmaptoken, new Gson().toJson(netmappar), false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                CommunicateSearchResultBean communicateSearchResultBean = JsonUtil.getInstance().jsonObj(result, CommunicateSearchResultBean.class);
                if (communicateSearchResultBean != null && communicateSearchResultBean.getData() != null && communicateSearchResultBean.getData().size() > 0) {
                    ll_clues.setVisibility(View.GONE);
                    resultdata.clear();
                    resultdata.addAll(communicateSearchResultBean.getData());
                    mAdapter.notifyDataSetChanged();
                    dialogDismiss();
                } else {
                    dialogDismiss();
                    showClues(getResources().getString(R.string.noResult), getResources().getString(R.string.changeConditionalSearch), false);
                }
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                showClues(result, getResources().getString(R.string.canRefresh), true);
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                showClues(strMsg, getResources().getString(R.string.canRefresh), true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // A refresh restarts at page 1 in replace mode. The indicator is stopped as soon as the
        // request is sent, not when it returns.
        page = 1;
        isloadmore = false;
        getData();
        rv_recommend.stopRefresh(true);
    }

    @Override
    public void onLoadMore() {
        // Example: at page 1 with totalPage 3, page becomes 2 and that page is appended. At page 3
        // the else branch only shows the "no more" footer.
        if (page < totalPage) {
            page++;
            isloadmore = true;
            getData();
            rv_recommend.stopLoadMore();
        } else {
            rv_recommend.stopLoadMore();
            rv_recommend.setFootText(getResources().getString(R.string.noMore));
        }
    }

    private void showClues(String result, String clues, boolean isagain) {
        // The tag stores the retry flag that onClick reads back. Each call sets it before the
        // panel becomes visible.
        ll_clues.setTag(isagain);
        ll_clues.setVisibility(View.VISIBLE);
        tv_result.setText(result);
        tv_clues.setText(clues);
    }

    @Override
    public void doItemAction(int item) {
        Intent intent = new Intent();
        intent.setClass(this, FriendInfoActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("fcyhid", resultdata.get(item).getCyhid());
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_clues:
                // The tag holds the isagain flag from the latest showClues call; a false flag,
                // such as after an empty result, makes the tap do nothing.
                boolean ll_tag = (boolean) ll_clues.getTag();
                if (ll_tag) {
                    // A retry always starts over at page 1 in replace mode, whatever page was last
                    // loaded.
                    page = 1;
                    isloadmore = false;
                    // friend search uses its own request
                    if (type == 3) {
                        getFriendData();
                    } else {
                        getData();
                    }
                }
                break;
        }
    }
}
