/*
 * Collects a gender, an age range and a vehicle toggle through pickers and a switch, then opens
 * SearchSameFriendResultActivity with them as extras. Tapping a row builds its OptionsPickerView
 * on the first tap and reopens it at the last chosen index. The pick callback writes both that
 * index field and the row's label. The find tap reads the age back from the label text rather than
 * from the index, so the label is the state the search depends on. The city row is hidden, and the
 * area codes delivered through selected() are stored in fields.
 */
package com.briterel.cheyouhui.activity.samecityfriend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.communicate.SearchResultActivity;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.callbacks.SelecteCityCallBack;
import com.briterel.cheyouhui.util.CityTreePickerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 功能: 条件搜索页面
 */
public class ConditionsSearchSameFriendActivity extends BaseActivity implements SelecteCityCallBack {
    @BindView(R.id.ll_gender)
    LinearLayout ll_gender;//性别
    @BindView(R.id.tv_gender)
    TextView tv_gender;//性别
    @BindView(R.id.ll_age)
    LinearLayout ll_age;//年龄
    @BindView(R.id.tv_age)
    TextView tv_age;//年龄
    @BindView(R.id.ll_city)
    LinearLayout ll_city;//城市  现在是隐藏的
    @BindView(R.id.bottomdivier)
    View bottomdivier;//城市 底部分割线
    @BindView(R.id.iv_switch)
    ImageView iv_switch;//车辆开关
    @BindView(R.id.tv_find)
    TextView tv_find;//查找

    /**
     * Label lists for the two pickers, filled from the gender and ages string arrays on first
     * open; the pick callbacks index into them.
     */
    private List<String> options1Items;
    private List<String> options1Itemsage;
    private OptionsPickerView pvOptions;
    private OptionsPickerView pvOptionsage;
    /**
     * Last picked indexes, starting at 0 so each picker first opens on its first entry; parGender
     * is sent as is, while parAge only restores the picker position.
     */
    private int parGender = 0;
    private int parAge = 0;
    private String tv_agestr;
    private Intent intentto;
    /**
     * Start and end age split from a label of the form "a-b".
     */
    private String[] agearray;
    /**
     * Code descriptions received through selected(), overwritten on each city pick.
     */
    private String provincecodedesc, citycodedesc, areacodedesc;

    @Override
    public int getLayoutId() {
        return R.layout.activity_conditionssearch;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText(R.string.conditionalSearch0);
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

        // initView must run before initListener so the switch already carries its Boolean tag when
        // a click arrives; onClick unboxes that tag and would fail on a null one.
        initView();
        initListener();
    }


    /**
     * 初始化视图
     */
    private void initView() {
        ll_city.setVisibility(View.GONE);
        bottomdivier.setVisibility(View.GONE);

        // The tag, not isSelected(), holds the vehicle flag that onClick toggles and the search
        // sends as "car".
        iv_switch.setTag(false);
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        ll_gender.setOnClickListener(this);
        ll_age.setOnClickListener(this);
        iv_switch.setOnClickListener(this);
        tv_find.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_switch:
                // Flips the tag and the selected state together, so the drawn state and the sent
                // flag stay in step.
                if ((boolean) iv_switch.getTag()) {
                    iv_switch.setTag(false);
                    iv_switch.setSelected(false);
                } else {
                    iv_switch.setTag(true);
                    iv_switch.setSelected(true);
                }
                break;
            case R.id.ll_age:
                selectAge();

                break;
            case R.id.ll_gender:
                selectModels();
                break;
            case R.id.tv_find:
                // One Intent is reused across taps. Each search overwrites the extras it puts; the
                // area extras come along from this screen's own Intent.
                if (intentto == null) {
                    intentto = new Intent(getIntent());
                }
                intentto.setClass(ConditionsSearchSameFriendActivity.this, SearchSameFriendResultActivity.class);
                intentto.putExtra("pargender", parGender);//性别
                tv_agestr = tv_age.getText().toString();
                if (tv_agestr.contains("-")) {
                    agearray = tv_agestr.split("-");
                    intentto.putExtra("parages", agearray[0]);//开始年龄
                    intentto.putExtra("paragee", agearray[1]);//结束年龄
                } else {
                    if (tv_agestr.contains(getResources().getString(R.string.toDown))) {
                        intentto.putExtra("parages", "");
                        intentto.putExtra("paragee", tv_agestr.replace(getResources().getString(R.string.toDown), ""));
                    } else {
                        if (tv_agestr.contains(getResources().getString(R.string.toUp))) {
                            intentto.putExtra("parages", tv_agestr.replace(getResources().getString(R.string.toUp), ""));
                            intentto.putExtra("paragee", "");
                        } else {
                            if (tv_agestr.contains(getResources().getString(R.string.noLimit))) {
                                intentto.putExtra("parages", "");//无限制 
                                intentto.putExtra("paragee", "");//无限制
                            }
                        }
                    }
                }
                // Type 1 marks a condition search; the name search screen sends 0 to the same
                // result screen.
                intentto.putExtra("car", (boolean) iv_switch.getTag());
                intentto.putExtra("type", 1);
                startActivity(intentto);
                break;
        }
    }

    /**
     * 选择性别
     */
    private void selectModels() {
        // Built once per activity; later taps reuse the picker and only move it back to the last
        // pick.
        if (pvOptions == null) {
            options1Items = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.gender)));
            pvOptions = new OptionsPickerView.Builder(ConditionsSearchSameFriendActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // options1 indexes options1Items, so the stored index and the label always
                    // describe the same entry.
                    parGender = options1;
                    tv_gender.setText(options1Items.get(options1).toString());
                }
            }).build();

            pvOptions.setPicker(options1Items);
        }
        pvOptions.setSelectOptions(parGender);
        pvOptions.show();


    }

    /**
     * 选择年龄
     */
    private void selectAge() {
        if (pvOptionsage == null) {
            // Unlike gender, only the label text of the age pick reaches the search; parAge just
            // restores the wheel position.
            options1Itemsage = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.ages)));
            pvOptionsage = new OptionsPickerView.Builder(ConditionsSearchSameFriendActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    parAge = options1;
                    tv_age.setText(options1Itemsage.get(options1).toString());
                }
            }).build();

            pvOptionsage.setPicker(options1Itemsage);
        }
        pvOptionsage.setSelectOptions(parAge);
        pvOptionsage.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the lists and pickers and asks the city picker helper to clean up; any exception
        // here is swallowed so teardown still completes.
        try {
            if (options1Items != null) {
                options1Items.clear();
                options1Items = null;
            }

            if (pvOptions != null) {
                pvOptions = null;
            }
            if (options1Itemsage != null) {
                options1Itemsage.clear();
                options1Itemsage = null;
            }

            if (pvOptionsage != null) {
                pvOptionsage = null;
            }
            CityTreePickerUtil.getInstance().cleanClass();
        } catch (Exception e) {

        }

    }

    /**
     * City picker callback: stores the three code descriptions and ignores the ids and names.
     */
    @Override
    public void selected(int mIdProvince, String mProvince, String provincecodedesc, int mIdCity, String mCity, String citycodedesc, int mIdArea, String mArea, String areacodedesc) {
        this.provincecodedesc = provincecodedesc;
        this.citycodedesc = citycodedesc;
        this.areacodedesc = areacodedesc;
    }
}
