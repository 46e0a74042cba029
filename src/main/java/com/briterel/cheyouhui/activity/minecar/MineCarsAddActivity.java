/*
 * Runs the screen that adds a new car to the user's list or, when started with isFrom set to 1,
 * loads and edits an existing one by car_id. onCreate reads the extras, builds the photo grid and
 * year picker, fetches the existing record in edit mode, then wires the row listeners. Each row
 * opens a child screen or popup whose answer comes back through onActivityResult or doChoseAction
 * and is kept in string fields. Picked photos are compressed and uploaded one by one into two
 * index-aligned lists, and doApply validates the fields in a fixed order before posting them as
 * JSON with the login token header.
 */
package com.briterel.cheyouhui.activity.minecar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.communicate.PinPaiSearchActivity;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.adapter.ImagePhotosAdapter;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.MineCarInfoBean;
import com.briterel.cheyouhui.bean.UpLoadImageBean;
import com.briterel.cheyouhui.constant.AppConfig;
import com.briterel.cheyouhui.constant.ConstantForInt;
import com.briterel.cheyouhui.constant.DataCenter;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.helper.AppInfoHelper;
import com.briterel.cheyouhui.helper.FullyLinearLayoutManager;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.http.httpinterface.ResponseProgressListener;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.SomeUtil;
import com.briterel.cheyouhui.view.ImagePopupWindow;
import com.briterel.cheyouhui.view.SelectCarShiftPopupWindow;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 我的车辆——新增车辆
 */
public class MineCarsAddActivity extends BaseActivity implements ImagePhotosAdapter.OnRecyclerViewItemClickListener, SelectCarShiftPopupWindow.DoActionInterface {

    /**
     * Root layout, also used as the anchor view for the gearbox popup and the image preview popup.
     */
    @BindView(R.id.ll_all)
    LinearLayout llAll;
    //车辆图片列表
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    //车辆品牌
    @BindView(R.id.ll_car_brand)
    LinearLayout llCarBrand;
    /**
     * Shows brand and model joined by a space, filled from the server record or from the brand
     * search result.
     */
    @BindView(R.id.tv_car_brand)
    TextView tvCarBrand;
    //车辆颜色
    @BindView(R.id.ll_car_color)
    LinearLayout llCarColor;
    @BindView(R.id.tv_car_color)
    TextView tvCarColor;
    //车辆排量
    @BindView(R.id.ll_car_level)
    LinearLayout llCarLevel;
    @BindView(R.id.tv_car_level)
    TextView tvCarLevel;
    //车辆换挡
    @BindView(R.id.ll_car_shift)
    LinearLayout llCarShift;
    @BindView(R.id.tv_car_shift)
    TextView tvCarShift;
    //车辆购车时间
    @BindView(R.id.ll_car_time)
    LinearLayout llCarTime;
    @BindView(R.id.tv_car_time)
    TextView tvCarTime;
    //车辆检查
    @BindView(R.id.ll_car_check)
    LinearLayout llCarCheck;
    //提交
    @BindView(R.id.btn_apply)
    Button btnApply;

