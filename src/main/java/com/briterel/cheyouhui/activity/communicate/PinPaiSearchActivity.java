/*
 * Loads every brand in one request and shows them in a sorted list with floating section titles
 * and a side index bar. What a tap does depends on the launching intent. With type 1 it opens the
 * model list and passes the brand and model back to the caller. Otherwise the fromtag extra
 * chooses between opening a results screen and returning the brand to the caller. The adapter, the
 * section decoration and the index bar all share the single mSourceDatas list.
 */
package com.briterel.cheyouhui.activity.communicate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.minecar.MineCarModelsListActivity;
import com.briterel.cheyouhui.activity.samecityfriend.SearchSameFriendResultActivity;
import com.briterel.cheyouhui.adapter.CommunicatePinPaiAdapter;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.bean.CommunicatePinPaiBean;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseSimpleListener;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.ToastUtil;
import com.briterel.cheyouhui.view.IndexNewBar;

import java.util.ArrayList;
import java.util.List;

public class PinPaiSearchActivity extends BaseActivity implements CommunicatePinPaiAdapter.MasonryItemOnClickListener {

    @BindView(R.id.rv_recommend)
    RecyclerView rv_recommend;
    @BindView(R.id.fl_content)
    FrameLayout fl_content;

    private DividerItemDecoration dividerItemDecoration;
    private LinearLayoutManager mManager;
    private List<CommunicatePinPaiBean.DataBean> mSourceDatas;
    private SuspensionDecoration mDecoration;
    private IndexNewBar indexbar;
    private CommunicatePinPaiAdapter communicateAdapter;
    private Intent intentto;
    /**
     * Read from the intent in initIntent; 1 selects the brand-then-model picking flow, and any
     * other value selects the fromtag branch.
     */
    private int type = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pinpaisearch;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        // type 1 gets the brand-selection title, and every other value uses searchByBrand0.
        if (type == 1) {
            mTvTitle.setText("品牌选择");
        } else {
            mTvTitle.setText(R.string.searchByBrand0);
        }
        mRlTitleBar.setBackgroundResource(R.color.white);
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent();
        initView();
        loadPinPai();
    }

    private void initIntent() {
        type = getIntent().getIntExtra("type", 0);
    }

    private void initView() {

        // This list object is handed to the adapter, the decoration and the index bar, so it is
        // refilled with clear and addAll rather than replaced.
        mSourceDatas = new ArrayList<>();
        mManager = new LinearLayoutManager(this);
        rv_recommend.setLayoutManager(mManager);
        //RecyclerView
        communicateAdapter = new CommunicatePinPaiAdapter(mSourceDatas, this, this);
        rv_recommend.setAdapter(communicateAdapter);

        //如果add两个，那么按照先后顺序，依次渲染。
        mDecoration = new SuspensionDecoration(this, mSourceDatas).setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics()))
                .setColorTitleBg(0xFFEFEFEF).setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()))
                .setColorTitleFont(getResources().getColor(R.color.textBlack3)).setHeaderViewCount(communicateAdapter.getItemCount());
        // Added after the section decoration, so the row dividers are drawn on top of the section
        // titles.
        dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);

        rv_recommend.addItemDecoration(mDecoration);//显示头部
        rv_recommend.addItemDecoration(dividerItemDecoration);//显示内容行间分隔线

    }

    private void loadPinPai() {
        dialogShowBackListener();
        //获取品牌接口
        HttpActionImpl.getInstance().get_Action(this, URLAPI.listAllpp, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {

                JsonUtil.getInstance();
                // A reply that cannot be parsed shows the no-data toast, and an empty brand list
                // shows the server message. On success the dialog is closed later, in
                // addNavigation.
                CommunicatePinPaiBean communicatePinPaiBean = JsonUtil.jsonObj(result, CommunicatePinPaiBean.class);
                if (communicatePinPaiBean == null) {
                    dialogDismiss();
                    ToastUtil.showShortToast(PinPaiSearchActivity.this, PinPaiSearchActivity.this.getResources().getString(R.string.display_no_data));
                } else {
                    if (communicatePinPaiBean.getData() != null && communicatePinPaiBean.getData().size() > 0) {
                        addNavigation(communicatePinPaiBean.getData());
                    } else {
                        dialogDismiss();
                        ToastUtil.showShortToast(PinPaiSearchActivity.this, "" + communicatePinPaiBean.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                ToastUtil.showShortToast(PinPaiSearchActivity.this, strMsg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the references to the list helpers and empties the shared list when the screen is
        // destroyed.
        communicateAdapter = null;
        mDecoration = null;
        dividerItemDecoration = null;
        mManager = null;
        if (mSourceDatas != null) {
            mSourceDatas.clear();
            mSourceDatas = null;
        }

    }

    @Override
    public void masonryOnItemClick(View view, int postion) {
        // Opens the model list for the tapped brand, and its reply comes back to onActivityResult
        // with request code 1006.
        if (type == 1) {
            if (intentto == null) {
                intentto = new Intent();
            }
            intentto.setClass(this, MineCarModelsListActivity.class);
            intentto.putExtra("brand_id", mSourceDatas.get(postion).getId());
            intentto.putExtra("brand_name", mSourceDatas.get(postion).getMc());
            startActivityForResult(intentto, 1006);
        } else {

            // fromtag 0 opens a results screen, 1 returns the brand to the caller, and any other
            // value does nothing.
            int type=getIntent().getIntExtra("fromtag", 0);
            switch (type){
                case 0:

                    // Opened from the same-city search (area extras present), the results stay in
                    // that area.
                    if (intentto == null) {
                        // Copying the incoming intent carries the caller's extras over to the
                        // results screen. The intent is built only once, so later taps reuse it
                        // and overwrite pinpaikey.
                        intentto = new Intent(getIntent());
                    }
                    // The presence of the "sss" extra picks the same-city results screen; without
                    // it, SearchResultActivity opens.
                    intentto.setClass(PinPaiSearchActivity.this, getIntent().hasExtra("sss") ? SearchSameFriendResultActivity.class : SearchResultActivity.class);
                    intentto.putExtra("pinpaikey", mSourceDatas.get(postion).getId());
                    intentto.putExtra("type", 2);
                    startActivity(intentto);

                    break;

                case 1:
                    // Puts brankid and brankname into the caller's own intent, returns it as the
                    // result and closes this screen.
                    intentto = getIntent();
                    intentto.putExtra("brankid", mSourceDatas.get(postion).getId());
                    intentto.putExtra("brankname", mSourceDatas.get(postion).getMc());
                    setResult(0, intentto);
                    finish();

                    break;
            }




        }


    }

    @Override
    public void masonryOnLongItemClick(View view, int postion) {

    }

    private void addNavigation(List<CommunicatePinPaiBean.DataBean> dataBeans) {
        // 这里给RecyclerView添加一个IndexBar
        if (indexbar == null) {
            // Built on the first load. Later loads remove the same instance and add it back, so
            // fl_content never holds two index bars.
            indexbar = new IndexNewBar(this);
            // Converts 30 dp to pixels; at a density of 2 the bar is 60 px wide.
            int IndexBarWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(IndexBarWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            indexbar.setLayoutParams(params);
            indexbar.setTextSize(getResources().getDimension(R.dimen.textSizeBig));
            indexbar.setmPressedShowTextView(null)//设置HintTextView
                    .setNeedRealIndex(true)//设置需要真实的索引
                    .setmLayoutManager(mManager)//设置RecyclerView的LayoutManager
                    .setHeaderViewCount(communicateAdapter.getItemCount());
        } else {
            fl_content.removeView(indexbar);
        }

        mSourceDatas.clear();
        mSourceDatas.addAll(dataBeans);

        // Sorting in place before the notify call keeps the adapter rows, the index letters and
        // the decoration titles in the same order.
        indexbar.getDataHelper().sortSourceDatas(mSourceDatas);
        communicateAdapter.notifyDataSetChanged();
        indexbar.setmSourceDatas(mSourceDatas)//设置数据
                .invalidate();

        mDecoration.setmDatas(mSourceDatas);

        fl_content.addView(indexbar);

        dialogDismiss();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When data is null, for example after going back from the model list, nothing is
        // forwarded and this screen stays open.
        if (data != null) {
            switch (requestCode) {
                case 1006:
                    // Passes the brand and model extras chosen in the model list on to this
                    // screen's caller, then closes.
                    Intent intent = getIntent();
                    intent.putExtra("brand_id", data.getStringExtra("brand_id"));
                    intent.putExtra("brand_name", data.getStringExtra("brand_name"));
                    intent.putExtra("model_id", data.getStringExtra("model_id"));
                    intent.putExtra("model_name", data.getStringExtra("model_name"));

                    setResult(0, intent);
                    finish();
                    break;

            }
        }
    }
}
