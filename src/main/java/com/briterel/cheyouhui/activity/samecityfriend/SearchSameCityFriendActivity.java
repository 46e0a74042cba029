/*
 * Offers three ways to search within the area received from the caller: by name, by conditions and
 * by brand. The area extras ssp, sss and ssq arrive in the starting Intent and are forwarded on
 * each search tap. A white title bar carries the screen's title, and the back button finishes the
 * activity.
 */
package com.briterel.cheyouhui.activity.samecityfriend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.communicate.PinPaiSearchActivity;
import com.briterel.cheyouhui.base.BaseActivity;

public class SearchSameCityFriendActivity extends BaseActivity {
    @BindView(R.id.ll_search_pinpai)
    LinearLayout ll_search_pinpai;
    @BindView(R.id.ll_search_conditions)
    LinearLayout ll_search_conditions;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;

    private Intent intentto;
    /**
     * Read once in initView from the starting Intent; any of them may be null when the caller did
     * not set it.
     */
    private String ssp;
    private String sss;
    private String ssq;

    @Override
    public int getLayoutId() {
        return R.layout.activity_communicate_add;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        // Overrides the default title bar colour and text set up by the base class.
        mRlTitleBar.setBackgroundResource(R.color.white);
        mTvTitle.setText(getResources().getString(R.string.cityCarFriend));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    private void initView() {
        ssp = getIntent().getStringExtra("ssp");
        sss = getIntent().getStringExtra("sss");
        ssq = getIntent().getStringExtra("ssq");
    }

    private void initListener() {
        ll_search.setOnClickListener(this);
        ll_search_conditions.setOnClickListener(this);
        ll_search_pinpai.setOnClickListener(this);
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    public void onClick(View view) {
        // One Intent is reused. It starts as a copy of this screen's own, so every search path
        // carries the area extras ssp, sss and ssq.
        super.onClick(view);
        if (intentto == null) {
            intentto = new Intent(getIntent());
        }
        switch (view.getId()) {
            case R.id.ll_search:
                intentto.setClass(this, NameSearchSameCityFriendActivity.class);
                // Sets the three extras again from the fields, so the name search gets the values
                // read in initView even if the shared Intent was changed by an earlier tap.
                intentto.putExtra("ssp", ssp);
                intentto.putExtra("sss", sss);
                intentto.putExtra("ssq", ssq);
                startActivity(intentto);
                break;
            case R.id.ll_search_conditions:
                intentto.setClass(this, ConditionsSearchSameFriendActivity.class);
                startActivity(intentto);
                break;
            case R.id.ll_search_pinpai:
                intentto.setClass(this, PinPaiSearchActivity.class);
                startActivity(intentto);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the shared Intent so a later onClick would build a fresh copy.
        intentto = null;
    }
}
