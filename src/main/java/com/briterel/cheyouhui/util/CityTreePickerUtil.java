/*
 * Loads a province, city and district tree and shows it in a three-column OptionsPickerView,
 * reporting the chosen names and codes to a SelecteCityCallBack. selectCity takes the JSON from
 * memory, then from default SharedPreferences, then from the server. startThread parses it on a
 * worker thread, fills three index-aligned option lists and posts a result code to MyHandler,
 * which shows the picker or a toast on the thread that created it. A lazily created singleton
 * keeps the context, callback and lists between calls, and cleanClass drops all of it, including
 * the singleton, so the next getInstance starts fresh.
 */
package com.briterel.cheyouhui.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.CityTreeBean;
import com.briterel.cheyouhui.callbacks.SelecteCityCallBack;
import com.briterel.cheyouhui.constant.ConstantForString;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseSimpleListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityTreePickerUtil {
    /**
     * Province list; initJsonData fills options2Items and options3Items so that index i in each
     * belongs to province i, and options3Items[i][c] belongs to city c of that province.
     */
    private List<CityTreeBean.ResultBean> options1Items;
    private List<List<CityTreeBean.ResultBean.SubAreasBeanX>> options2Items = new ArrayList<>();
    private List<List<List<CityTreeBean.ResultBean.SubAreasBeanX.SubAreasBean>>> options3Items = new ArrayList<>();
    private OptionsPickerView pvOptionscity;
    private SelecteCityCallBack selecteCityCallBack;
    private Context mcontext;
    private Thread threadData;
    private String cityTreeJson;
    private MyHandler myHandler;
    /**
     * Created lazily in getInstance without synchronization; cleanClass sets it back to null.
     */
    private static CityTreePickerUtil instance = null;

    private CityTreePickerUtil() {

    }

    public static CityTreePickerUtil getInstance() {
        if (instance == null) {
            instance = new CityTreePickerUtil();
        }
        return instance;
    }

    /**
     * Appends exactly one entry per province to options2Items and options3Items, keeping their
     * indexes aligned with options1Items. The caller sets options1Items first and holds the
     * instance lock.
     */
    private void initJsonData() {
        for (int i = 0; i < options1Items.size(); i++) {
            // A province with null or empty cities gets one blank city and one blank district so
            // every picker column has an entry. For example, a province with no cities adds
            // [blank] to options2Items and [[blank]] to options3Items.
            if (options1Items.get(i).getSubAreas()==null||options1Items.get(i).getSubAreas().size()==0){
                List<CityTreeBean.ResultBean.SubAreasBeanX> SubAreasBeanXlist = new ArrayList<>();
                CityTreeBean.ResultBean.SubAreasBeanX subAreasBeanX = new CityTreeBean.ResultBean.SubAreasBeanX();
                subAreasBeanX.setCodedesc("");
                SubAreasBeanXlist.add(subAreasBeanX);
                options2Items.add(SubAreasBeanXlist);
                List<CityTreeBean.ResultBean.SubAreasBeanX.SubAreasBean> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                CityTreeBean.ResultBean.SubAreasBeanX.SubAreasBean subAreasBean = new CityTreeBean.ResultBean.SubAreasBeanX.SubAreasBean();
                subAreasBean.setCodedesc("");
                City_AreaList.add(subAreasBean);
                List<List<CityTreeBean.ResultBean.SubAreasBeanX.SubAreasBean>> Province_AreaList = new ArrayList<>();//该省的所有地区列表矩阵
                Province_AreaList.add(City_AreaList);
                options3Items.add(Province_AreaList);
            }else{
                options2Items.add(options1Items.get(i).getSubAreas());
                List<List<CityTreeBean.ResultBean.SubAreasBeanX.SubAreasBean>> Province_AreaList = new ArrayList<>();//该省的所有地区列表矩阵
                for (int c = 0; c < options1Items.get(i).getSubAreas().size(); c++) {//遍历该省份的所有城市
                    // A city without districts likewise gets a one-item blank district list, so
                    // options3Items[i][c] exists for every city c.
                    if (options1Items.get(i).getSubAreas().get(c).getSubAreas()==null||options1Items.get(i).getSubAreas().get(c).getSubAreas().size()==0){
                        List<CityTreeBean.ResultBean.SubAreasBeanX.SubAreasBean> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                        com.briterel.cheyouhui.bean.CityTreeBean.ResultBean.SubAreasBeanX.SubAreasBean subAreasBean = new CityTreeBean.ResultBean.SubAreasBeanX.SubAreasBean();
                        subAreasBean.setCodedesc("");
                        City_AreaList.add(subAreasBean);
                        Province_AreaList.add(City_AreaList);
                    }else{
                        Province_AreaList.add(options1Items.get(i).getSubAreas().get(c).getSubAreas());
                    }
                }
                options3Items.add(Province_AreaList);
            }
        }
    }

    /**
     * 选择城市
     *
     * @param selecteCityCallBack 返回选择结果的对象
     */
    public void selectCity(Context mcontext, SelecteCityCallBack selecteCityCallBack) {
        // The picker is built against a context, so a different context forces MyHandler to build
        // a new one.
        if (this.mcontext != mcontext) {
            pvOptionscity = null;
        }
        this.mcontext = mcontext;
        showDialog();
        this.selecteCityCallBack = selecteCityCallBack;
        // MyHandler binds to the looper of the thread that first calls selectCity, so that thread
        // must have a looper, such as the main thread, and all results are delivered there.
        if (myHandler == null) {
            myHandler = new MyHandler();
        }
        // Load order: the in-memory JSON first, then the cached JSON under CITYTREEJSON, and only
        // then a network request, which starts parsing itself on success.
        if (TextUtils.isEmpty(cityTreeJson)) {
            cityTreeJson = PreferenceManager.getDefaultSharedPreferences(mcontext).getString(ConstantForString.CITYTREEJSON, null);
            if (TextUtils.isEmpty(cityTreeJson)) {
                pvOptionscity = null;
                getCityTreeList(true, mcontext);
            } else {
                startThread();
            }
        } else {
            startThread();
        }
    }

    /**
     * 请求城市联动列表
     */
    public void getCityTreeList(final boolean showpicker, final Context mcontext) {

        //----------封装请求头------//
        Map<String, String> map = new HashMap<>();
        // The header is described as a pair: the header name under "key" and the current login
        // token under "value".
        map.put("key", "x-auth-token");
        map.put("value", MyApplication.getInstance().getToken());
        //----------end 封装请求头------//

        HttpActionImpl.getInstance().get_Action_Headers_city(mcontext, URLAPI.getCityTreeList, map, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    // With showpicker, the response replaces the memory copy and is parsed at
                    // once, and startThread caches it if valid. Without showpicker, the response
                    // is only cached, and only when it does not start with "{", because a body
                    // starting with "{" is handled as a message reply (code 2) rather than as the
                    // tree.
                    if (showpicker) {
                        cityTreeJson = result;
                        startThread();
                    } else {
                        if (!TextUtils.isEmpty(result) && !result.startsWith("{")) {
                            PreferenceManager.getDefaultSharedPreferences(mcontext).edit().putString(ConstantForString.CITYTREEJSON, result).commit();
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(String strMsg) {
                try {
                    // Only a picker request closes the loading dialog and shows a toast; a
                    // background prefetch fails silently.
                    if (showpicker) {
                        dismissDialog();
                        ToastUtil.showShortToast(mcontext, mcontext.getResources().getString(R.string.display_no_data));
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * The handler and JSON are copied into finals so a later cleanClass or new request does not
     * change what this run uses. After cleanClass the handler is null and no thread starts.
     */
    private void startThread() {
        if (threadData != null) {
            threadData = null;
        }
        final MyHandler handler = myHandler;
        final String json = cityTreeJson;
        if (handler == null) {
            return;
        }
        threadData = new Thread(new Runnable() {
            @Override
            public void run() {
                // A body not starting with "{" is taken as the bare province array and wrapped so
                // it parses into CityTreeBean; for example, "[{...}]" becomes {"result":[{...}]}.
                if (TextUtils.isEmpty(json) || !json.startsWith("{")) {
                    JsonUtil.getInstance();
                    CityTreeBean cityTreeBean = JsonUtil.jsonObj("{\"result\":" + json + "}", CityTreeBean.class);
                    // The tree is accepted only when its result list is non-empty and its code is
                    // empty. It is then cached so the next selectCity skips the network.
                    if (cityTreeBean != null && cityTreeBean.getResult() != null && cityTreeBean.getResult().size() > 0 && TextUtils.isEmpty(cityTreeBean.getCode())) {
                        try {
                            PreferenceManager.getDefaultSharedPreferences(mcontext).edit().putString(ConstantForString.CITYTREEJSON, json).commit();
                        } catch (Exception e) {
                            return;
                        }
                        // Locks on the instance, as cleanClass does, so the lists are not cleared
                        // mid-build; null lists mean cleanClass already ran, and the run ends
                        // without posting.
                        synchronized (CityTreePickerUtil.this) {
                            if (options2Items == null || options3Items == null) {
                                return;
                            }
                            options1Items = cityTreeBean.getResult();
                            initJsonData();
                        }
                        // Message codes: 0 means the tree is ready, 1 means an unusable tree, and
                        // 2 means an object reply that may carry a message.
                        handler.sendEmptyMessage(0);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        });
        threadData.start();
    }

    /**
     * Afterwards this object's lists are null and it cannot load again, so callers must use
     * getInstance to get a new one.
     */
    public synchronized void cleanClass() {
        if (mcontext != null) {
            dismissDialog();
        }
        pvOptionscity = null;
        if (options1Items != null) {
            options1Items.clear();
            options1Items = null;
        }
        if (options2Items != null) {
            options2Items.clear();
            options2Items = null;
        }
        if (options3Items != null) {
            options3Items.clear();
            options3Items = null;
        }
        cityTreeJson = null;
        if (myHandler != null) {
            if (threadData != null) {
                myHandler.removeCallbacks(threadData);
                threadData = null;
            }
            myHandler = null;
        }
        selecteCityCallBack = null;
        mcontext = null;
        instance = null;
    }

    /**
     * Only a BaseActivity context gets the loading dialog; any other context, or a failure in the
     * call, is ignored.
     */
    private void showDialog() {
        try {
            ((BaseActivity) mcontext).dialogShowBackListener();
        } catch (Exception e) {
        }
    }

    private void dismissDialog() {
        try {
            ((BaseActivity) mcontext).dialogDismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Runs on the looper that created it and reads mcontext, the callback and the lists from the
     * outer instance when each message arrives.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case 0:
                        dismissDialog();
                        // The picker is built once per context and reused. setPicker receives the
                        // three aligned lists, so the picked positions index straight into them.
                        if (pvOptionscity == null) {
                            pvOptionscity = new OptionsPickerView.Builder(mcontext, new OptionsPickerView.OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                    // Passes position, name and code for each level; for a blank
                                    // placeholder the name is "".
                                    selecteCityCallBack.selected(options1, options1Items.get(options1).getCodedesc(), options1Items.get(options1).getCode(), option2, options2Items.get(options1).get(option2).getCodedesc(), options2Items.get(options1).get(option2).getCode(), options3, options3Items.get(options1).get(option2).get(options3).getCodedesc(), options3Items.get(options1).get(option2).get(options3).getCode());
                                }
                            }).build();
                            pvOptionscity.setPicker(options1Items, options2Items, options3Items);
                        }
                        pvOptionscity.show();
                        break;
                    case 1:
                        // Clearing the memory copy makes the next selectCity read again from
                        // preferences or the server.
                        cityTreeJson = null;
                        dismissDialog();
                        ToastUtil.showShortToast(mcontext, mcontext.getResources().getString(R.string.display_no_data));
                        break;
                    case 2:
                        JsonUtil.getInstance();
                        // Reads the field rather than the copy the worker checked, and parses it
                        // as a whole object. The server's message is shown if present, otherwise
                        // the generic no-data text.
                        CityTreeBean cityTreeBean = JsonUtil.jsonObj(cityTreeJson, CityTreeBean.class);
                        cityTreeJson = null;
                        if (cityTreeBean == null || TextUtils.isEmpty(cityTreeBean.getMessage())) {
                            dismissDialog();
                            ToastUtil.showShortToast(mcontext, mcontext.getResources().getString(R.string.display_no_data));
                        } else {
                            dismissDialog();
                            ToastUtil.showShortToast(mcontext, cityTreeBean.getMessage());
                        }
                        break;
                }
            } catch (Exception e) {
            }
        }
    }
}
