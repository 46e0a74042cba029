/*
 * Shows a membership center: the user's avatar and name, a status line with either the membership
 * expiry or a benefits message, and a one-column list of membership price plans fetched from the
 * server. onCreate runs view setup, then data loading, then listener wiring. The adapter built
 * during setup shares the mineVipData list, which the price request fills and which item taps read
 * back by position. Tapping a plan opens the payment screen with that plan's values, and the
 * underlined agreement text opens a browser screen. On each resume, a shared AppConfig flag
 * decides whether the status line is rebuilt.
 */
package com.briterel.cheyouhui.activity.minevip;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.browser.BrowserActivity;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.adapter.MineVipAdapter;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.MineVipBean;
import com.briterel.cheyouhui.constant.AppConfig;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.helper.LoginHelper;
import com.briterel.cheyouhui.helper.imageloader.GlideImageLoader;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseSimpleListener;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.SomeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :会员中心
 */

public class MineVipActivity extends BaseActivity {


    @BindView(R.id.root_view)
    LinearLayout rootView;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_vip_tips)
    TextView tvVipTips;
    @BindView(R.id.rv_vip_price)
    RecyclerView rvVipPrice;
    @BindView(R.id.tv_agree)
    TextView tvAgree;
    @BindView(R.id.ll_vip_content)
    LinearLayout llVipContent;
    @BindView(R.id.iv_read)
    ImageView ivRead;

    private String TAG = "mineVipActivity";

    private MineVipAdapter mineVipAdapter;
    /**
     * The adapter is handed this list when it is built, so a new price response clears and refills
     * this same list and then notifies the adapter, rather than assigning a new list.
     */
    private List<MineVipBean.DataBean> mineVipData = new ArrayList<>();

    /**
     * Refreshed from MyApplication on every updateVipBuyInfo call, so it reflects the state at the
     * last refresh.
     */
    private boolean isVip = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_vip;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("会员中心");
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initView creates mineVipAdapter, and initListener calls a method on it,
        // so initListener must run after initView.
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        //添加下划线
        tvAgree.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //设置布局manager
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        // A grid with a span count of 1 lays the price plans out as a single vertical column.
        rvVipPrice.setLayoutManager(layoutManager);
        mineVipAdapter = new MineVipAdapter(this, mineVipData);
        rvVipPrice.setAdapter(mineVipAdapter);
        //更新会员购买信息
        updateVipBuyInfo();

    }

    private void updateVipBuyInfo() {
        // Membership state is read fresh here, so a refresh triggered from onResume picks up any
        // change made on another screen.
        isVip = MyApplication.getInstance().getIsMembers();
        if (isVip) {
            String vipTimeStr = "您购买的会员到期时间：" + MyApplication.getInstance().getVipTime() + "，购买会员可尊享会员特权";
            SpannableString spannableStr = new SpannableString(vipTimeStr);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.textBlack1));
            // The prefix "您购买的会员到期时间：" is 11 characters long. Characters 11 through 21 are
            // therefore the first 11 characters of the expiry time, and only those are colored
            // textBlack1.
            spannableStr.setSpan(colorSpan, 11, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvVipTips.setText(spannableStr);
        } else {
            tvVipTips.setText("开通会员尊享小喇叭个数、俱乐部人数、好友数量不限等特权");
        }
    }

    /**
     * 加载数据
     */
    private void initData() {
        loadVipPrice();//加载会员价格
        loadVipInfo();//加载会员头像和名字
        adjustIsLogin();//判断是否登陆了
    }

    /**
     * 判断是否登陆了
     */
    private void adjustIsLogin() {
        String token = MyApplication.getInstance().getToken();
        // When no valid token is present, the login page opens and this screen finishes. The price
        // request started earlier in initData is already in flight by then.
        if (SomeUtil.isBlank(token)) {
            //到登陆页面
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    /**
     * 加载会员头像和名称
     */
    private void loadVipInfo() {
        // The avatar falls back to the default when user info is absent or the avatar is empty;
        // the name is blank only when user info is absent.
        if (LoginHelper.getUserInfo() == null || SomeUtil.isStrNull(LoginHelper.getUserInfo().getHytx())) {
            tvName.setText(LoginHelper.getUserInfo() == null ? "" : LoginHelper.getUserInfo().getHync());
            ivHead.setImageResource(R.mipmap.ic_default_head);
        } else {
            //用户名称
            tvName.setText(LoginHelper.getUserInfo().getHync());
            //会员头像
            GlideImageLoader.getInstance().displayImage(this, LoginHelper.getUserInfo().getHytx(), ivHead, false, 1, 1);
        }
    }

    /**
     * 加载会员价格
     */
    private void loadVipPrice() {
        // The loading dialog opens before the request, and both onSuccess and onFailure dismiss
        // it.
        dialogShow();
        HttpActionImpl.getInstance().get_Action(this, URLAPI.mine_vip_center, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(TAG, "...请求成功");
                dialogDismiss();
                MineVipBean mineVipBean = JsonUtil.getInstance().jsonObj(result, MineVipBean.class);
                // A missing or empty data list leaves the current plans and adapter untouched, so
                // an empty response does not wipe out a list that is already shown.
                if (mineVipBean.getData() != null && mineVipBean.getData().size() > 0) {
                    mineVipData.clear();
                    mineVipData.addAll(mineVipBean.getData());
                    mineVipAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage("请求失败");
            }
        });
    }

    private void initListener() {
        // Wires the item callback into the adapter built in initView. The agreement text click
        // goes through the shared listener below.
        mineVipAdapter.setDoActionInterface(mineVipAdapterListener);
        tvAgree.setOnClickListener(listener);
    }

    MineVipAdapter.DoActionInterface mineVipAdapterListener = new MineVipAdapter.DoActionInterface() {
        @Override
        public void doItemAction(int item) {
            Intent intent = new Intent(MineVipActivity.this, MineVipPayActivity.class);
            // The item value is used directly as an index into mineVipData, so it must match an
            // adapter position. The tapped plan's Xj, Yj, Zkl and Hylx values are passed under the
            // keys nowPrice, originPrice, discount and time.
            intent.putExtra("nowPrice", mineVipData.get(item).getXj());
            intent.putExtra("originPrice", mineVipData.get(item).getYj());
            intent.putExtra("discount", mineVipData.get(item).getZkl());
            intent.putExtra("time", mineVipData.get(item).getHylx());
            startActivity(intent);
        }
    };
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the agreement view is registered with this listener, so only one case is
            // handled and clicks on other views are ignored.
            switch (v.getId()) {
                case R.id.tv_agree://用户协议
                    Intent intent = new Intent(MineVipActivity.this, BrowserActivity.class);
                    intent.putExtra("title", "用户协议");
                    intent.putExtra("url", URLAPI.mine_agree);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        //判断是否需要刷新数据
        if (AppConfig.isVipCenterRefresh) {
            // The flag is cleared before the refresh, so later resumes skip the rebuild until
            // something sets the flag again. Only the status line is rebuilt here; the price list
            // and the user info are not reloaded.
            AppConfig.isVipCenterRefresh = false;
            updateVipBuyInfo();
        }
    }
}
