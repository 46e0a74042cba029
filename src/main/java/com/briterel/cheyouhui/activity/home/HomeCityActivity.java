/*
 * City picker screen that lists cities in a RecyclerView, with sticky letter headers, a side index
 * bar, a header row for the located city, and a search box that filters on a worker thread. The
 * city list is read as JSON from the MyApplication cache, or fetched over HTTP and then cached.
 * addNavigation pushes it into the adapter, the decoration and the index bar. A chosen city is
 * written into the launching intent and returned with setResult before finishing. onCreate's order
 * matters: initView creates tv_city, the adapters and mDecoration, which initLocation and initData
 * then use.
 */
package com.briterel.cheyouhui.activity.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.adapter.HomeCityAdapter;
import com.briterel.cheyouhui.adapter.WapHeaderAndFooterAdapter;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.HomeCityBean;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.helper.LocationHelper;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseSimpleListener;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.SomeUtil;
import com.briterel.cheyouhui.view.IndexNewBar;

import java.util.ArrayList;
import java.util.List;

public class HomeCityActivity extends BaseActivity implements View.OnClickListener, WapHeaderAndFooterAdapter.OnLoadMoreListener, TextWatcher, HomeCityAdapter.DoActionInterface, LocationHelper.LocationCallBack {
    @BindView(R.id.fl_content)
    FrameLayout flContent;

