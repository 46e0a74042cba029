/*
 * Second step of creating a club: it collects a name, an introduction, a brand, up to three
 * labels, a province/city/district and an optional location fix, then posts them as JSON together
 * with the extras handed over by the previous step. The brand and label pickers report back
 * through onActivityResult, the city picker through selected(), and the location helper through
 * callBack(). Each of these fills fields that creatClub later validates and sends. A label
 * forwarded in the "label" extra stays pinned as the first grid entry, while bqid holds only ids
 * returned by the label picker.
 */
package com.briterel.cheyouhui.activity.club;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.communicate.PinPaiSearchActivity;
import com.briterel.cheyouhui.adapter.ClubSelectLabelAdapter;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.ClubLabelsBean;
import com.briterel.cheyouhui.bean.PublicBean;
import com.briterel.cheyouhui.constant.AppConfig;
import com.briterel.cheyouhui.callbacks.SelecteCityCallBack;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.helper.LocationHelper;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.CityTreePickerUtil;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.SomeUtil;
import com.briterel.cheyouhui.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建俱乐部2
 */

public class CreatClubTwoActivity extends BaseActivity implements ClubSelectLabelAdapter.DoActionInterface, View.OnTouchListener, SelecteCityCallBack, LocationHelper.LocationCallBack {

