/*
 * Runs a multi-page club filter inside one activity: a single ListView is reused for the province,
 * city, district and brand pick lists, while pagelevel records which page is showing and
 * updataPage redraws it. Click and item-click handlers move between pages. Each list page keeps a
 * tentative pick (the fields ending in c) that becomes a committed pick only when the user
 * confirms with doSure, and doBack drops it. The region tree is fetched once with an auth-token
 * header, cached as raw JSON in default SharedPreferences and kept in memory, while brands are
 * kept only in memory. Confirming on the main page returns the province, city and district names,
 * the car-type tag and the brand id as extras, then finishes.
 */
package com.briterel.cheyouhui.activity.club;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.adapter.ClubSreeningAreaAdapter;
import com.briterel.cheyouhui.adapter.ClubSreeningBrankAdapter;
import com.briterel.cheyouhui.adapter.ClubSreeningCityAdapter;
import com.briterel.cheyouhui.adapter.ClubSreeningProvinceAdapter;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.CityTreeBean;
import com.briterel.cheyouhui.bean.CommunicatePinPaiBean;
import com.briterel.cheyouhui.bean.PublicBean;
import com.briterel.cheyouhui.constant.ConstantForInt;
import com.briterel.cheyouhui.constant.ConstantForString;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseSimpleListener;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One item-click handler serves all four list pages and dispatches on pagelevel.
 */