    @BindView(R.id.rv_city)
    RecyclerView rvCity;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_back)
    ImageView ivBack;


    /**
     * Shared by the index bar so it can scroll the list to a tapped letter.
     */
    private LinearLayoutManager mManager;
    /**
     * Rebuilt on every mode switch: it wraps homeCityAdapter plus headerView in list mode, and
     * searchResultAdapter with no header in search mode.
     */
    private WapHeaderAndFooterAdapter wapHeaderAndFooterAdapter;
    private View headerView;
    private TextView tv_city;
    private TextView tv_gps_note;
    private IndexNewBar indexbar;
    /**
     * Filled only by a successful location callback; tv_city is clickable only after that, so
     * tapping it returns these values.
     */
    private String provincestr,citystr,districtstr;

    /**
     * The single list shared by homeCityAdapter, mDecoration and indexbar; it is cleared and
     * refilled in place, never replaced, so all three keep seeing the same data.
     */
    private List<HomeCityBean> homeCityData = new ArrayList<>();
    private SuspensionDecoration mDecoration;
    private DividerItemDecoration dividerItemDecoration;
    private HomeCityAdapter searchResultAdapter;
    private String searchstr;
    private QiHandler qihandler;
    private Thread fuzzythread;
    /**
     * Null means list mode, non-null means search mode; doItemAction uses this to pick which list
     * a position indexes into.
     */
    private List<HomeCityBean> fuzzylist;

    private HomeCityAdapter homeCityAdapter;

    private String location_city="";

    private LocationHelper locationHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_city;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initLocation();
        initData();
        initListener();
    }
    private String TAG="homeCityActivity";

    private void initData() {
        // Read but not otherwise used here; on return, qiBackData overwrites the same "city" extra
        // in this intent.
        location_city=getIntent().getStringExtra("city");
        // A cached JSON string means no network call; otherwise loadCity fetches the list and
        // caches it for later openings.
        if(SomeUtil.isStrNull(MyApplication.getInstance().getCityList())){//http拿数据
            loadCity();
        }else {//从全局中拿
            String cityList = MyApplication.getInstance().getCityList();
            List<HomeCityBean> squareTypeDatas = new Gson().fromJson(cityList, new TypeToken<List<HomeCityBean>>() {
            }.getType());
            addNavigation(squareTypeDatas);
        }

    }

    private void initLocation() {
        locationHelper= LocationHelper.getInstance();
        locationHelper.setCallBack(this);
        locationHelper.start();
        // Both taps stay disabled while locating, so the city cannot be returned before the
        // callback fills provincestr and citystr.
        tv_city.setText("正在定位......");
        tv_city.setClickable(false);
        tv_gps_note.setClickable(false);

    }

    private void loadCity() {
        //获取城市列表
        HttpActionImpl.getInstance().get_Action_Public(this, URLAPI.getCityList, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(TAG,"...获取城市列表:"+result);
                List<HomeCityBean> squareTypeDatas = new Gson().fromJson(result, new TypeToken<List<HomeCityBean>>() {
                }.getType());
                // The raw response is cached, not the parsed list, so initData can parse it the
                // same way next time.
                MyApplication.getInstance().setCityList(result);//保存到全局临时数据里面
                addNavigation(squareTypeDatas);
            }

            @Override
            public void onFailure(String strMsg) {

            }
        });
    }

    /**
     * Safe to call repeatedly: the index bar is built once, and later calls detach it before
     * re-adding it. This avoids adding the same view to flContent twice.
     */
    private void addNavigation(List<HomeCityBean> dataBeans) {
        if (indexbar== null) {
            indexbar = new IndexNewBar(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(SomeUtil.convertToPx(this,30), ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0,SomeUtil.convertToPx(this,60),0,SomeUtil.convertToPx(this,60));
            layoutParams.gravity= Gravity.RIGHT|Gravity.CENTER_VERTICAL;
            indexbar.setLayoutParams(layoutParams);
            indexbar.setTextSize(getResources().getDimension(R.dimen.textSizeBig));
                    indexbar.setmPressedShowTextView(null)//显示指示字母的TextView
                            .setNeedRealIndex(true)//设置需要真实的索引
                            .setmLayoutManager(mManager)//设置RecyclerView的LayoutManager
                            .setHeaderViewCount(wapHeaderAndFooterAdapter.getItemCount());
        }else {
            flContent.removeView(indexbar);//先移除索引栏，再去增加
        }


        homeCityData.clear();
        homeCityData.addAll(dataBeans);
        // Sorting must happen before the notifies, because the adapter, decoration and bar all
        // read the sorted list.
        indexbar.getDataHelper().sortSourceDatas(homeCityData);//排序数据才会显示下标

        homeCityAdapter.notifyDataSetChanged();//更新适配器显示下标数据
        wapHeaderAndFooterAdapter.notifyDataSetChanged();//数据栏适配器

        indexbar.setmSourceDatas(homeCityData)//设置数据
                .invalidate();

        mDecoration.setmDatas(homeCityData);//更新悬停栏数据,否则数据不一致 会出错

        flContent.addView(indexbar);
    }

    private void initView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_home_city_header, null);
        tv_city = (TextView) headerView.findViewById(R.id.tv_city);
        tv_gps_note = (TextView) headerView.findViewById(R.id.tv_gps_note);

        mManager = new LinearLayoutManager(this);
        rvCity.setLayoutManager(mManager);

        homeCityAdapter = new HomeCityAdapter(this, homeCityData);
        homeCityAdapter.setDoActionInterface(this);
        // Must run before mDecoration is built: it creates wapHeaderAndFooterAdapter, whose count
        // the decoration reads next. Since mDecoration is still null here, its null check skips
        // adding it, and the add happens just below instead.
        qiShowSearchResult(false);

        mDecoration = new SuspensionDecoration(this, homeCityData)
                .setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics()))
                .setColorTitleBg(0xffefefef)//淡灰
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()))
                .setColorTitleFont(getResources().getColor(android.R.color.black))
                .setHeaderViewCount(wapHeaderAndFooterAdapter.getItemCount());
        dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);

        rvCity.addItemDecoration(mDecoration);
        rvCity.addItemDecoration(dividerItemDecoration);

    }



    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch(view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_search:
                // Opens the keyboard and focuses the field, so a tap anywhere on the search row
                // starts typing.
                InputMethodManager inputManager = (InputMethodManager) llSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.showSoftInput(llSearch, 0);
                }
                etSearch.requestFocus();
                break;
            case R.id.tv_city://定位城市
                qiBackData(provincestr,citystr,districtstr);
                break;
            case R.id.tv_gps_note://重新定位
                // Re-running initLocation disables both taps again until the next callback.
                initLocation();
                break;
        }
    }


    private void initListener() {
        ivBack.setOnClickListener(this);
        etSearch.addTextChangedListener(this);
        tv_city.setOnClickListener(this);
        tv_gps_note.setOnClickListener(this);
        llSearch.setOnClickListener(this);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClickLoadMore() {

    }

    @Override
    public void onItemClick(View view, int position) {

    }


    /**
     * Snapshots the key and a copy of homeCityData, so the worker never touches the live list
     * while the UI thread changes it. It does a plain substring match on getCodedesc; for example,
     * the key "州" matches every name that contains that character. The result goes back as a
     * message with what 0 and the key in its bundle.
     */
    private void qiFuzzySearchCity() {
        final String key = searchstr;
        final List<HomeCityBean> source = new ArrayList<>(homeCityData);
        fuzzythread = new Thread(new Runnable() {
            @Override
            public void run() {

                List<HomeCityBean> result = new ArrayList<>();

                for (HomeCityBean item : source) {
                    if (item.getCodedesc().contains(key)) {
                        result.add(item);
                    }
                }

                try {
                    Message msg = qihandler.obtainMessage(0, result);
                    Bundle data = new Bundle();
                    data.putString("key", key);
                    msg.setData(data);
                    // Any failure to post is swallowed, so that search's results are simply never
                    // shown.
                    msg.sendToTarget();
                } catch (Exception e) {

                }
            }
        });
        fuzzythread.start();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        searchstr = etSearch.getText().toString();

        // Clearing the text leaves search mode: fuzzylist becomes null and the full list with its
        // header comes back.
        if (TextUtils.isEmpty(searchstr)) {
            if (fuzzylist != null) {
                fuzzylist.clear();
            }
            fuzzylist = null;
            qiShowSearchResult(false);
        } else {
            // Created here, on the UI thread, so its messages are handled on the main looper,
            // where views can be touched.
            if (qihandler == null) {
                qihandler = new HomeCityActivity.QiHandler();
            }
            qiFuzzySearchCity();
        }
    }

    @Override
    public void doItemAction(int item) {
        if (fuzzylist == null) {
            // Only the city name is returned; province and area are passed as null.
            qiBackData(null,homeCityData.get(item).getCodedesc(),null);//返回城市
        } else {
            qiBackData(null,fuzzylist.get(item).getCodedesc(),null);//返回城市
        }
    }
    /**
     * 定位结果回调
     */
    @Override
    public void callBack(String addr, String streetnumber, double lat, double lng, String province, String city, String district, String street) {
        // An empty city counts as failure: tv_city stays unclickable, and only the relocate note
        // is re-enabled.
        if (TextUtils.isEmpty(city)) {
            tv_city.setText("定位失败");
        } else {
            provincestr=province;
            citystr=city;
            districtstr=district;

            // Stored globally as well as in this screen's fields, so other screens can read the
            // last located place.
            MyApplication.getInstance().setProvince(province);//保存一下
            MyApplication.getInstance().setCity(city);//保存一下
            MyApplication.getInstance().setArea(district);//保存一下

            tv_city.setText(city);
            tv_city.setClickable(true);
        }
        locationHelper=null;
        tv_gps_note.setClickable(true);
    }
    /**
     * Switches the RecyclerView between search results (true) and the full indexed list (false).
     * Search mode hides the header and index bar and removes the sticky decoration, because those
     * follow homeCityData, not fuzzylist.
     */
    private void qiShowSearchResult(boolean isshow) {
        if (isshow) {
            headerView.setVisibility(View.GONE);
            if (indexbar != null) {
                indexbar.setVisibility(View.GONE);
            }

            rvCity.removeItemDecoration(mDecoration);

            // The first search builds a new adapter over fuzzylist. Later searches only notify,
            // because the handler refills that same list object in place.
            if (searchResultAdapter == null) {
                searchResultAdapter = new HomeCityAdapter(this, fuzzylist);
                searchResultAdapter.setDoActionInterface(this);
                wapHeaderAndFooterAdapter = new WapHeaderAndFooterAdapter(searchResultAdapter);
                rvCity.setAdapter(wapHeaderAndFooterAdapter);

            } else {
                searchResultAdapter.notifyDataSetChanged();
                wapHeaderAndFooterAdapter.notifyDataSetChanged();//数据栏适配器

            }


        } else {
            headerView.setVisibility(View.VISIBLE);

            if (indexbar != null) {
                indexbar.setVisibility(View.VISIBLE);
            }

            if (mDecoration != null) {
                rvCity.addItemDecoration(mDecoration);
            }

            // Dropped so the next search, which starts with a fresh fuzzylist, builds a new
            // adapter instead of notifying one bound to the old list.
            searchResultAdapter = null;

            if (homeCityAdapter==null) {
                homeCityAdapter = new HomeCityAdapter(this, homeCityData);
            }

            // A fresh wrapper is made each time, and the header is attached only in list mode.
            wapHeaderAndFooterAdapter = new WapHeaderAndFooterAdapter(homeCityAdapter);
            wapHeaderAndFooterAdapter.addHeader(headerView);
            rvCity.setAdapter(wapHeaderAndFooterAdapter);
        }
    }


    private void qiBackData(String province, String city,String area) {
        // The launching intent is reused as the result, so its other extras go back too; the
        // result code is always 0.
        Intent intentback = getIntent();
        intentback.putExtra("province", province);
        intentback.putExtra("city", city);
        intentback.putExtra("area", area);
        setResult(0, intentback);
        HomeCityActivity.this.finish();
    }

    @SuppressLint("HandlerLeak")
    public class QiHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {

                    case 0:
                        // Drops stale results: after typing "a" then "ab", a late "a" result
                        // carries key "a", which differs from searchstr "ab", so it is ignored.
                        if (!TextUtils.equals(msg.getData().getString("key"), searchstr)) {
                            break;
                        }
                        if (fuzzylist == null) {
                            fuzzylist = new ArrayList<>();
                        } else {
                            fuzzylist.clear();
                        }
                        // Copies into the existing list instead of replacing it, which keeps
                        // searchResultAdapter bound to the list it was built with.
                        fuzzylist.addAll((List<HomeCityBean>) msg.obj);
                        qiShowSearchResult(true);
                        break;

                    default:
                        break;
                }


            } catch (Exception e) {
            }
        }
    }

}
