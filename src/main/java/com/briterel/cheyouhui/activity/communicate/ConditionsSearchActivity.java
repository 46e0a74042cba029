/*
 * Collects optional search conditions (gender, age range, region and a toggle), then opens
 * SearchResultActivity with them as extras. Gender and age come from wheel pickers that are built
 * on first use and cached; their callbacks store the chosen index and show its text. The region
 * comes from the CityTreePickerUtil singleton, which reports back through selected(). The toggle
 * state is kept as a Boolean tag on iv_switch, and tapping tv_find reads all values, splits the
 * age label into bounds and packs everything into one reused Intent.
 */
package com.briterel.cheyouhui.activity.communicate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.callbacks.SelecteCityCallBack;
import com.briterel.cheyouhui.util.CityTreePickerUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 站内信--添加朋友--搜索好友--其它条件搜索
 */
public class ConditionsSearchActivity extends BaseActivity implements SelecteCityCallBack{

    private Intent intentto;

    /**
     * Index of the chosen entry in R.array.gender. It starts at 0, so the first entry is
     * preselected and sent if the picker is never opened.
     */
    private int parGender = 0;
    private String tv_agestr;
    private String[] agearray;
    /**
     * Index of the last chosen age entry, used only to reopen the picker at that entry; the search
     * itself reads the label in tv_age.
     */
    private int parAge = 0;
    /**
     * Region names and code descriptions, filled by selected(). They stay null, and are sent as
     * null extras, until a region is picked.
     */
    private String provinceStr;
    private String cityStr;
    private String areaStr;
    private String provincecodedesc;
    private String citycodedesc;
    private String areacodedesc;

    private List<String> options1Items;
    private OptionsPickerView pvOptions;

    private List<String> options1Itemsage;
    private OptionsPickerView pvOptionsage;

    @BindView(R.id.ll_gender)
    LinearLayout ll_gender;
    @BindView(R.id.tv_gender)
    TextView tv_gender;
    @BindView(R.id.ll_age)
    LinearLayout ll_age;
    @BindView(R.id.tv_age)
    TextView tv_age;
    @BindView(R.id.ll_city)
    LinearLayout ll_city;
    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.iv_switch)
    ImageView iv_switch;
    @BindView(R.id.tv_find)
    TextView tv_find;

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
        initView();
        initListener();
    }

    private void initView() {
        // Seeds the toggle tag so that onClick can unbox it as a Boolean; this must run before the
        // listeners can fire.
        iv_switch.setTag(false);
    }

    private void initListener() {
        ll_gender.setOnClickListener(this);
        ll_age.setOnClickListener(this);
        ll_city.setOnClickListener(this);
        iv_switch.setOnClickListener(this);
        tv_find.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_switch:
                // Flips the tag and the selected state together, so the image's selected look and
                // the value sent as car stay in step.
                if ((Boolean) iv_switch.getTag()) {
                    iv_switch.setTag(false);
                    iv_switch.setSelected(false);
                } else {
                    iv_switch.setTag(true);
                    iv_switch.setSelected(true);
                }
                break;
            case R.id.ll_gender:
                selectModels();
                break;
            case R.id.ll_age:
                selectAge();
                break;
            case R.id.ll_city:
                // Passes this activity both as the context and as the SelecteCityCallBack that
                // receives the chosen region.
                CityTreePickerUtil.getInstance().selectCity(this, this);
                break;
            case R.id.tv_find:
                if (intentto == null) {
                    intentto = new Intent();
                }
                intentto.setClass(this, SearchResultActivity.class);
                intentto.putExtra("pargender", parGender);
                tv_agestr = tv_age.getText().toString();
                if (tv_agestr.contains("-")) {
                    agearray = tv_agestr.split("-");
                    intentto.putExtra("parages", agearray[0]);
                    intentto.putExtra("paragee", agearray[1]);
                } else if (tv_agestr.contains(getResources().getString(R.string.toDown))) {
                    intentto.putExtra("parages", "");
                    intentto.putExtra("paragee", tv_agestr.replace(getResources().getString(R.string.toDown), ""));
                } else if (tv_agestr.contains(getResources().getString(R.string.toUp))) {
                    intentto.putExtra("parages", tv_agestr.replace(getResources().getString(R.string.toUp), ""));
                    intentto.putExtra("paragee", "");
                } else if (tv_agestr.contains(getResources().getString(R.string.noLimit))) {
                    intentto.putExtra("parages", "");
                    intentto.putExtra("paragee", "");
                }
                intentto.putExtra("provincecodedesc", provincecodedesc);
                intentto.putExtra("citycodedesc", citycodedesc);
                intentto.putExtra("areacodedesc", areacodedesc);

                intentto.putExtra("province", provinceStr);
                intentto.putExtra("city", cityStr);
                intentto.putExtra("area", areaStr);

                // car carries the toggle state read from the tag; type is the constant 1 from this
                // screen.
                intentto.putExtra("car", ((Boolean) iv_switch.getTag()).booleanValue());
                intentto.putExtra("type", 1);
                startActivity(intentto);
                break;
            default:
                break;
        }
    }

    /**
     * 性别
     */
    private void selectModels() {
        // The picker and its list are built once and then reused; later opens only reset the
        // selection to parGender before showing.
        if (pvOptions == null) {
            options1Items = Arrays.asList(getResources().getStringArray(R.array.gender));
            pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // options1 is the index into options1Items; only the first wheel level is
                    // used.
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
     * 年龄
     */
    private void selectAge() {
        if (pvOptionsage == null) {
            // Built on first use from R.array.ages, in the same way as the gender picker.
            options1Itemsage = Arrays.asList(getResources().getStringArray(R.array.ages));
            pvOptionsage = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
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
        // Arrays.asList returns a fixed-size list, so clear() throws UnsupportedOperationException
        // when the list has entries. The catch absorbs that, and the reference is dropped anyway.
        if (options1Items != null) {
            try {
                options1Items.clear();
            } catch (UnsupportedOperationException e) {
            }
            options1Items = null;
        }
        if (pvOptions != null) {
            pvOptions = null;
        }

        if (options1Itemsage != null) {
            try {
                options1Itemsage.clear();
            } catch (UnsupportedOperationException e) {
            }
            options1Itemsage = null;
        }
        if (pvOptionsage != null) {
            pvOptionsage = null;
        }
        // Called on the same singleton that selectCity uses in onClick.
        CityTreePickerUtil.getInstance().cleanClass();
    }

    @Override
    public void selected(int provinceint, String province, String provincecodedesc, int cityint, String city, String citycodedesc, int areaint, String area, String areacodedesc) {
        // The names are joined with no separator; for example, province A, city B and area C show
        // as ABC.
        tv_city.setText(province + city + area);

        this.provincecodedesc = provincecodedesc;
        this.citycodedesc = citycodedesc;
        this.areacodedesc = areacodedesc;

        this.provinceStr = province;
        this.cityStr = city;
        this.areaStr = area;
    }
}
