/*
 * Lets the user fill in cph and attach two photos, one stored in clzmz/clzmzDisplay and one in
 * xsz/xszDisplay, then hands all five values back to the caller. Each photo follows the same
 * chain: a tap sets type, choseImgData opens the ImagePicker grid, onActivityResult takes the
 * first picked path, qiYaSuoImg compresses it with Luban, and uploadFile posts it and stores the
 * returned addresses in the slot that type named. mInit seeds the fields from the launching
 * intent, and onSaveInstanceState with onCreate carries them across recreation by copying them
 * back into that intent. A loading dialog opened before compression stays up until an upload
 * callback or a compression error closes it.
 */
package com.briterel.cheyouhui.activity.minecar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.UpLoadImageBean;
import com.briterel.cheyouhui.constant.ConstantForInt;
import com.briterel.cheyouhui.constant.DataCenter;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.helper.imageloader.GlideImageLoader;
import com.briterel.cheyouhui.helper.imageloader.PickerGlideImageLoader;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseProgressListener;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.SomeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class MineCarCheckActivity extends BaseActivity {
    @BindView(R.id.et_cph)
    EditText etCph;
    @BindView(R.id.ll_car_brand)
    LinearLayout llCarBrand;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ll_pic_add_wg)
    LinearLayout llPicAddWg;
    @BindView(R.id.iv_pic_wg)
    ImageView ivPicWg;
    @BindView(R.id.iv_pic_re_wg)
    ImageView ivPicReWg;
    @BindView(R.id.ll_pic_add_xsz)
    LinearLayout llPicAddXsz;
    @BindView(R.id.iv_pic_xsz)
    ImageView ivPicXsz;
    @BindView(R.id.iv_pic_re_xsz)
    ImageView ivPicReXsz;
    @BindView(R.id.btn_apply)
    Button btnApply;
    @BindView(R.id.ll_all)
    LinearLayout llAll;

    /**
     * Holds the intent value until Apply is pressed, when it is re-read from etCph and trimmed.
     */
    private String cph = "";
    /**
     * clzmz and xsz hold the getFjdz address from an upload and are what Apply checks and returns;
     * the matching Display fields hold the getXsdz address that Glide loads into the preview.
     */
    private String clzmz = "";
    private String xsz = "";
    /**
     * Slot the next picked photo fills: 0 means clzmz and ivPicWg, and any other value (1 is used)
     * means xsz and ivPicXsz. It is kept in the bundle because the picker runs in another activity
     * and this one may be recreated meanwhile.
     */
    private int type = 0;
    private String clzmzDisplay = "";
    private String xszDisplay = "";

    /**
     * Last list returned by the picker; only its first item is used.
     */
    ArrayList<ImageItem> pics = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_car_check;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("认证爱车");
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved values are pushed into the intent extras so that mInit reads every field from the
        // intent alone, whether the screen is new or recreated; cph is not in the bundle, so it
        // always comes from the launching intent's extra.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type", 0);
            getIntent().putExtra("clzmz", savedInstanceState.getString("clzmz"));
            getIntent().putExtra("xsz", savedInstanceState.getString("xsz"));
            getIntent().putExtra("clzmzDisplay", savedInstanceState.getString("clzmzDisplay"));
            getIntent().putExtra("xszDisplay", savedInstanceState.getString("xszDisplay"));
        }
        mInit();
        mLoad();
        mListener();
    }

    private void mInit() {
        // ImagePicker is one shared instance, so single-select mode and the options in
        // initImagePicker apply to whichever screen opens the picker next, not only to this one.
        ImagePicker.getInstance().setMultiMode(false);
        cph = getIntent().getStringExtra("cph");
        clzmz = getIntent().getStringExtra("clzmz");
        xsz = getIntent().getStringExtra("xsz");
        clzmzDisplay = getIntent().getStringExtra("clzmzDisplay");
        xszDisplay = getIntent().getStringExtra("xszDisplay");
        if (!SomeUtil.isStrNull(cph))
            etCph.setText(cph);
        // With a clzmz the preview and its re-upload icon are shown and the display address is
        // loaded; without one the preview is INVISIBLE, keeping its layout space, while the
        // re-upload icon is GONE.
        if (!SomeUtil.isStrNull(clzmz)) {
            ivPicWg.setVisibility(View.VISIBLE);
            ivPicReWg.setVisibility(View.VISIBLE);
            GlideImageLoader.getInstance().displayImage(MineCarCheckActivity.this, clzmzDisplay, ivPicWg, false, 0, 0);
        } else {
            ivPicWg.setVisibility(View.INVISIBLE);
            ivPicReWg.setVisibility(View.GONE);
        }
        // Same rule for the xsz slot.
        if (!SomeUtil.isStrNull(xsz)) {
            GlideImageLoader.getInstance().displayImage(MineCarCheckActivity.this, xszDisplay, ivPicXsz, false, 0, 0);
            ivPicXsz.setVisibility(View.VISIBLE);
            ivPicReXsz.setVisibility(View.VISIBLE);
        } else {
            ivPicXsz.setVisibility(View.INVISIBLE);
            ivPicReXsz.setVisibility(View.GONE);
        }
        initImagePicker();
    }

    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new PickerGlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //不裁剪
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        // A limit is set here, but onActivityResult reads only item 0 of the result.
        imagePicker.setSelectLimit(ConstantForInt.IMGSELECTLIMIT);                      //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // type is stored with the four photo fields so that a picker result arriving after
        // recreation still lands in the slot the user tapped.
        outState.putInt("type", type);
        outState.putString("clzmz", clzmz);
        outState.putString("xsz", xsz);
        outState.putString("clzmzDisplay", clzmzDisplay);
        outState.putString("xszDisplay", xszDisplay);
    }

    private void mLoad() {
    }

    private void mListener() {
        // The add area and the re-upload icon of each slot both set type before opening the
        // picker.
        llPicAddWg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 0;
                choseImgData();
                //添加外观照
            }
        });
        ivPicReWg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新上传外观照
                type = 0;
                choseImgData();
            }
        });
        ivPicWg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        llPicAddXsz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;
                choseImgData();
                //添加行驶证
            }
        });
        ivPicReXsz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;
                choseImgData();
                //重新添加行驶证
            }
        });
        ivPicXsz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order cph, clzmz, xsz and stop at the first empty one with its
                // own prompt; for example, etCph holding only spaces trims to an empty cph, so the
                // first prompt shows and nothing else is checked.
                cph = etCph.getText().toString().trim();
                if (SomeUtil.isStrNull(cph)) {
                    displayMessage("请填写车牌号");
                    return;
                }
                if (SomeUtil.isStrNull(clzmz)) {
                    displayMessage("请上传车辆外观照片");
                    return;
                }
                if (SomeUtil.isStrNull(xsz)) {
                    displayMessage("请上传行驶证照片");
                    return;
                }
                // The values are written back into the launching intent, which is then returned
                // with code 0, so the caller reads them under the same keys it passed in.
                Intent i = getIntent();
                i.putExtra("cph", cph);
                i.putExtra("clzmz", clzmz);
                i.putExtra("xsz", xsz);
                i.putExtra("clzmzDisplay", clzmzDisplay);
                i.putExtra("xszDisplay", xszDisplay);
                MineCarCheckActivity.this.setResult(0, i);
                MineCarCheckActivity.this.finish();
            }
        });
    }

    /**
     * 选择图片
     */
    private void choseImgData() {
        // onActivityResult matches request code 1006 to recognise this picker's reply.
        Intent intent1 = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent1, 1006);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker reports a selection with its own RESULT_CODE_ITEMS rather than RESULT_OK, so
        // any other result code leaves both slots unchanged.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null) {
                if (requestCode == 1006){
                    pics = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    // type is read now and passed down as a fixed argument, so an upload that
                    // finishes later fills the slot chosen for this pick even if type changes in
                    // the meantime.
                    qiYaSuoImg(type, pics.get(0).path);
                }
            }
        }
    }

    /**
     * 压缩图片
     */
    private void qiYaSuoImg(final int types, String str) {
        // This dialog is closed by uploadFile's callbacks on the success path, or by onError if
        // compression fails.
        dialogShowBackListener();
        // Luban runs asynchronously and reports through the listener; the compressed copy goes to
        // DataCenter's compression cache directory, and ignoreBy(2048) sets the size threshold
        // below which Luban skips compression.
        Luban.with(this)
                .load(str)
                .ignoreBy(2048)
                .setTargetDir(DataCenter.getCompressionCache(MineCarCheckActivity.this))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Compression success hands the new file straight to the upload with the
                        // same slot number.
                        uploadFile(types, file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 压缩出错时关闭加载框
                        dialogDismiss();
                    }
                }).launch();
    }


    /**
     * 上传图片
     */
    private void uploadFile(final int types, File file) {
        // jsonMap holds the form fields sent beside the file part named "file": an empty imgSize
        // and fileType "0".
        Map<String, String> jsonMap = new HashMap<>();
        jsonMap.put("imgSize", "");
        jsonMap.put("fileType", "0");
        List<File> fileList = new ArrayList<>();
        fileList.add(file);

        // The auth header is passed as two entries, with the header name under "key" and the
        // current token from MyApplication under "value", rather than as one name-to-value pair.
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());
        HttpActionImpl.getInstance().postImage(this, URLAPI.fileUpload, headMap, jsonMap, "file", fileList, new ResponseProgressListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("kkk", "...上传图片.result:" + result);
                MineCarCheckActivity.this.dialogDismiss();
                // Only the first entry of data is used; an empty or null data list leaves both
                // slots and previews as they were, with the dialog already closed.
                UpLoadImageBean upLoadImageBean = JsonUtil.getInstance().jsonObj(result, UpLoadImageBean.class);
                if (upLoadImageBean.getData() != null && upLoadImageBean.getData().size() > 0) {
                    // A types value of 0 updates clzmz and its preview; every other value updates
                    // xsz.
                    if (types == 0) {
                        clzmz = upLoadImageBean.getData().get(0).getFjdz();
                        clzmzDisplay = upLoadImageBean.getData().get(0).getXsdz();
                        ivPicWg.setVisibility(View.VISIBLE);
                        ivPicReWg.setVisibility(View.VISIBLE);
                        GlideImageLoader.getInstance().displayImage(MineCarCheckActivity.this, upLoadImageBean.getData().get(0).getXsdz(), ivPicWg, false, 0, 0);
                    } else {
                        xsz = upLoadImageBean.getData().get(0).getFjdz();
                        xszDisplay = upLoadImageBean.getData().get(0).getXsdz();
                        ivPicXsz.setVisibility(View.VISIBLE);
                        ivPicReXsz.setVisibility(View.VISIBLE);
                        GlideImageLoader.getInstance().displayImage(MineCarCheckActivity.this, upLoadImageBean.getData().get(0).getXsdz(), ivPicXsz, false, 0, 0);
                    }
                }
            }

            @Override
            public void inProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }

            @Override
            public void onFailure(String strMsg) {
                // On failure the slot keeps its previous photo, and a fixed message is shown
                // instead of strMsg.
                MineCarCheckActivity.this.dialogDismiss();
                MineCarCheckActivity.this.displayMessage("图片上传失败");
            }

            @Override
            public void onLogin(String result) {
                // A login-required reply closes the dialog and opens LoginActivity on top; this
                // screen stays underneath with its slots unchanged.
                MineCarCheckActivity.this.dialogDismiss();
                MineCarCheckActivity.this.startActivity(new Intent(MineCarCheckActivity.this, LoginActivity.class));
            }
        });

    }

}
