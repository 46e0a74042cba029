/*
 * Shows the models for one brand in a single-column list and returns the tapped one to the caller.
 * mInit reads brand_id and brand_name from the intent and binds an adapter to the list field.
 * mLoad fetches the models once, with brand_id as the id query parameter, and refills that same
 * list. doItemAction answers a tap by returning the brand and model id and name through setResult,
 * and an empty or failed fetch shows the llEmpty panel.
 */
package com.briterel.cheyouhui.activity.minecar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.adapter.MineCarModelsRecyclerAdapter;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.bean.MineCarModelBean;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseSimpleListener;
import com.briterel.cheyouhui.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.lfrecyclerview.LFRecyclerView;

public class MineCarModelsListActivity extends BaseActivity implements MineCarModelsRecyclerAdapter.DoActionInterface {

    @BindView(R.id.rlv)
    LFRecyclerView rlv;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    /**
     * brand_id and brand_name come from the intent and are returned unchanged in the result.
     */
    private String brand_id = "";
    private String brand_name = "";
    private String model_id = "";
    private String model_name = "";
    private MineCarModelsRecyclerAdapter carModelsRecyclerAdapter;
    private MineCarModelBean mineCarModelBean;
    /**
     * Shared with the adapter, so it is refilled in place and never replaced; the positions passed
     * to doItemAction index into it.
     */
    private List<MineCarModelBean.DataBean> list;

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_list;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("车型选择");
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInit();
        mLoad();
        mListener();
    }

    private void mInit() {
        brand_id = getIntent().getStringExtra("brand_id");
        brand_name = getIntent().getStringExtra("brand_name");
        // A GridLayoutManager with one span lays the items out as a plain vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        rlv.setLayoutManager(layoutManager);
        rlv.setLoadMore(false);
        rlv.setRefresh(true);

        list = new ArrayList<>();
        carModelsRecyclerAdapter = new MineCarModelsRecyclerAdapter(MineCarModelsListActivity.this, list);
        carModelsRecyclerAdapter.setDoActionInterface(this);
        rlv.setAdapter(carModelsRecyclerAdapter);
    }

    private void mLoad() {
        dialogShow();
        // The request URL is mine_comm_listAllxh + "?id=" + brand_id; for example, brand_id "12"
        // appends "?id=12".
        HttpActionImpl.getInstance().get_Action_notoken(this, URLAPI.mine_comm_listAllxh + "?id=" + brand_id, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                MineCarModelsListActivity.this.dialogDismiss();
                rlv.stopRefresh(true);
                rlv.stopLoadMore();
                mineCarModelBean = JsonUtil.getInstance().jsonObj(result, MineCarModelBean.class);
                List<MineCarModelBean.DataBean> mList = mineCarModelBean.getData();
                // A null or empty data list is replaced by an empty one so that addAll below
                // always receives a list, and the empty panel is shown.
                if (mList == null || mList.size() == 0) {
                    mList = new ArrayList<>();
                    rlv.setLoadMore(false);
                    llEmpty.setVisibility(View.VISIBLE);
                } else {
                    rlv.setLoadMore(true);
                    llEmpty.setVisibility(View.GONE);
                }
                // Calling clear and then addAll keeps the adapter's list reference valid before
                // notifyDataSetChanged redraws.
                list.clear();
                list.addAll(mList);
                carModelsRecyclerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String strMsg) {
                MineCarModelsListActivity.this.dialogDismiss();
                MineCarModelsListActivity.this.displayMessage(strMsg);
                // On failure the server message is shown and refresh stops as unsuccessful; the
                // list keeps its previous items while the empty panel is shown.
                rlv.stopRefresh(false);
                rlv.stopLoadMore();
                rlv.setLoadMore(false);
                llEmpty.setVisibility(View.VISIBLE);
            }
        });
    }

    private void mListener() {
    }

    @Override
    public void doItemAction(int position) {
        // position must be a valid index into list; the chosen model's getId and getMc become
        // model_id and model_name.
        model_id = list.get(position).getId();
        model_name = list.get(position).getMc();
        // The launching intent is reused as the result, so the caller finds the values under the
        // keys brand_id, brand_name, model_id and model_name.
        Intent i = getIntent();
        i.putExtra("brand_id", brand_id);
        i.putExtra("brand_name", brand_name);
        i.putExtra("model_id", model_id);
        i.putExtra("model_name", model_name);
        MineCarModelsListActivity.this.setResult(0, i);
        MineCarModelsListActivity.this.finish();
    }
}
