/*
 * Serves as a menu screen for adding a friend. It shows a white title bar with the add-buddy title
 * and sends taps on three layouts to other search screens. After super.onCreate, the activity
 * registers itself as the click listener on all three, and onClick picks the target screen by view
 * id. A single Intent is created on the first tap, reused for later taps, and dropped in
 * onDestroy.
 */
package com.briterel.cheyouhui.activity.communicate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.base.BaseActivity;

/**
 * 站内信--添加朋友
 */
public class AddFriendActivity extends BaseActivity {

    /**
     * Reused across taps. setClass replaces the target screen, but extras already added stay on
     * the intent, so once a search tap has run, the searchUser flag also goes with later routes.
     */
    private Intent intentto;

    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.ll_search_conditions)
    LinearLayout ll_search_conditions;
    @BindView(R.id.ll_search_pinpai)
    LinearLayout ll_search_pinpai;

    @Override
    public int getLayoutId() {
        return R.layout.activity_communicate_add;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mRlTitleBar.setBackgroundResource(R.color.white);
        mTvTitle.setText(getResources().getString(R.string.addBuddy));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the @BindView fields to be filled by the time super.onCreate returns, or these
        // listener calls would reach null views.
        initListener();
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
    public void onClick(View v) {
        super.onClick(v);
        if (intentto == null) {
            intentto = new Intent();
        }
        switch (v.getId()) {
            case R.id.ll_search:
                intentto.setClass(this, SearchUserOrFriendActivity.class);
                intentto.putExtra("searchUser", true);
                startActivity(intentto);
                break;
            case R.id.ll_search_conditions:
                intentto.setClass(this, ConditionsSearchActivity.class);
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
        intentto = null;
    }
}