    /**
     * Request code for the multi-image picker; results for it are recognised in onActivityResult
     * only when the picker's own result code is returned.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    /**
     * Position value that onItemClick treats as the add tile rather than an existing photo.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    private ImagePopupWindow imagePopupWindow;
    /**
     * Images chosen in the last picker round; its size is the count that index must reach before
     * the upload dialog is closed.
     */
    private List<ImageItem> picsResult;
    private ImagePhotosAdapter photoAdapter;
    private Intent intentselect;
    /**
     * Two parallel lists kept at the same indexes: imgList holds display URLs for the adapter,
     * imgUpLoadList holds the addresses sent on submit; only imgUpLoadList is created here,
     * imgList is created in mInit.
     */
    private List<String> imgList,  imgUpLoadList = new ArrayList<>();
    /**
     * Brand and model ids are what gets submitted; the names are only shown in tvCarBrand.
     */
    private String img_url = "", brand_id = "", brand_name = "", model_id = "", model_name = "";
    /**
     * car_shift holds a code "01", "02" or "03" rather than the label; clzmz and xsz hold only the
     * last path segment of their URLs.
     */
    private String car_color = "", car_level = "", car_shift = "", car_time = "", cph = "", clzmz = "", xsz = "", car_id = "";
    /**
     * isFrom is 0 for adding and 1 for editing; index counts finished compress or upload callbacks
     * in the current picker round.
     */
    private int isFrom = 0, index = 0;
    private MineCarInfoBean.DataBean infoBean;
    private MineCarInfoBean carInfoBean;
    /**
     * Full URLs of the two check images, passed to the check screen for display while clzmz and
     * xsz go to the server.
     */
    private String clzmzDisplay = "", xszDisplay = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_cars_add;
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    public void initTitle() {
        super.initTitle();
        // Any isFrom other than 0 shows the edit title.
        if (isFrom == 0) {
            mTvTitle.setText("添加车辆");
        } else {
            mTvTitle.setText("修改车辆");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be read first so mLoad has car_id, and mInit must run before mLoad because
        // its callback fills imgList and notifies photoAdapter.
        mIntent();
        mInit();
        if (isFrom == 1) {
            mLoad();
        }
        mListener();
    }

    private void mIntent() {
        // Missing isFrom defaults to 0, which means add mode.
        isFrom = getIntent().getIntExtra("isFrom", 0);
        car_id = getIntent().getStringExtra("car_id");
    }

    private void mInit() {
        // Each photo cell is square at one fifth of the screen width; on a 1080 px wide screen
        // that is 216 by 216 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppInfoHelper.getPhoneWidth(this) / 5, AppInfoHelper.getPhoneWidth(this) / 5);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(4, 1));
        // Turned off so the grid scrolls with the surrounding page instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);
        imgList = new ArrayList<>();
        photoAdapter = new ImagePhotosAdapter(this, imgList, params);
        photoAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(photoAdapter);
        //时间选择器
        initCustomTimePicker();
    }

    /**
     * Fetches the stored car by id with a GET carrying the token as the x-auth-token header, then
     * copies every field into this screen's state and views.
     */
    private void mLoad() {
        Map<String, String> map = new HashMap<>();
        map.put("key", "x-auth-token");
        map.put("value", MyApplication.getInstance().getToken());
        LogUtils.e("kkk", "...url:" + URLAPI.mine_carrzxx_detail + "?id=" + car_id);
        HttpActionImpl.getInstance().get_Action_Headers(this, URLAPI.mine_carrzxx_detail + "?id=" + car_id, map, false,  new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("kkk", "...result:" + result);
                dialogDismiss();
                MineCarInfoBean carInfoBean = JsonUtil.getInstance().jsonObj(result, MineCarInfoBean.class);
                if (carInfoBean.getData() != null) {
                    //加载图片
                    List<String> mImgs = SomeUtil.strToUrl(carInfoBean.getData().getCltpdz());
                    // A null or empty image string becomes an empty list so the clear and addAll
                    // below still run.
                    if (mImgs == null || mImgs.size() == 0) mImgs = new ArrayList<>();
                    imgList.clear();
                    imgList.addAll(mImgs);
                    LogUtils.e("kkk", "...imgList:" + imgList.size());
                    imgUpLoadList.clear();
                    if (mImgs != null && mImgs.size() > 0) {
                        for (int i = 0; i < mImgs.size(); i++) {
                            // The submit list keeps only the file name of each image URL, in the
                            // same order as imgList, so deletes can remove the same index from
                            // both.
                            imgUpLoadList.add(multiUrlToAddr(mImgs.get(i)));
                        }
                    }
                    photoAdapter.notifyDataSetChanged();
                    //数据加载
                    if (carInfoBean.getData().getPpInfo() != null) {
                        // Brand fields stay as they were when the record has no brand info, and
                        // model_name likewise when no model info is present.
                        brand_id = carInfoBean.getData().getPpInfo().getSx();
                        brand_name = carInfoBean.getData().getPpInfo().getMc();
                    }
                    model_id = carInfoBean.getData().getXh();
                    if (carInfoBean.getData().getXhInfo() != null) {
                        model_name = carInfoBean.getData().getXhInfo().getMc();
                    }
                    LogUtils.e("kkk", "...model_name:" + model_name + "...model_id:" + model_id + "...model_sx:" + (carInfoBean.getData().getXhInfo() != null ? carInfoBean.getData().getXhInfo().getSx() : null));
                    car_color = carInfoBean.getData().getYs();
                    car_level = carInfoBean.getData().getPl();
                    car_shift = carInfoBean.getData().getBsx();
                    car_time = carInfoBean.getData().getGcsj();
                    cph = carInfoBean.getData().getCph();
                    // Only the last path segment is kept for submission, while the full URLs are
                    // kept separately below for display on the check screen.
                    clzmz = singleUrlToAddr(carInfoBean.getData().getClzmz());
                    xsz = singleUrlToAddr(carInfoBean.getData().getXsz());
                    clzmzDisplay = carInfoBean.getData().getClzmz();
                    xszDisplay = carInfoBean.getData().getXsz();
                    tvCarBrand.setText(brand_name + " " + model_name);
                    tvCarColor.setText(car_color);
                    tvCarLevel.setText(car_level);
                    if (car_shift != null) {
                        // Maps the stored gearbox code back to its label, the reverse of
                        // doChoseAction; an unknown code leaves the text view unchanged.
                        switch (car_shift) {
                            case "01":
                                tvCarShift.setText("手动挡");
                                break;
                            case "02":
                                tvCarShift.setText("自动挡");
                                break;
                            case "03":
                                tvCarShift.setText("手自一体");
                                break;
                        }
                    }
                    tvCarTime.setText(car_time);
                }
            }

            @Override
            public void onLogin(String result) {
                // The server reports that login is needed, so the login screen opens and this one
                // closes.
                startActivity(new Intent(MineCarsAddActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
            }
        });
    }

    //多个URL转换成地址
    private String multiUrlToAddr(String url) {
        if (!SomeUtil.isBlank(url) && url.contains("?")) {
            String[] markSplit = url.split("\\?");
            if (markSplit != null && markSplit.length > 0) {
                String normalUrl = markSplit[0];
                url = singleUrlToAddr(normalUrl);
            }
        }
        return url;
    }

    //单个URL转换成地址
    private String singleUrlToAddr(String url) {
        if (!SomeUtil.isBlank(url) && url.contains("/")) {
            String[] split = url.split("\\/");
            if (split != null && split.length > 0) {
                url = split[split.length - 1];
            }
        }
        return url;
    }

    /**
     * Each form row either opens a screen for a result, handled in onActivityResult by request
     * code, or opens a picker that writes the field directly.
     */
    private void mListener() {
        //品牌
        llCarBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MineCarsAddActivity.this, PinPaiSearchActivity.class);
                intent.putExtra("type", 1);
                // Request code 1006 is read back as brand and model ids and names.
                startActivityForResult(intent, 1006);
            }
        });
        //颜色
        llCarColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MineCarsAddActivity.this, MineCarsEditActivity.class);
                // The colour and displacement rows share request code 1003; the type extra, 0 for
                // colour and 1 for displacement, comes back in the result to tell them apart.
                intent.putExtra("type", 0);
                intent.putExtra("content", car_color);
                startActivityForResult(intent, 1003);
            }
        });
        //排量
        llCarLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MineCarsAddActivity.this, MineCarsEditActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("content", car_level);
                startActivityForResult(intent, 1003);
            }
        });
        //换挡
        llCarShift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on every click; its choice arrives in doChoseAction.
                carShiftPopupWindow = new SelectCarShiftPopupWindow(MineCarsAddActivity.this, getWindow());
                carShiftPopupWindow.setDoActionInterface(MineCarsAddActivity.this);
                carShiftPopupWindow.showAtLocation(llAll, Gravity.RIGHT, 0, llAll.getWidth());
            }
        });
        //时间
        llCarTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picker built once in initCustomTimePicker during mInit; its selection is written
                // into car_time.
                pvCustomTime.show();
            }
        });
        //车辆检查
        llCarCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends both the submitted file names and the display URLs so the check screen can
                // show the images and return both forms with request code 1004.
                Intent intent = new Intent(MineCarsAddActivity.this, MineCarCheckActivity.class);
                intent.putExtra("cph", cph);
                intent.putExtra("clzmz", clzmz);
                intent.putExtra("xsz", xsz);
                intent.putExtra("clzmzDisplay", clzmzDisplay);
                intent.putExtra("xszDisplay", xszDisplay);
                startActivityForResult(intent, 1004);
            }
        });
        //提交
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doApply();
            }
        });
    }

    //提交
    private void doApply() {
        final Map<String, String> bodyMap = new HashMap<>();
        if (imgList.size() > 0) {
            StringBuilder itemString = new StringBuilder();
            // Joins the upload names with commas, then drops the last comma: ["a.jpg","b.jpg"]
            // becomes "a.jpg,b.jpg," and then "a.jpg,b.jpg".
            for (String s : imgUpLoadList) {
                itemString.append(s).append(",");
            }
            itemString.deleteCharAt(itemString.length() - 1);
            img_url = itemString.toString();
            bodyMap.put("cltpdz", img_url);
            if (SomeUtil.isStrNull(brand_id)) {
                displayMessage("请选择车辆品牌");
            } else {
                bodyMap.put("pp", brand_id);
                if (SomeUtil.isStrNull(model_id)) {
                    displayMessage("请选择车辆型号");
                } else {
                    bodyMap.put("xh", model_id);
                    if (SomeUtil.isStrNull(car_color)) {
                        displayMessage("请填写车辆颜色");
                    } else {
                        bodyMap.put("ys", car_color);
                        if (SomeUtil.isStrNull(car_level)) {
                            displayMessage("请填写车辆排量");
                        } else {
                            bodyMap.put("pl", car_level);
                            if (SomeUtil.isStrNull(car_shift)) {
                                displayMessage("请选择车辆换挡");
                            } else {
                                bodyMap.put("bsx", car_shift);
                                if (SomeUtil.isStrNull(car_time)) {
                                    displayMessage("请填写车辆认购时间");
                                } else {
                                    bodyMap.put("gcsj", car_time);
                                    // Plate number and the two check image names are sent as they
                                    // are, without a presence check.
                                    bodyMap.put("cph", cph);
                                    bodyMap.put("clzmz", clzmz);
                                    bodyMap.put("xsz", xsz);
                                    if (isFrom == 1) {
                                        // The record id is added only when editing, where the
                                        // update endpoint is used instead of insert.
                                        bodyMap.put("id", car_id);
                                    }
                                    Map<String, String> headMap = new HashMap<>();
                                    headMap.put("key", "x-auth-token");
                                    headMap.put("value", MyApplication.getInstance().getToken());
                                    String url;
                                    if (isFrom == 1) {
                                        url = URLAPI.mine_carrzxx_updatecar;
                                    } else {
                                        url = URLAPI.mine_carrzxx_insertcar;
                                    }
                                    LogUtils.e("kkk", "...body:" + new Gson().toJson(bodyMap));
                                    LogUtils.e("kkk", "...提交url:" + url);
                                    dialogShow();
                                    HttpActionImpl.getInstance().do_post_token(this, url, headMap, new Gson().toJson(bodyMap), false,  new ResponseLoginListener() {
                                        @Override
                                        public void onSuccess(String result) {
                                            dialogDismiss();
                                            displayMessage("提交成功");
                                            // Sets the shared refresh flag in AppConfig before
                                            // closing this screen.
                                            AppConfig.isMineCarRefesh = true;
                                            finish();
                                        }

                                        @Override
                                        public void onFailure(String strMsg) {
                                            dialogDismiss();
                                            displayMessage(strMsg);
                                        }

                                        @Override
                                        public void onLogin(String result) {
                                            dialogDismiss();
                                            startActivity(new Intent(MineCarsAddActivity.this, LoginActivity.class));
                                            finish();
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }
        } else {
            displayMessage("请上传车辆图片");
        }
    }

    //页面返回结果的回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not the image picker's go to the form branch, where data must be
        // non-null and the request code picks the field to update.
        if (resultCode != ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 1006) {
                brand_id = data.getStringExtra("brand_id");
                brand_name = data.getStringExtra("brand_name");
                model_id = data.getStringExtra("model_id");
                model_name = data.getStringExtra("model_name");
                tvCarBrand.setText(brand_name + " " + model_name);
            }
            //车辆信息编辑
            if (data != null && requestCode == 1003) {
                int type = data.getIntExtra("type", 0);
                // The type extra tells which row was edited; any other value changes nothing.
                switch (type) {
                    case 0:
                        //颜色
                        car_color = data.getStringExtra("content");
                        tvCarColor.setText(car_color);
                        break;
                    case 1:
                        //排量
                        car_level = data.getStringExtra("content");
                        tvCarLevel.setText(car_level);
                        break;
                }
            }
            //车辆检查
            if (data != null && requestCode == 1004) {
                LogUtils.e("kkk", "...返回数据:" + cph);
                // Replaces all five check values together, so both the submitted names and the
                // display URLs stay in step.
                cph = data.getStringExtra("cph");
                clzmz = data.getStringExtra("clzmz");
                xsz = data.getStringExtra("xsz");
                clzmzDisplay = data.getStringExtra("clzmzDisplay");
                xszDisplay = data.getStringExtra("xszDisplay");
            }
        } else {
            switch (requestCode) {
                case REQUEST_CODE_SELECT:
                    //添加图片返回
                    if (data != null) {
                        // The picker returns its chosen items under this extra; compression and
                        // upload start right away.
                        picsResult = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                        qiYaSuoImg();
                    }
                    break;
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The adapter reports the add tile as IMAGE_ITEM_ADD and any other position as a real
        // photo to preview.
        switch (position) {
            case IMAGE_ITEM_ADD:
                //打开选择,本次允许选择的数量
                ImagePicker.getInstance().setMultiMode(true);
                // Limits this round to the remaining free slots: with three photos already shown,
                // the limit is the constant minus three.
                ImagePicker.getInstance().setSelectLimit(ConstantForInt.IMGSELECTLIMIT - imgList.size());
                Intent intent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT);
                break;
            default:
                //打开预览
                imagePopupWindow = new ImagePopupWindow(this, getWindow(), imgList.get(position));
                imagePopupWindow.showAtLocation(llAll, Gravity.CENTER, 0, 0);
                break;
        }
    }

    @Override
    public void onDeleteClick(View view, int position) {
        // Ignores positions that no longer exist, for example a second tap on a row already
        // removed.
        if (imgList == null || imgList.size() <= position) {
            return;
        }
        imgList.remove(position);
        // Same index as in imgList, keeping the display and upload lists aligned.
        imgUpLoadList.remove(position);
        photoAdapter.notifyItemRemoved(position);
        // The first notify animates the removal; the full refresh 250 ms later rebinds the
        // remaining rows so their stored positions match the shortened list.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                photoAdapter.notifyDataSetChanged();
            }
        }, 250);
    }

    //压缩图片并上传
    private void qiYaSuoImg() {
        dialogShowBackListener();
        index = 0;
        if (picsResult != null && picsResult.size() > 0) {
            List<String> paths = new ArrayList<>();
            for (int i = 0; i < picsResult.size(); i++) {
                paths.add(picsResult.get(i).path);
            }
            //压缩
            Luban.with(this)
                    .load(paths)
                    .ignoreBy(2048)
                    .setTargetDir(DataCenter.getCompressionCache(this))
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            uploadFile(file);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed compression still counts toward completion, so the dialog
                            // can close even when some images fail.
                            index++;
                            if (index == picsResult.size()) {
                                dialogDismiss();
                            }
                        }
                    }).launch();
        }
    }

    //文件上传
    private void uploadFile(File file) {
        final Map<String, String> jsonMap = new HashMap<>();
        jsonMap.put("imgSize", "");
        jsonMap.put("fileType", "0");
        List<File> fileList = new ArrayList<>();
        fileList.add(file);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());
        HttpActionImpl.getInstance().postImage(this, URLAPI.fileUpload, headMap, jsonMap, "file", fileList, new ResponseProgressListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("kkk", "...上传多张图片.result:" + result);
                UpLoadImageBean upLoadImageBean = JsonUtil.getInstance().jsonObj(result, UpLoadImageBean.class);
                // An empty or missing data array adds nothing, but the callback is still counted
                // below.
                if (upLoadImageBean.getData() != null && upLoadImageBean.getData().size() > 0) {
                    imgList.add(upLoadImageBean.getData().get(0).getXsdz());
                    imgUpLoadList.add(upLoadImageBean.getData().get(0).getFjdz());
                    photoAdapter.notifyDataSetChanged();
                }
                index++;
                if (index == picsResult.size()) {
                    dialogDismiss();
                    // After the last callback, an empty gallery means no image, old or new, ended
                    // up in the list.
                    if (imgList.size() == 0) {
                        displayMessage("图片上传失败,请重试！");
                    }
                }
            }

            @Override
            public void onFailure(String strMsg) {
                index++;
                // The failure message appears only when the callback that completes the count is a
                // failure.
                if (index == picsResult.size()) {
                    dialogDismiss();
                    displayMessage("图片过大，上传失败");
                }
            }

            @Override
            public void inProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
            }

            @Override
            public void onLogin(String result) {
                index++;
                // A login prompt from the server is acted on only once the last callback has been
                // counted.
                if (index == picsResult.size()) {
                    dialogDismiss();
                    startActivity(new Intent(MineCarsAddActivity.this, LoginActivity.class));
                    finish();
                }
            }
        });
    }

    /**
     * Built in initCustomTimePicker and reused for every click on the time row.
     */
    private TimePickerView pvCustomTime;

    //初始化车辆购车时间
    private void initCustomTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1970, 1, 1);
        //时间选择器
        pvCustomTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                car_time = getTime(date);
                tvCarTime.setText(car_time);
            }
        }).setDate(selectedDate).setRangDate(startDate, selectedDate).setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData hands the current selection to onTimeSelect, which sets
                        // car_time, before the picker is dismissed; cancel only dismisses.
                        pvCustomTime.returnData();
                        pvCustomTime.dismiss();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvCustomTime.dismiss();
                    }
                });
            }
        }).setType(new boolean[]{true, false, false, false, false, false}).setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(false).setDividerColor(0xff999999).build();
    }

    /**
     * Formats only the year, so a date in 2015 gives "2015" and that four-digit string is what is
     * submitted as gcsj.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        return format.format(date);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Recreated on every click of the gearbox row.
     */
    private SelectCarShiftPopupWindow carShiftPopupWindow;

    @Override
    public void doChoseAction(int type) {
        switch (type) {
            case 0:
                car_shift = "01";
                tvCarShift.setText("手动挡");
                break;
            case 1:
                car_shift = "02";
                tvCarShift.setText("自动挡");
                break;
            case 2:
                car_shift = "03";
                tvCarShift.setText("手自一体");
                break;
        }
    }
}