    @BindView(R.id.tv_serialnumber)
    TextView tvSerialnumber;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_brand)
    TextView tvBrand;
    @BindView(R.id.ll_brand)
    LinearLayout llBrand;
    @BindView(R.id.tv_labelhint)
    TextView tvLabelhint;
    @BindView(R.id.ll_label)
    LinearLayout llLabel;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.ll_area)
    LinearLayout llArea;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_locationstr)
    TextView tvLocationstr;
    @BindView(R.id.et_introduce)
    EditText etIntroduce;
    @BindView(R.id.btn_nextstep)
    Button btnNextstep;
    @BindView(R.id.rv_labels)
    RecyclerView rvLabels;
    @BindView(R.id.ll_label2)
    LinearLayout llLabel2;

    /**
     * Shared by the brand and label launches; setClass swaps the target, but extras put by an
     * earlier launch stay on this Intent.
     */
    private Intent intentto;
    /**
     * Brand id from the brand picker result; creatClub refuses to submit while it is empty.
     */
    private String brankid;
    /**
     * Comma-joined ids of the labels last returned by the label picker, or "" when the picker
     * returned none; the forwarded label is never part of it.
     */
    private String bqid;//标签ID
    /**
     * Name of a label forwarded through the intent; when non-empty it occupies index 0 of
     * selectlabel and lowers the picker limit to 2.
     */
    private String label;//标签名称
    /**
     * Province, city and district codes from the city picker; creatClub only blocks submission
     * when all three are empty.
     */
    private String provincecodedesc;
    private String citycodedesc;
    private String areacodedesc;
    /**
     * Stored as "lat,lng", e.g. lat 31.2 and lng 121.5 give "31.2,121.5"; it is sent only once a
     * fix has been received.
     */
    private String dw;//定位坐标

    /**
     * Backing list of the adapter, shared by reference, so every clear/add below must be followed
     * by notifyDataSetChanged to redraw the grid.
     */
    private List<ClubLabelsBean.DataBean> selectlabel;//主页显示的标签
    private ClubSelectLabelAdapter clubSelectLabelAdapter;
    private LocationHelper locationHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_creatclubtwo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mRlTitleBar.setBackgroundResource(R.color.white);
        mTvTitle.setText(getResources().getString(R.string.creatClub));
    }

    private void initView() {

        selectlabel = new ArrayList<>();
        label = getIntent().getStringExtra("label");
        // The forwarded label is built with only its name set, so it shows as a chip but
        // contributes no id to bqid.
        if (TextUtils.isEmpty(label)) {//没有标签
            tvLabelhint.setVisibility(View.VISIBLE);
        } else {//有标签
            tvLabelhint.setVisibility(View.GONE);
            ClubLabelsBean.DataBean dataBean = new ClubLabelsBean.DataBean();
            dataBean.setBqmc(label);
            selectlabel.add(dataBean);
        }

        // Three labels per row, matching the three-label maximum.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvLabels.setLayoutManager(gridLayoutManager);
        clubSelectLabelAdapter = new ClubSelectLabelAdapter(this, selectlabel);
        clubSelectLabelAdapter.setDoActionInterface(this);
        rvLabels.setAdapter(clubSelectLabelAdapter);

        // Registering this activity as the callback routes fixes to callBack(); in this class
        // start() is only called from the tv_location click.
        locationHelper = LocationHelper.getInstance();
        locationHelper.setCallBack(this);

    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    private void initListener() {
        llBrand.setOnClickListener(this);
        llLabel.setOnClickListener(this);
        llArea.setOnClickListener(this);
        tvLocation.setOnClickListener(this);
        btnNextstep.setOnClickListener(this);
        // Tapping the label grid opens the label picker (see onTouch).
        rvLabels.setOnTouchListener(this);
        llLabel2.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_brand://品牌
                // Request code 0 for the brand picker; onActivityResult branches on the result
                // code instead.
                if (intentto == null) intentto = new Intent();
                intentto.setClass(this, PinPaiSearchActivity.class);//品牌
                intentto.putExtra("fromtag", 1);
                startActivityForResult(intentto, 0);
                break;
            case R.id.ll_label:
            case R.id.ll_label2:
            case R.id.tv_labelhint://点击选择标签
                toLabel();
                break;
            case R.id.ll_area:
                // The chosen area arrives through selected(), since this activity implements the
                // picker callback.
                CityTreePickerUtil.getInstance().selectCity(this, this);
                break;
            case R.id.tv_location://重新定位
                locationHelper.start();
                break;
            case R.id.btn_nextstep://创建俱乐部
                creatClub();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, so the brand screen must return 0 and the label screen 1; a null
        // Intent (e.g. the user backed out) changes nothing.
        if (data != null) {
            switch (resultCode) {
                case 0://品牌回调
                    tvBrand.setText(data.getStringExtra("brankname"));
                    brankid = data.getStringExtra("brankid");
                    break;
                case 1://标签返回
                    List<ClubLabelsBean.DataBean> resullist = (List<ClubLabelsBean.DataBean>) data.getSerializableExtra("resultarray");
                    if (resullist != null && resullist.size() > 0) {
                        // A visible hint means the grid is empty (no forwarded label and nothing
                        // picked yet), so the result simply fills it.
                        if (tvLabelhint.getVisibility() == View.VISIBLE) {//没有标签 不用移除
                            tvLabelhint.setVisibility(View.GONE);
                            selectlabel.clear();
                            selectlabel.addAll(resullist);
                            clubSelectLabelAdapter.notifyDataSetChanged();
                        } else {//有标签 切换数量
                            // Earlier picks are replaced, keeping the forwarded label at index 0;
                            // e.g. [fwd, A, B] with result [C] becomes [fwd, C].
                            if (TextUtils.isEmpty(label)) {
                                selectlabel.clear();
                            } else {
                                while (selectlabel.size() > 1) {
                                    selectlabel.remove(1);
                                }
                            }
                            selectlabel.addAll(resullist);
                            clubSelectLabelAdapter.notifyDataSetChanged();
                        }

                        // Rebuilt from scratch on each return; ids 5 and 9 give "5,9".
                        bqid = "";
                        for (ClubLabelsBean.DataBean dataBean : resullist) {
                            if (SomeUtil.isBlank(bqid)) {
                                bqid = dataBean.getId();
                            } else {
                                bqid = bqid + "," + dataBean.getId();
                            }
                        }
                        LogUtils.e("kkk", "...bqid返回:" + bqid);
                    } else {
                        // An empty result clears earlier picks; the hint returns only when no
                        // forwarded label remains to show.
                        if (tvLabelhint.getVisibility() == View.GONE) {//有标签时重新选择
                            if (TextUtils.isEmpty(label)) {//没有转发过来的标签 直接清除
                                tvLabelhint.setVisibility(View.VISIBLE);
                                selectlabel.clear();
                                clubSelectLabelAdapter.notifyDataSetChanged();
                            } else {//有从外面转发进来的标签 则应该留一个标签
                                while (selectlabel.size() > 1) {
                                    selectlabel.remove(1);
                                }
                                clubSelectLabelAdapter.notifyDataSetChanged();
                            }
                        }
                        bqid = "";
                    }
                    break;
            }
        }
    }

    @Override
    public void doItemAction() {//列表点击
        toLabel();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Reacting only to ACTION_UP opens the picker once per tap; returning false leaves the
        // touch for the RecyclerView.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            toLabel();
        }
        return false;
    }

    /**
     * 选择标签
     */
    private void toLabel() {
        if (intentto == null) intentto = new Intent();
        intentto.setClass(this, CreatClubLabelActivity.class);
        // With a forwarded label taking one slot, allowing 2 here keeps the total at three.
        if (TextUtils.isEmpty(label)) {//没有从主页传来的
            intentto.putExtra("maxselectcount", 3);//最多只能选中三个
        } else {//从主页传来的
            intentto.putExtra("maxselectcount", 2);//最多只能选中两个
        }
        startActivityForResult(intentto, 1);
    }

    @Override
    public void selected(int provinceint, String province, String provincecodedesc, int cityint, String city, String citycodedesc, int areaint, String area, String areacodedesc) {
        tvArea.setText(province + city + area);
        this.provincecodedesc = provincecodedesc;
        this.citycodedesc = citycodedesc;
        this.areacodedesc = areacodedesc;
    }

    /**
     * 创建俱乐部
     */
    private void creatClub() {
        // The name, introduction, brand and picked labels are required; a forwarded label alone
        // does not pass, because bqid then stays empty.
        if (!TextUtils.isEmpty(etName.getText().toString())
                && !TextUtils.isEmpty(etIntroduce.getText().toString())
                && !TextUtils.isEmpty(brankid)
                && !TextUtils.isEmpty(bqid)
                && !TextUtils.isEmpty(bqid.substring(bqid.length() - 1))) {

            // Passes if any one of the area codes is set.
            if (TextUtils.isEmpty(provincecodedesc) && TextUtils.isEmpty(citycodedesc) && TextUtils.isEmpty(areacodedesc)) {
                ToastUtil.showShortToast(this, getResources().getString(R.string.creatClubFillLocation));
                return;
            }

            dialogShow();
            // The header is given as a key/value pair: name x-auth-token, value the current token.
            Map<String, String> mapheader = new HashMap<>();
            mapheader.put("key", "x-auth-token");
            mapheader.put("value", MyApplication.getInstance().getToken());
            Map<String, Object> mappar = new HashMap<>();
            // The five extras from the previous step are nested under jlbtx, so Gson serialises
            // them as an inner JSON object.
            Map<String, String> mappartx = new HashMap<>();
            mappartx.put("dx", getIntent().getStringExtra("dx"));
            mappartx.put("gs", getIntent().getStringExtra("gs"));
            mappartx.put("ljm", getIntent().getStringExtra("ljm"));
            mappartx.put("tpdz", getIntent().getStringExtra("tpdz"));
            mappartx.put("sx", getIntent().getStringExtra("sx"));

            mappar.put("jlbtx", mappartx);
            mappar.put("ppid", brankid);
            mappar.put("jlbmc", etName.getText().toString());
            mappar.put("bqid", bqid);
            mappar.put("ssp", provincecodedesc);
            mappar.put("sss", citycodedesc);
            mappar.put("ssq", areacodedesc);
            if (!TextUtils.isEmpty(dw)) {
                mappar.put("dw", dw);
            }
            mappar.put("jlbjs", etIntroduce.getText().toString());

            // Defaults to 0 when the extra is absent, and 0 means the field is left out; otherwise
            // it is sent as a string, e.g. 2 becomes "2".
            int jlbtype = getIntent().getIntExtra("jlbtype", 0);//俱乐部类型
            LogUtils.e("kkk", "...jlbtype:" + jlbtype);
            if (jlbtype != 0) {
                mappar.put("jlbtype", "" + jlbtype);
            }

            LogUtils.e("kkk", "...创建俱乐部:" + new Gson().toJson(mappar));
            HttpActionImpl.getInstance().do_post_token(this, URLAPI.cjJlb, mapheader, new Gson().toJson(mappar), false, new ResponseLoginListener() {
                @Override
                public void onSuccess(String result) {
                    JsonUtil.getInstance();
                    PublicBean publicBean = JsonUtil.jsonObj(result, PublicBean.class);
                    if (publicBean != null && publicBean.isSuccess()) {
                        dialogDismiss();
                        ToastUtil.showShortToast(CreatClubTwoActivity.this, getResources().getString(R.string.creatClubSuccess));
                        // Raises the refresh flag and also finishes the first step, so the user
                        // lands back before the whole creation flow.
                        AppConfig.isClubAndMeRefresh = true;
                        MyApplication.getInstance().finishActivity(CreatClubActivity.class);
                        finish();
                        return;
                    } else {
                        // Every non-success path dismisses the dialog before showing a toast, so
                        // the progress dialog never stays up.
                        dialogDismiss();
                        ToastUtil.showShortToast(CreatClubTwoActivity.this, getResources().getString(R.string.display_no_action));
                    }
                }

                @Override
                public void onLogin(String result) {
                    dialogDismiss();
                    ToastUtil.showShortToast(CreatClubTwoActivity.this, result);
                }

                @Override
                public void onFailure(String strMsg) {
                    dialogDismiss();
                    ToastUtil.showShortToast(CreatClubTwoActivity.this, strMsg);
                }
            });

        } else {
            ToastUtil.showShortToast(this, getResources().getString(R.string.promptFillInAll));
        }
    }

    @Override
    public void callBack(String addr, String streetnumber, double lat, double lng, String province, String city, String district, String street) {
        LogUtils.e("kkk", "...定位:addr.:" + addr + "...lat:" + lat + "...lng:" + lng);
        // The fix counts as failed only when province, city and district are all empty; otherwise
        // the address replaces the relocate button and dw is stored for submission.
        if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city) && TextUtils.isEmpty(district)) {
            ToastUtil.showShortToast(this, getResources().getString(R.string.location_failure));
        } else {
            tvLocation.setVisibility(View.GONE);
            tvLocationstr.setVisibility(View.VISIBLE);
            tvLocationstr.setText(addr);
            dw = lat + "," + lng;
        }
    }
}
