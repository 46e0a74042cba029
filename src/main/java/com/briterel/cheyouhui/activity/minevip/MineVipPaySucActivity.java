/*
 * Shows the confirmation screen after a VIP purchase. onCreate reads the "vipType" intent extra
 * into a sentence saying how many months were bought. It then attaches one shared click listener
 * to two text links. Each link opens another screen and closes this one.
 */
package com.briterel.cheyouhui.activity.minevip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.club.CreatClubActivity;
import com.briterel.cheyouhui.activity.mine.MineOrdersListActivity;
import com.briterel.cheyouhui.base.BaseActivity;

public class MineVipPaySucActivity extends BaseActivity {

    @BindView(R.id.tv_buy_info)
    TextView tvBuyInfo;
    @BindView(R.id.tv_create_club)
    TextView tvCreateClub;
    @BindView(R.id.tv_buy_records)
    TextView tvBuyRecords;
    /**
     * The "" default is replaced in initView by the extra. If the extra is missing, getStringExtra
     * returns null and the sentence reads "null" months.
     */
    private String vipType = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_vip_pay_suc;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("购买成功");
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
        initListener();
    }

    private void initView() {
        vipType = getIntent().getStringExtra("vipType");
        // Example: an extra of "12" shows the text with 12 in the month slot.
        tvBuyInfo.setText("您成功购买" + vipType + "个月的vip会员");
    }

    private void initListener() {
        tvCreateClub.setOnClickListener(listener);
        tvBuyRecords.setOnClickListener(listener);
    }

    /**
     * One listener serves both links and picks the target by view id. Each branch calls finish()
     * after startActivity, so pressing back on the new screen does not return to this success
     * page.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.tv_create_club:
                    startActivity(new Intent(MineVipPaySucActivity.this, CreatClubActivity.class));
                    finish();
                    break;
                case R.id.tv_buy_records:
                    startActivity(new Intent(MineVipPaySucActivity.this, MineOrdersListActivity.class));
                    finish();
                    break;
            }
        }
    };
}
