/*
 * Shows received red packets as a list with pull-to-refresh and load-more, whose first row is a
 * header holding an avatar, a name and an amount. onCreate runs initView, initData and
 * initListener in that order; initView builds the header, sets a one-column layout and attaches an
 * adapter over redPackageData.
 */
package com.briterel.cheyouhui.activity.redpackage;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.adapter.RedPackageReceiveRecordAdapter;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.bean.SquareFriendsBean;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.lfrecyclerview.LFRecyclerView;

import org.raphets.roundimageview.RoundImageView;

public class RedPackageReceiveRecordlActivity extends BaseActivity {
    /**
     * These three views live in the inflated header layout, not the activity layout, so initView
     * looks them up with findViewById on the header instead of binding them by annotation.
     */
    private RoundImageView ivHeadImg;
    private TextView tvName;
    private TextView tvMoney;
    @BindView(R.id.rv_redpackage)
    LFRecyclerView rvRedpackage;

    /**
     * Starts empty and is handed to the adapter in initView.
     */
    private List<SquareFriendsBean.RecordsBean> redPackageData = new ArrayList<>();
    private RedPackageReceiveRecordAdapter redPackageReceiveRecordAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_red_package_receive_recordl;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mRlTitleBar.setBackgroundColor(getResources()
                .getColor(R.color.colorRed));
        mTvTitle.setText("收到的红包");
        mTvTitle.setTextColor(getResources()
                .getColor(R.color.redpackage_open_text));
        mImgBack.setImageResource(R.drawable.icon_back_yellow);
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        View headerView =
                LayoutInflater.from(this)
                        .inflate(R.layout.activity_red_package_receive_record_head, null);
        ivHeadImg = headerView.findViewById(R.id.iv_head_img);
        tvName = headerView.findViewById(R.id.tv_name);
        tvMoney = headerView.findViewById(R.id.tv_money);
        //添加头布局
        rvRedpackage.setHeaderView(headerView);

        GridLayoutManager layoutManager = new
                GridLayoutManager(this, 1);
        rvRedpackage.setLayoutManager(layoutManager);
        rvRedpackage.setLoadMore(true);
        rvRedpackage.setRefresh(true);
        redPackageReceiveRecordAdapter = new
                RedPackageReceiveRecordAdapter(this, redPackageData);
        rvRedpackage.setAdapter(redPackageReceiveRecordAdapter);
    }

    private void initData() {
    }

    private void initListener() {
    }
}
