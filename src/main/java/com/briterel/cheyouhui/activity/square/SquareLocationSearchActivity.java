/*
 * Lets the user type a place name, asks Baidu's suggestion search for matches within one city, and
 * lists them; tapping a match returns its coordinates as JSON in a RESULT_OK result and closes the
 * screen. Each text change sends a request. The async result listener then refills searchData, the
 * list the adapter draws from. onCreate must run iniView before initListener, because the
 * listeners attach to the search instance and adapter that iniView creates. onDestroy releases the
 * search instance.
 */
package com.briterel.cheyouhui.activity.square;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.google.gson.Gson;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.adapter.LocationSearchAdapter;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.helper.FullyLinearLayoutManager;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.SomeUtil;

import java.util.ArrayList;
import java.util.List;

public class SquareLocationSearchActivity extends BaseActivity {
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.rv_search_result)
    RecyclerView rvSearchResult;
    //检索实例
    private SuggestionSearch mSuggestionSearch = null;
    /**
     * City that scopes every suggestion request, read from the launching intent's "curCity" extra.
     */
    private String curCity = "";
    private LocationSearchAdapter locationSearchAdapter;
    /**
     * Shared by reference with the adapter, so it is only ever cleared and refilled in place;
     * assigning a new list here would leave the adapter drawing the old one.
     */
    private List<SuggestionResult.SuggestionInfo> searchData = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_square_location_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initListener dereferences mSuggestionSearch and locationSearchAdapter,
        // which are null until iniView has run.
        iniView();
        initListener();
    }

    private void iniView() {
        curCity = getIntent().getStringExtra("curCity");
        // When the caller passes no usable city, a fixed default is used so that every request
        // still carries a city.
        if(SomeUtil.isStrNull(curCity)){
            curCity = "苏州";
        }
        mSuggestionSearch = SuggestionSearch.newInstance();
        rvSearchResult.setLayoutManager(new FullyLinearLayoutManager(LinearLayoutManager.VERTICAL,1));
        rvSearchResult.setNestedScrollingEnabled(false);
        locationSearchAdapter = new LocationSearchAdapter(SquareLocationSearchActivity.this, searchData);
        rvSearchResult.setAdapter(locationSearchAdapter);
    }

    private void initListener() {
        // Only the cancel view gets this listener, and its switch handles only that id.
        tvCancel.setOnClickListener(listener);
        etInput.addTextChangedListener(textWatcher);   // 获取位置内容信息
        locationSearchAdapter.setDoActionInterface(locationSearchAdapterListener);
        mSuggestionSearch.setOnGetSuggestionResultListener(onGetSuggestionResultListener);  // 创建 搜索返回的监听
        etInput.setOnEditorActionListener(etInputActionListener);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_cancel://取消
                    finish();
                    break;
            }
        }
    };

    TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            // Empty input clears the list at once without querying. Any other change sends a
            // request with the whole current text, so typing "abc" sends three requests: "a",
            // "ab", "abc".
            if (s.length() <= 0) {
                searchData.clear();
                locationSearchAdapter.notifyDataSetChanged();
            } else {
                mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                        .keyword(s.toString())
                        .city(curCity));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onDestroy() {
        // Releases the search instance before the base teardown; no request is expected after this
        // point.
        mSuggestionSearch.destroy();
        super.onDestroy();
    }

    OnGetSuggestionResultListener onGetSuggestionResultListener = new OnGetSuggestionResultListener() {
        @Override
        public void onGetSuggestionResult(SuggestionResult suggestionResult) {
            // A null or empty result returns early, which leaves the previous suggestions on
            // screen rather than clearing them.
            if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
                return;
            }
            List<SuggestionResult.SuggestionInfo> suggestionInfoList = suggestionResult.getAllSuggestions();
            if (suggestionInfoList.size() <= 0) {
                return;
            }

            LogUtils.e("kkk","...onGetSuggestionResult:"+suggestionInfoList.size());
            List<SuggestionResult.SuggestionInfo> searchDataTemp = suggestionInfoList;
            // The old rows are replaced in place so that the adapter sees the new contents when it
            // is notified.
            searchData.clear();
            searchData.addAll(searchDataTemp);
            locationSearchAdapter.notifyDataSetChanged();

        }
    };

    /**
     * 点击位置监听
     */
    LocationSearchAdapter.OnLocationChosen locationSearchAdapterListener = new LocationSearchAdapter.OnLocationChosen() {
        @Override
        public void onLocationChosen(int position) {
            // Marks the tapped row as selected in the adapter just before the screen closes.
            locationSearchAdapter.setSelect(position);
            locationSearchAdapter.notifyDataSetChanged();
            Intent intent = new Intent();
            // The position indexes searchData, so it stays valid only while the adapter shows that
            // same list; the caller must parse the "latLng" JSON back into a point.
            intent.putExtra("latLng", new Gson().toJson(searchData.get(position).pt));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };
    /**
     * 软键盘前往键
     */
    TextView.OnEditorActionListener etInputActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean bRet = false;
            // Only the Go action is consumed, by returning true; other actions return false and
            // fall through to default handling.
            if (actionId == EditorInfo.IME_ACTION_GO) {
                bRet = true;
                // 收起键盘
                InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            return bRet;
        }
    };

}
