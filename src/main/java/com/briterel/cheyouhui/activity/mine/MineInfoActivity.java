/*
 * Shows the signed-in user's profile fetched from the server and lets the user change parts of it.
 * onResume calls initData, which fills the views and caches values that later requests and child
 * screens need. Some rows open separate edit screens, and the refetch on the next resume shows
 * their result. The sex and area pickers set their own fields and mFlag, then call postRelease
 * directly. Head and background changes go from the photo popup to the image picker, then
 * onActivityResult, qiYaSuoImg compression, uploadFile and finally postRelease with mFlag 8 or 9,
 * chosen from photoType.
 */
package com.briterel.cheyouhui.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.MineInfoBean;
import com.briterel.cheyouhui.bean.UpLoadImageBean;
import com.briterel.cheyouhui.callbacks.SelecteCityCallBack;
import com.briterel.cheyouhui.constant.ConstantForInt;
import com.briterel.cheyouhui.constant.Constants;
import com.briterel.cheyouhui.constant.DataCenter;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.helper.imageloader.GlideImageLoader;
import com.briterel.cheyouhui.helper.imageloader.PickerGlideImageLoader;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.http.httpinterface.ResponseProgressListener;
import com.briterel.cheyouhui.util.CityTreePickerUtil;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.SomeUtil;
import com.briterel.cheyouhui.view.SelectPhotoPopupWindow;
import com.briterel.cheyouhui.view.SelectSexPopupWindow;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * The photo popup reports its choice through doChoseAction(String), which starts the image picker;
 * doChoseAction(int) is the second interface's callback.
 */