public class ClubScreeningActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_region)
    TextView tvRegion;
    @BindView(R.id.ll_region)
    LinearLayout llRegion;
    @BindView(R.id.tv_brand)
    TextView tvBrand;
    @BindView(R.id.ll_brand)
    LinearLayout llBrand;
    @BindView(R.id.btn_supercar)
    Button btnSupercar;
    @BindView(R.id.btn_locomotive)
    Button btnLocomotive;
    @BindView(R.id.btn_reset)
    Button btnReset;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.lv)
    ListView lv;


    /**
     * Each adapter is created the first time its page is shown and then reused; it wraps one of
     * the lists below, and those lists are refilled in place so the adapter always sees the
     * current data.
     */
    private ClubSreeningProvinceAdapter clubSreeningProvinceAdapter;
    private ClubSreeningCityAdapter clubSreeningCityAdapter;
    private ClubSreeningAreaAdapter clubSreeningAreaAdapter;
    private ClubSreeningBrankAdapter clubSreeningBrankAdapter;

    /**
     * provincelist holds the whole region tree; citylist and arealist are copied out of the chosen
     * province or city each time level 2 or 3 is drawn.
     */
    private List<CityTreeBean.ResultBean> provincelist;//实体类数据
    private List<CityTreeBean.ResultBean.SubAreasBeanX> citylist;
    private List<CityTreeBean.ResultBean.SubAreasBeanX.SubAreasBean> arealist;
    private List<CommunicatePinPaiBean.DataBean> branklist;


    /**
     * Levels 1 to 3 advance one step at a time through doSure and go back one step through doBack;
     * level 4 is reached from 0 and returns straight to 0.
     */
    private int pagelevel = 0;//0,1，2，3，4分别代表筛选页面，选择省页面，选择市页面，选择区县页面,选择品牌

    /**
     * Committed picks, read at level 0 to build the result. positioncity and positionarea index
     * the sub-area lists of the committed province and city.
     */
    private int positionprovince = -1;//记录选中的省
    private int positioncity = -1;//记录选中的市
    private int positionarea = -1;//记录选中的区县
    private int positionbrank = -1;//记录选中的品牌

    /**
     * Tentative picks on the list pages, set by onItemClick and cleared by doBack; they index
     * provincelist, citylist, arealist and branklist and are copied to the committed fields only
     * when doSure completes a region or brand choice.
     */
    private int positionprovincec = -1;//记录选择的省
    private int positioncityc = -1;//记录选中的市
    private int positionareac = -1;//记录选中的区县
    private int positionbrankc = -1;//记录选中的品牌
    private String label;
    private int jlbtype = 0;//记录选择的超跑，火车头标签，0，1，2分别代表无、机车头、超跑

    /**
     * Holds the province last confirmed at level 1, so a later confirmation of a different
     * province can drop the stale city pick; positioncitycIsselect does the same for city and
     * district.
     */
    private int positionprovincecIsselect = -1;//判断省是否有改变的标志，-1未改变
    private int positioncitycIsselect = -1;//判断市是否有改变的标志





    @Override
    public int getLayoutId() {
        return R.layout.activity_clubscreening;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    /**
     * The lists must exist before updataPage or any adapter touches them; at pagelevel 0 the first
     * draw only hides the list and the done button.
     */
    private void initView(){
        provincelist=new ArrayList<>();
        citylist=new ArrayList<>();
        arealist=new ArrayList<>();
        branklist=new ArrayList<>();
        updataPage();
    }

    private void initListener(){
        ivBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        llRegion.setOnClickListener(this);
        llBrand.setOnClickListener(this);
        btnSupercar.setOnClickListener(this);
        btnLocomotive.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        lv.setOnItemClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // The superclass sees every click before the dispatch below.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back://返回
                doBack();
                break;
            case R.id.tv_right://完成
                doSure();
                break;
            // Region and brand each load their data on first use and then open their page.
            case R.id.ll_region://地区列表显示
                getCityTreeList();
                break;
            case R.id.ll_brand://品牌列表显示
                loadPinPai();
                break;
            case R.id.btn_supercar://超跑
                changeLabel(btnSupercar, btnLocomotive);
                break;
            case R.id.btn_locomotive://机车头
                changeLabel(btnLocomotive, btnSupercar);
                break;
            case R.id.btn_reset://重置
                // Reset clears only the committed picks and the tag; tentative picks and the
                // selected flags inside the lists stay, so reopening a list still highlights the
                // last choice.
                positionprovince=-1;
                positioncity=-1;
                positionarea=-1;
                tvRegion.setText(getResources().getString(R.string.all));
                positionbrank=-1;
                tvBrand.setText(getResources().getString(R.string.all));
                btnSupercar.setSelected(false);
                btnLocomotive.setSelected(false);
                jlbtype=0;
                label=null;
                break;
            case R.id.btn_ok://确定
                doSure();
                break;

        }
    }

    /**
     * 根据当前页面的level显示页面然后更新当前页面
     */
    private void updataPage(){
        // Levels 2 and 3 do not touch visibility or the title; they rely on level 1 having shown
        // the list and set the region title.
        switch (pagelevel){
            case 0:
                lv.setVisibility(View.GONE);
                tvRight.setVisibility(View.GONE);
                tvTitle.setText(getResources().getString(R.string.chose));
                break;
            case 1:
                lv.setVisibility(View.VISIBLE);
                tvRight.setVisibility(View.VISIBLE);
                tvTitle.setText(getResources().getString(R.string.region));
                // With no provinces loaded the ListView keeps whatever adapter it already had.
                if(provincelist.size()>0) {
                    if(clubSreeningProvinceAdapter==null) {
                        clubSreeningProvinceAdapter = new ClubSreeningProvinceAdapter(this, provincelist);
                    }
                    lv.setAdapter(clubSreeningProvinceAdapter);
                    clubSreeningProvinceAdapter.notifyDataSetChanged();
                }
                break;
            case 2:
                // citylist is rebuilt from the tentative province each time, so one adapter serves
                // whichever province was chosen; positionprovincec is valid here because doSure
                // only advances after a province is picked, and going back from level 3 keeps it.
                if(provincelist.get(positionprovincec).getSubAreas().size()>0) {
                    if(clubSreeningCityAdapter==null){
                        clubSreeningCityAdapter = new ClubSreeningCityAdapter(this, citylist);
                    }
                    lv.setAdapter(clubSreeningCityAdapter);
                    citylist.clear();
                    citylist.addAll(provincelist.get(positionprovincec).getSubAreas());
                    clubSreeningCityAdapter.notifyDataSetChanged();
                }
                break;
            case 3:
                // Same pattern one level down: arealist is rebuilt from the city at positioncityc
                // inside the tentative province.
                if (provincelist.get(positionprovincec).getSubAreas().get(positioncityc).getSubAreas().size() > 0) {
                    if(clubSreeningAreaAdapter==null) {
                        clubSreeningAreaAdapter = new ClubSreeningAreaAdapter(this, arealist);
                    }
                    lv.setAdapter(clubSreeningAreaAdapter);
                    arealist.clear();
                    arealist.addAll(provincelist.get(positionprovincec).getSubAreas().get(positioncityc).getSubAreas());
                    clubSreeningAreaAdapter.notifyDataSetChanged();
                }
                break;
            case 4:
                lv.setVisibility(View.VISIBLE);
                tvRight.setVisibility(View.VISIBLE);
                tvTitle.setText(getResources().getString(R.string.brand));
                // The brand adapter is created even for an empty list, because loadPinPai only
                // reaches this page after filling branklist.
                if(clubSreeningBrankAdapter==null) {
                    clubSreeningBrankAdapter = new ClubSreeningBrankAdapter(this, branklist);
                }
                lv.setAdapter(clubSreeningBrankAdapter);
                clubSreeningBrankAdapter.notifyDataSetChanged();
                break;


        }
    }


    /**
     * 返回按钮 操作
     */
    private void doBack(){
        // Each list page clears its own tentative pick and that item's selected flag before
        // stepping back, so returning later starts with nothing highlighted on that page; on the
        // main page back closes the activity without setting a result.
        switch(pagelevel){
            case 1:
                if(positionprovincec!=-1){
                    provincelist.get(positionprovincec).setSelected(false);//解除选中状态
                    positionprovincec=-1;//初始化选中的省
                }
                pagelevel=pagelevel-1;
                updataPage();
                break;
            case 2:
                if(positioncityc!=-1){
                    citylist.get(positioncityc).setSelected(false);//解除选中状态
                    positioncityc=-1;
                }
                pagelevel=pagelevel-1;
                updataPage();
                break;
            case 3:
                if(positionareac!=-1){
                    arealist.get(positionareac).setSelected(false);//解除选中状态
                    positionareac=-1;
                }
                pagelevel=pagelevel-1;
                updataPage();
                break;
            case 4:
                if(positionbrankc!=-1){
                    branklist.get(positionbrankc).setSelected(false);//解除选中状态
                    positionbrankc=-1;
                }
                // The brand page is opened from the main page, so back returns straight to 0
                // rather than to level 3.
                pagelevel=0;
                updataPage();
                break;
            default:
                finish();
                break;

        }
    }

    /**
     * 结果选中操作
     */
    private void doSure() {
        Intent intent;

        switch (pagelevel) {
            case 1://省级地区有下级则进入市页面，否则直接确定
                //必须选择地区的状态
                if (positionprovincec != -1) {
                    if (provincelist.get(positionprovincec).getSubAreas() != null && provincelist.get(positionprovincec).getSubAreas().size() != 0) {
                        if(positionprovincecIsselect!=-1&&positionprovincecIsselect!=positionprovincec){//判断用户是否改变了地区，改变则先初始化市
                            // Example: the user commits province 3 and city 2, so positioncityc
                            // stays 2, then reopens the region list and confirms province 5. Since
                            // 3 differs from 5, city 2 of province 3 loses its flag and
                            // positioncityc becomes -1 before citylist is refilled with province
                            // 5's cities.
                            if(positioncityc!=-1){
                                citylist.get(positioncityc).setSelected(false);
                                positioncityc=-1;
                            }
                        }
                        pagelevel++;
                        updataPage();
                    } else {
                        // A province without sub-areas is committed alone, and city and district
                        // are cleared so the result never pairs it with an older city.
                        positionprovince=positionprovincec;
                        positioncity=-1;
                        positionarea=-1;
                        pagelevel=0;
                        updataPage();
                        tvRegion.setText(provincelist.get(positionprovince).getCodedesc());
                    }
                    // Recorded on both branches so the next confirmation can tell whether the
                    // province changed.
                    positionprovincecIsselect=positionprovincec;
                }
                else {
                    ToastUtil.showShortToast(this, getResources().getString(R.string.promptToChose));
                }

        break;
            case 2://市级地区有下级则进入区县页面，否则直接确定
                LogUtils.e("kkk","...cityselect:"+positioncity +"...positioncityc:"+positioncityc);

                if (positioncityc != -1) {
                    if (provincelist.get(positionprovincec).getSubAreas().get(positioncityc).getSubAreas() != null && provincelist.get(positionprovincec).getSubAreas().get(positioncityc).getSubAreas().size() != 0) {
                        if(positioncitycIsselect!=-1&&positioncitycIsselect!=positioncityc){//判断用户是否改变了地区，改变则先初始化区县
                            if(positionareac!=-1){
                                arealist.get(positionareac).setSelected(false);
                                positionareac=-1;
                            }
                        }
                        pagelevel++;
                        updataPage();
                } else {
                    // Committing a city also commits its province, which keeps the rule that a
                    // committed city implies a committed province; the level-0 lookups depend on
                    // it.
                    positionprovince = positionprovincec;
                    positioncity = positioncityc;
                    positionarea=-1;
                    pagelevel = 0;
                    updataPage();
                    // citylist now holds the committed province's cities, so positioncity indexes
                    // it directly.
                    tvRegion.setText(provincelist.get(positionprovince).getCodedesc() + " " + citylist.get(positioncity).getCodedesc());
                }
                positioncitycIsselect=positioncityc;

            } else {
                ToastUtil.showShortToast(this, getResources().getString(R.string.promptToChose));
            }
                break;
            case 3:
                if(positionareac!=-1){
                    // A district can only be confirmed on the last level, so all three tentative
                    // picks are committed together.
                    positionprovince=positionprovincec;
                    positioncity=positioncityc;
                    positionarea=positionareac;
                    pagelevel=0;
                    updataPage();
                    tvRegion.setText(provincelist.get(positionprovince).getCodedesc()+" "+citylist.get(positioncity).getCodedesc()+" "+arealist.get(positionarea).getCodedesc());
                }
                else{
                    ToastUtil.showShortToast(this, getResources().getString(R.string.promptToChose));
                }
                break;
            case 4:
                //必须选择品牌的状态
                if (positionbrankc != -1) {
                    // The tentative brand pick is kept after committing, so reopening the brand
                    // page shows it highlighted.
                    positionbrank=positionbrankc;
                    tvBrand.setText(branklist.get(positionbrank).getMc());
                    pagelevel=0;
                    updataPage();
                } else {
                    ToastUtil.showShortToast(this, getResources().getString(R.string.promptToChose));
                }
                break;
            case 0://筛选页点击完成，数据通知，退出
                // Reuses the launching intent, so any extras the caller put in travel back
                // together with these.
                intent = getIntent();
                // Missing levels are sent as empty strings, never omitted; a province with no
                // cities gives provincestr set and citystr and areastr empty.
                if (positionprovince != -1) {
                    intent.putExtra("provincestr",provincelist.get(positionprovince).getCodedesc());
                } else {
                    intent.putExtra("provincestr","");
                }
                if (positioncity != -1) {
                    // Safe lookups rely on the commit rule: positioncity is only set together with
                    // positionprovince, and positionarea only together with both.
                    intent.putExtra("citystr",provincelist.get(positionprovince).getSubAreas().get(positioncity).getCodedesc());
                } else {
                    intent.putExtra("citystr","");
                }
                if (positionarea != -1) {
                    intent.putExtra("areastr",provincelist.get(positionprovince).getSubAreas().get(positioncity).getSubAreas().get(positionarea).getCodedesc());
                } else {
                    intent.putExtra("areastr","");
                }
                intent.putExtra("jlbtype",jlbtype);
                if(positionbrank==-1){
                    intent.putExtra("ppids","");
                }
                else{
                    // ppids carries the id of the single committed brand, or an empty string when
                    // none is chosen.
                    intent.putExtra("ppids",branklist.get(positionbrank).getId());
                }

                // The result code 0 is the value of Activity.RESULT_CANCELED, so the caller
                // receives these extras under that code.
                setResult(0, intent);
                finish();
                break;
        }
    }
    /**
     * 获取省市区地区列表
     */
    public void getCityTreeList() {
        //集合为空时加载，否则直接从集合中取数
        if(provincelist==null || provincelist.size()==0){
            // The loading dialog is shown on both the network and the cache path; parseCityData
            // dismisses it on every outcome.
            dialogShow();
        // A cached copy of the region JSON skips the network call entirely.
        String json = PreferenceManager.getDefaultSharedPreferences(this).getString(ConstantForString.CITYTREEJSON, null);
        if(TextUtils.isEmpty(json)){
        Map<String,String> map = new HashMap<>();

        // The token goes in as a header described by a key/value pair in the map.
        map.put("key","x-auth-token");
        map.put("value", MyApplication.getInstance().getToken());

            HttpActionImpl.getInstance().get_Action_Headers_city(ClubScreeningActivity.this, URLAPI.getCityTreeList, map, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                parseCityData(result);
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                ToastUtil.showShortToast(ClubScreeningActivity.this, getResources().getString(R.string.display_no_data));
            }
        });
        }else {
            parseCityData(json);
        }
        }else {
            // Data already in memory opens the province page at once, keeping earlier tentative
            // picks.
            pagelevel=1;
            updataPage();
        }
    }

    /**
     * 解析地区集合
     * @param result
     */
    private void parseCityData(String result) {
        // A valid region reply is a bare JSON array; a reply starting with a brace is read as an
        // error object whose message is shown, and an empty reply counts as no data.
        if (TextUtils.isEmpty(result) || result.startsWith("{")) {
            if(result.startsWith("{")){
                PublicBean errorBean = JsonUtil.getInstance().jsonObj(result, PublicBean.class);
                dialogDismiss();
                if (errorBean!=null){
                    ToastUtil.showShortToast(ClubScreeningActivity.this,errorBean.getMessage());
                }else {
                    dialogDismiss();
                    ToastUtil.showShortToast(ClubScreeningActivity.this, getResources().getString(R.string.display_no_data));
                }
            }else {
                dialogDismiss();
                ToastUtil.showShortToast(ClubScreeningActivity.this, getResources().getString(R.string.display_no_data));

            }
            return;
        }
        // Wrapping the array under a result key lets it map onto CityTreeBean's result list: [a,b]
        // becomes {"result":[a,b]}.
        String wrapped = "{\"result\":" + result + "}";
        CityTreeBean cityTreeBean = JsonUtil.getInstance().jsonObj(wrapped, CityTreeBean.class);
        // A non-empty code field is treated as failure, as are a missing or empty list.
        if (cityTreeBean == null ||cityTreeBean.getResult()==null ||  cityTreeBean.getResult().size() <= 0 || !TextUtils.isEmpty(cityTreeBean.getCode())) {
            dialogDismiss();
            ToastUtil.showShortToast(ClubScreeningActivity.this, getResources().getString(R.string.display_no_data));
            return;
        }

        //数据保存在手机
        try{
        // The unwrapped array is stored, so cached data goes through the same wrapping on the next
        // call; a failed save is ignored and the in-memory list is still used.
        PreferenceManager.getDefaultSharedPreferences(ClubScreeningActivity.this).edit().putString(ConstantForString.CITYTREEJSON, result).commit();
        } catch (Exception e){}
        //解析后存到数据集合
        provincelist.clear();
        provincelist.addAll(cityTreeBean.getResult());
        pagelevel=1;
        // Tentative picks are reset because they indexed the previous list contents.
        positionprovincec=-1;
        positioncityc=-1;
        positionareac=-1;
        updataPage();
        dialogDismiss();

    }
    /**
     * 加载品牌列表
     */
    private void loadPinPai(){
        //集合为空时加载，否则直接从集合中取数
        if(branklist==null || branklist.size()==0){
            // Brands are fetched whenever this activity's list is empty; no disk cache is used.
            dialogShow();
            HttpActionImpl.getInstance().get_Action(ClubScreeningActivity.this, URLAPI.listAllpp, false, new ResponseSimpleListener() {
                @Override
                public void onSuccess(String result) {

                    CommunicatePinPaiBean communicatePinPaiBean = JsonUtil.getInstance().jsonObj(result, CommunicatePinPaiBean.class);
                    // A reply that cannot be parsed shows the no-data message, while a parsed but
                    // empty list shows the no-result message.
                    if (communicatePinPaiBean == null) {
                        dialogDismiss();
                        ToastUtil.showShortToast(ClubScreeningActivity.this, getResources().getString(R.string.display_no_data));
                        return;
                    }
                    if (communicatePinPaiBean.getData() == null || communicatePinPaiBean.getData().size() <= 0) {
                        dialogDismiss();
                        ToastUtil.showShortToast(ClubScreeningActivity.this, getResources().getString(R.string.noResult));
                        return;
                    }
                    branklist.clear();
                    branklist.addAll(communicatePinPaiBean.getData());
                    dialogDismiss();
                    pagelevel=4;
                    updataPage();
                }

                @Override
                public void onFailure(String strMsg) {
                    dialogDismiss();
                    // On network failure the message from the HTTP layer is shown as is.
                    ToastUtil.showShortToast(ClubScreeningActivity.this, strMsg);
                }
            });
        }else {
            pagelevel=4;
            updataPage();
        }
    }
    /**
     * Makes the two tag buttons a pair where at most one is selected and tapping the selected one
     * clears it. Example: with supercar selected, tapping locomotive selects it, sets jlbtype to
     * LOCOMOTIVE and deselects supercar; tapping locomotive again leaves both off and jlbtype 0.
     */
    private void changeLabel(Button btncurrent, Button btn_other) {
        if (btncurrent.isSelected()) {
            btncurrent.setSelected(false);
            label = null;
            jlbtype=0;

        } else {
            btncurrent.setSelected(true);
            // label keeps the visible button text, while jlbtype is the value sent back in the
            // result.
            label = btncurrent.getText().toString();
            if(btncurrent==btnSupercar){
                jlbtype=ConstantForInt.SUPERCAR;
            }else {
                jlbtype=ConstantForInt.LOCOMOTIVE;
            }

        }
        if (btn_other.isSelected()) {
            btn_other.setSelected(false);
        }
    }

    /**
     * System back follows the same page stack as the on-screen back arrow instead of closing the
     * activity at once.
     */
    @Override
    public void onBackPressed() {
        doBack();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Single-choice selection: the previous tentative item loses its flag, the tapped one
        // gains it and the adapter redraws; tapping the same item again keeps it selected. Level 0
        // has no visible list, so it needs no case.
        switch (pagelevel) {
            case 1:
                if (position!=positionprovincec&&positionprovincec!=-1) {
                    provincelist.get(positionprovincec).setSelected(false);
                }
                provincelist.get(position).setSelected(true);
                 positionprovincec=position;
                // The adapter exists here because the page was drawn by updataPage, which creates
                // it whenever the list has items to tap.
                clubSreeningProvinceAdapter.notifyDataSetChanged();
                break;
            case 2:
                if (position!=positioncityc&&positioncityc!=-1) {
                    citylist.get(positioncityc).setSelected(false);
                }
                citylist.get(position).setSelected(true);
                positioncityc=position;
                clubSreeningCityAdapter.notifyDataSetChanged();
                break;
            case 3:
                if (position!=positionareac&&positionareac!=-1) {
                    arealist.get(positionareac).setSelected(false);
                }
                arealist.get(position).setSelected(true);
                positionareac=position;
                clubSreeningAreaAdapter.notifyDataSetChanged();
                break;
            case 4:
                if(position!=positionbrankc&&positionbrankc!=-1){
                    branklist.get(positionbrankc).setSelected(false);
                }
                branklist.get(position).setSelected(true);
                positionbrankc=position;
                clubSreeningBrankAdapter.notifyDataSetChanged();
                break;
        }
    }
}