public class MineInfoActivity extends BaseActivity implements SelectPhotoPopupWindow.DoActionInterface, SelectSexPopupWindow.DoActionInterface {
    @BindView(R.id.ll_head)
    LinearLayout llHead;
    @BindView(R.id.ll_nick)
    LinearLayout llNick;
    @BindView(R.id.ll_sex)
    LinearLayout llSex;
    @BindView(R.id.ll_age)
    LinearLayout llAge;
    @BindView(R.id.ll_constellation)
    LinearLayout llConstellation;
    @BindView(R.id.ll_industry)
    LinearLayout llIndustry;
    @BindView(R.id.ll_job)
    LinearLayout llJob;
    @BindView(R.id.ll_area)
    LinearLayout llArea;
    @BindView(R.id.ll_hobby)
    LinearLayout llHobby;
    @BindView(R.id.ll_background)
    LinearLayout llBackground;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_constellation)
    TextView tvConstellation;
    @BindView(R.id.tv_industry)
    TextView tvIndustry;
    @BindView(R.id.tv_job)
    TextView tvJob;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_hobby)
    TextView tvHobby;
    /**
     * Root layout, used as the anchor view for the photo popup.
     */
    @BindView(R.id.ll_all)
    LinearLayout llAll;

    /**
     * Each string field from here to sr is written into the postRelease body under a key of the
     * same name when mFlag selects its case.
     */
    private String hync = "";
    private String xb = "";
    private String nl = "";
    private String hy = "";
    private String zw = "";
    /**
     * ssp, sss and ssq take the code descriptions from the area picker and are always sent
     * together under mFlag 5.
     */
    private String ssp = "";
    private String sss = "";
    private String ssq = "";
    private String ah = "";
    /**
     * Loaded from the profile, passed to the age edit screen, and sent under mFlag 7.
     */
    private String sr = "";
    /**
     * Copies of the nl and xz values from the last fetch, handed to the age edit screen as its
     * starting values.
     */
    private String ageStr = "";
    private String startStr = "";
    /**
     * 0 means the head row was tapped and 1 means the background row; it is set before the picker
     * opens and read after upload to choose mFlag 8 or 9.
     */
    private int photoType = 0;

    private OptionsPickerView pvOptions;
    /**
     * Used as the sex picker's preset index; initData sets it from the fetched xb and the picker
     * sets it from the chosen row.
     */
    private int xbnum = ConstantForInt.XBMAN;//0是男.1是女.2是保密

    /**
     * A new popup is built on every head or background tap.
     */
    private SelectPhotoPopupWindow selectPhotoPopupWindow;

    /**
     * postRelease copies this when the request is sent, so each response is handled for the field
     * that request sent.
     */
    private int mFlag = 0;//要更新的字段：0昵称,1性别,5所在地区,8头像,9背景
    /**
     * cyhId, userName and userHead are the id, name and head address pushed into the RongIM user
     * info cache after a head or name update.
     */
    private String cyhId = "";
    private String userName = "";
    private String userHead = "";


    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_info;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("个人资料");
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Data is not loaded here; onResume loads it, so it also reloads each time the user comes
        // back from an edit screen.
        super.onCreate(savedInstanceState);
        iniView();
        initListener();
    }

    private void iniView() {
        //单选
        ImagePicker.getInstance().setMultiMode(false);
        // The picker is a singleton, so the head crop preset is applied up front and reapplied on
        // every tap.
        initImagePicker(1);
    }

    /**
     * The parameter shadows the field mFlag and only selects a crop preset; it never changes the
     * field.
     */
    private void initImagePicker(int mFlag){
        //设置裁剪模式
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new PickerGlideImageLoader());   //设置图像加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(ConstantForInt.IMGSELECTLIMIT);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        // Example: 1 gives an 800 by 800 frame saved as 1000 by 1000; any other value, such as 2,
        // gives a 1000 by 600 frame saved at that size.
        if(mFlag==1) {
            imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
            imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
            imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
            imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
        }else{
            imagePicker.setFocusWidth(1000);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
            imagePicker.setFocusHeight(600);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
            imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
            imagePicker.setOutPutY(600);//保存文件的高度。单位像素
        }
    }

    /**
     * GETs the profile with the token header and copies the result into the views and the cached
     * fields; the head is displayed from the raw hytx address.
     */
    private void initData() {
        Map<String, String> mapHeads = new HashMap<>();
        // The header is passed as a map holding its name under "key" and the token under "value".
        mapHeads.put("key", "x-auth-token");
        mapHeads.put("value", MyApplication.getInstance().getToken());
        HttpActionImpl.getInstance().get_Action_Headers(this, URLAPI.mine_getMineInfo, mapHeads, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                JsonUtil.getInstance();
                MineInfoBean mineInfoBean = JsonUtil.jsonObj(result, MineInfoBean.class);
                // With no data only the head falls back to the default image, and the other views
                // keep their current text.
                if (mineInfoBean.getData() != null) {
                    LogUtils.e("info", "...初始化头像:" + mineInfoBean.getData().getHytx());
                    // Only the part before '?' is kept for the chat cache, for example "h.jpg?v=2"
                    // becomes "h.jpg".
                    userHead = getHeadUrl(mineInfoBean.getData().getHytx());
                    GlideImageLoader.getInstance().displayImage(MineInfoActivity.this, mineInfoBean.getData().getHytx(), ivHead, false,1,1);
                    tvNick.setText(mineInfoBean.getData().getHync());
                    tvId.setText(mineInfoBean.getData().getCyhid());
                    // "0" and "1" map to male and female; any other value, null included, is shown
                    // as secret.
                    if ("0".equals(mineInfoBean.getData().getXb())) {
                        xbnum = ConstantForInt.XBMAN;
                        tvSex.setText("男");
                    } else if ("1".equals(mineInfoBean.getData().getXb())) {
                        xbnum = ConstantForInt.XBWOMAN;
                        tvSex.setText("女");
                    } else {
                        xbnum = ConstantForInt.XBSCRET;
                        tvSex.setText("保密");
                    }
                    // Kept so the age screen can start from the stored values.
                    ageStr = mineInfoBean.getData().getNl();
                    startStr = mineInfoBean.getData().getXz();
                    tvAge.setText(mineInfoBean.getData().getNl());
                    tvConstellation.setText(mineInfoBean.getData().getXz());
                    tvIndustry.setText(mineInfoBean.getData().getHyDesc());
                    tvJob.setText(mineInfoBean.getData().getZw());
                    tvArea.setText(mineInfoBean.getData().getSssDesc());
                    tvHobby.setText(mineInfoBean.getData().getAh());
                    sr = mineInfoBean.getData().getSr();

                    // Cached for the RongIM cache refresh in postRelease.
                    cyhId = mineInfoBean.getData().getCyhid();
                    userName = mineInfoBean.getData().getHync();

                } else {
                    ivHead.setImageResource(R.mipmap.ic_default_head);
                }
            }

            @Override
            public void onLogin(String result) {
                // The login callback opens the login screen and closes this one.
                startActivity(new Intent(MineInfoActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
            }
        });
    }

    private void initListener() {
        llHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // photoType and the square crop preset must be set before the popup, because the
                // picker result only reports which image was chosen.
                photoType=0;
                initImagePicker(1);
                selectPhotoPopupWindow = new SelectPhotoPopupWindow(MineInfoActivity.this, getWindow());
                selectPhotoPopupWindow.setDoActionInterface(MineInfoActivity.this);
                // The popup's choice comes back through doChoseAction(String).
                selectPhotoPopupWindow.showAtLocation(llAll, Gravity.RIGHT, 0, llAll.getWidth());
            }
        });
        //更换背景
        llBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Background uploads use photoType 1 and the 1000 by 600 crop preset.
                photoType=1;
                initImagePicker(2);
                selectPhotoPopupWindow = new SelectPhotoPopupWindow(MineInfoActivity.this, getWindow());
                selectPhotoPopupWindow.setDoActionInterface(MineInfoActivity.this);
                selectPhotoPopupWindow.showAtLocation(llAll, Gravity.RIGHT, 0, llAll.getWidth());

            }
        });
        llNick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0, like type 4 and type 6 below, matches a postRelease case number: hync,
                // zw and ah.
                Intent it = new Intent(MineInfoActivity.this, MineInfoEditActivity.class);
                it.putExtra("type", 0);
                it.putExtra("content", tvNick.getText().toString());
                startActivity(it);
            }
        });

        llSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectModels();
            }
        });

        llAge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the cached sr, age and xz values to the age editor.
                Intent it = new Intent(MineInfoActivity.this, MineInfoAgeEditActivity.class);
                it.putExtra("sr", sr);
                it.putExtra("nl", ageStr);
                it.putExtra("xz", startStr);
                startActivity(it);
            }
        });
        llIndustry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The industry editor gets no extras; its result shows up through the refetch in
                // onResume.
                Intent it = new Intent(MineInfoActivity.this, MineInfoIndustryEditActivity.class);
                startActivity(it);
            }
        });
        llJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(MineInfoActivity.this, MineInfoEditActivity.class);
                it.putExtra("type", 4);
                it.putExtra("content", tvJob.getText().toString());
                startActivity(it);
            }
        });
        llArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen area is saved at once: the code descriptions are stored, mFlag
                // becomes 5 and postRelease sends them.
                CityTreePickerUtil.getInstance().selectCity(MineInfoActivity.this, new SelecteCityCallBack() {
                    @Override
                    public void selected(int provinceint, String province, String provincecodedesc, int cityint, String city, String citycodedesc, int areaint, String area, String areacodedesc) {
                        ssp = provincecodedesc;
                        sss = citycodedesc;
                        ssq = areacodedesc;
                        LogUtils.e("kkk", "...provincecodedesc:" + provincecodedesc + "...citycodedesc:" + citycodedesc + "...areacodedesc:" + areacodedesc);
                        mFlag = 5;
                        postRelease();
                    }
                });
            }
        });
        llHobby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(MineInfoActivity.this, MineInfoEditActivity.class);
                it.putExtra("type", 6);
                it.putExtra("content", tvHobby.getText().toString());
                startActivity(it);
            }
        });

    }

    @Override
    public void doChoseAction(String type) {
        // "1" opens the grid straight into the camera and "2" opens the gallery; any other string
        // does nothing. Both use REQUEST_CODE_HEAD, so head and background results take the same
        // path.
        switch (type) {
            case "1"://拍照
                Intent intent = new Intent(MineInfoActivity.this, ImageGridActivity.class);
                intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                startActivityForResult(intent, Constants.REQUEST_CODE_HEAD);
                break;
            case "2"://相册
                Intent intent1 = new Intent(MineInfoActivity.this, ImageGridActivity.class);
                startActivityForResult(intent1, Constants.REQUEST_CODE_HEAD);
                break;

        }

    }

    @Override
    public void doChoseAction(int type) {

    }

    /**
     * Holds the items returned by the picker; with single mode only the first one is used.
     */
    ArrayList<ImageItem> pics = null;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handled only when the picker reports items, the request code matches and data is
        // present; other results are ignored.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == Constants.REQUEST_CODE_HEAD) {
                pics = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                picPath=pics.get(0).path;
                 qiYaSuoImg();
            }
        }
    }


    /**
     * Path of the picked image, read by qiYaSuoImg.
     */
    private String picPath="";
    private void qiYaSuoImg() {
        // The dialog shown here stays up through upload and is dismissed by the failure callbacks
        // or by postRelease's callback.
        dialogShowBackListener();
        // Compresses the image into the compression cache dir; Luban leaves images below the
        // ignoreBy size uncompressed. Success hands the file to uploadFile and an error only
        // closes the dialog.
        Luban.with(this)
                .load(picPath)
                .ignoreBy(2048)
                .setTargetDir(DataCenter.getCompressionCache(MineInfoActivity.this))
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
                        dialogDismiss();
                    }
                }).launch();
    }


    /**
     * The first entry of the last upload response; postRelease cases 8 and 9 and the flag 8
     * success branch read it, so it must be set before those run.
     */
    private UpLoadImageBean.DataBean imageData;

    private void uploadFile(File file) {
        // Uploads one file as a multipart part named "file", with form fields imgSize set to empty
        // and fileType set to "0".
        Map<String, String> mapJson = new HashMap<>();
        mapJson.put("imgSize", "");
        mapJson.put("fileType", "0");
        List<File> files = new ArrayList<>();
        files.add(file);
        Map<String, String> mapHeads = new HashMap<>();
        mapHeads.put("key", "x-auth-token");
        mapHeads.put("value", MyApplication.getInstance().getToken());
        LogUtils.e("kkk", "...file:"+new Gson().toJson(mapJson));
        HttpActionImpl.getInstance().postImage(MineInfoActivity.this, URLAPI.fileUpload, mapHeads, mapJson, "file", files, new ResponseProgressListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("kkk", "...上传图片.result:" + result);
                JsonUtil.getInstance();
                UpLoadImageBean upLoadImageBean = JsonUtil.jsonObj(result, UpLoadImageBean.class);
                // Only a non-empty data list counts as success; otherwise the dialog closes and an
                // upload-failed message is shown.
                if (upLoadImageBean.getData() != null && upLoadImageBean.getData().size() != 0) {
                    imageData= upLoadImageBean.getData().get(0);
                    // Example: a background upload has photoType 1, so mFlag becomes 9 and the
                    // body key is bjq.
                    if(photoType==0) {
                        mFlag = 8;
                    }else{
                        mFlag = 9;
                    }
                    postRelease();
                } else {
                    dialogDismiss();
                    displayMessage("图片上传失败");
                }
            }

            @Override
            public void inProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                // Shows the failure text passed to the listener.
                displayMessage(strMsg);
            }

            @Override
            public void onLogin(String result) {
                startActivity(new Intent(MineInfoActivity.this, LoginActivity.class));
                finish();
            }
        });

    }

    /**
     * Sends a body holding only the field selected by mFlag; a value outside 0 to 9 sends an empty
     * JSON object. mFlag must be set before each call.
     */
    private void postRelease() {
        Map<String, Object> mapBody = new HashMap<>();
        switch (mFlag) {
            case 0://hync
                // userName is updated first so the chat cache refresh after success carries the
                // new name.
                userName = hync;
                mapBody.put("hync", hync);
                break;
            case 1://xb
                mapBody.put("xb", xb);
                break;
            case 2://nl
                mapBody.put("nl", nl);
                break;
            case 3://hy
                mapBody.put("hy", hy);
                break;
            case 4://zw
                mapBody.put("zw", zw);
                break;
            case 5://sss
                mapBody.put("ssp", ssp);
                mapBody.put("sss", sss);
                mapBody.put("ssq", ssq);
                break;
            case 6://ah
                mapBody.put("ah", ah);
                break;
            case 7://sr
                mapBody.put("sr", sr);
                break;
            case 8://hytx:头像
                // The image map converts dx and sx to strings and fills tpdz from the upload's
                // fjdz.
                Map<String,String> map=new HashMap<>();
                map.put("dx", String.valueOf(imageData.getDx()));
                map.put("gs", imageData.getGs());
                map.put("ljm", imageData.getLjm());
                map.put("tpdz", imageData.getFjdz());
                map.put("sx", String.valueOf(imageData.getSx()));
                mapBody.put("hytx", map);
                // For the head, userHead takes the xsdz address without its query part, ready for
                // the chat cache refresh.
                userHead = getHeadUrl(imageData.getXsdz());
                LogUtils.e("info", "...更换头像:" + imageData.getXsdz());
                break;
            case 9://bjq:背景
               // The background body has the same shape as the head one but goes under bjq and
               // leaves userHead unchanged.
               Map<String,String> map2=new HashMap<>();
                map2.put("dx", String.valueOf(imageData.getDx()));
                map2.put("gs", imageData.getGs());
                map2.put("ljm", imageData.getLjm());
                map2.put("tpdz", imageData.getFjdz());
                map2.put("sx", String.valueOf(imageData.getSx()));
                mapBody.put("bjq", map2);
                LogUtils.e("info", "...更换背景:" + imageData.getXsdz());
                break;
        }

        Map<String, String> mapHeads = new HashMap<>();
        mapHeads.put("key", "x-auth-token");
        mapHeads.put("value", MyApplication.getInstance().getToken());
        LogUtils.e("info", "...更新个人资料body:" + new Gson().toJson(mapBody));
        // The value is copied because mFlag is a field that a later picker choice or upload can
        // change before this response arrives.
        final int flag = mFlag;
        // The dialog may already be showing from the upload path; either way the callbacks below
        // dismiss it.
        dialogShow();
        // The body is the map serialized to JSON by Gson and sent with the token header.
        HttpActionImpl.getInstance().do_post_token(this, URLAPI.mine_postMineInfo, mapHeads, new Gson().toJson(mapBody), false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                // The flag is the value mFlag had when the request was sent.
                if (flag == 9) {
                    displayMessage("背景设置成功");
                } else if (flag == 8) {
                    // The new head is shown from the full xsdz address, while the chat cache gets
                    // the trimmed userHead.
                    GlideImageLoader.getInstance().displayImage(MineInfoActivity.this, imageData.getXsdz(),
                            ivHead, false,1,1);
                    // When isBlank reports true for the head address, the default head address
                    // is sent to the chat cache instead.
                    if (SomeUtil.isBlank(userHead)) {
                        userHead = URLAPI.default_head_addr;
                    }
                    // RongIM's cached entry for this user is replaced, so chat views can pick up
                    // the new head.
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(cyhId, userName, Uri.parse(userHead)));
                }
                else if(flag==0){
                    // A name change also refreshes the chat cache, with the default head when
                    // userHead is blank.
                    if (SomeUtil.isBlank(userHead)) {
                        userHead = URLAPI.default_head_addr;
                    }
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo( cyhId,userName, Uri.parse(userHead)));
                }
                else {
                    // Every other flag, such as 1 for sex or 5 for area, reloads the profile so
                    // the views show the saved values. A background change, flag 9, only shows a
                    // message.
                    dialogDismiss();
                    initData();
                }
            }

            @Override
            public void onFailure(String strMsg) {
                // A failed save only shows the failure text; the edited values are not reverted.
                dialogDismiss();
                displayMessage(strMsg);
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                startActivity(new Intent(MineInfoActivity.this, LoginActivity.class));
                finish();
            }
        });

    }

    /**
     * 处理截取url问题
     * @param url
     * @return
     */
    private String getHeadUrl(String url) {
        // Returns the text before the first '?', for example "a/b.jpg?t=9" gives "a/b.jpg" and
        // "a.jpg?" gives "a.jpg". Blank input, null included, is returned as it is. The '?' is
        // escaped because split takes a regex.
        if (!SomeUtil.isBlank(url)) {
            if (url.contains("?")) {
                String[] markSplit = url.split("\\?");
                if (markSplit != null && markSplit.length > 0) {
                    return markSplit[0];
                }
            }
        }
        return url;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume is what shows edits saved by the child edit screens.
        initData();
    }

    //性别选择
    private void selectModels() {
        // The picker is built once with three rows in the order male, female, secret, so the
        // chosen row index is stored as xbnum. Its string form goes in as xb, and mFlag 1 sends
        // it; for example, the second row sends xb "1".
        if (pvOptions == null) {
            ArrayList<String> options1Items = new ArrayList<>();
            options1Items.add(getString(R.string.boy));
            options1Items.add(getString(R.string.girl));
            options1Items.add(getString(R.string.secret));

            pvOptions = new OptionsPickerView.Builder(MineInfoActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    xbnum = options1;
                    xb = String.valueOf(options1);
                    mFlag = 1;
                    postRelease();
                }
            })
                    .setSubmitColor(getResources().getColor(R.color.textBlack1))
                    .setCancelColor(getResources().getColor(R.color.textBlack1))
                    .build();
            pvOptions.setPicker(options1Items);
        }
        // Each show starts on the current xbnum, so the picker opens on the value loaded or last
        // chosen.
        pvOptions.setSelectOptions(xbnum);
        pvOptions.show();
    }

}
