/*
 * Lets a logged-in user pick a club cover image and a club category, then opens
 * CreatClubTwoActivity with the uploaded image's details. Tapping the cover opens the image
 * picker. The result comes back in onActivityResult, which compresses the first picked image with
 * Luban and posts it to the upload endpoint. A successful upload is kept in upLoadImageBean, and
 * the category and next-step buttons use it to go straight on. If there is no upload yet, they
 * start the compress-and-upload chain themselves with isnextstep set, so the upload callback
 * continues to the next screen instead of only showing the cover. The label and labelstr fields
 * carry the chosen category into the next screen's extras.
 */
package com.briterel.cheyouhui.activity.club;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.UpLoadImageBean;
import com.briterel.cheyouhui.constant.ConstantForInt;
import com.briterel.cheyouhui.constant.DataCenter;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.helper.LoginHelper;
import com.briterel.cheyouhui.helper.imageloader.GlideImageLoader;
import com.briterel.cheyouhui.helper.imageloader.PickerGlideImageLoader;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseProgressListener;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.SomeUtil;
import com.briterel.cheyouhui.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CreatClubActivity extends BaseActivity {
  @BindView(R.id.rl_header) RelativeLayout rl_header;
  @BindView(R.id.iv_cover) ImageView iv_cover;
  @BindView(R.id.tv_selectimg) TextView tv_selectimg;
  @BindView(R.id.btn_supercar) Button btn_supercar;
  @BindView(R.id.btn_locomotive) Button btn_locomotive;
  @BindView(R.id.btn_pinpai) Button btn_pinpai;
  @BindView(R.id.btn_nextstep) Button btn_nextstep;
  /**
   * Holds the result of the last successful upload. It is reset to null on a failure, an empty
   * response or a login response, so a non-empty data list here means a cover is already on the
   * server.
   */
  private UpLoadImageBean upLoadImageBean;
  /**
   * Request code that onActivityResult matches to recognise results from the picker grid.
   */
  private static final int REQUEST_CODE_SELECT = 100;
  /**
   * Images returned by the picker; only the first element is compressed and uploaded.
   */
  private List<ImageItem> pics = null;
  /**
   * Starts as DEFAULTCAR, is changed by changeLabel and is sent to the next screen as the jlbtype
   * extra.
   */
  private int label = ConstantForInt.DEFAULTCAR;//俱乐部标签，年会员使用
  /**
   * Decides what the upload callback does on success: true goes straight to toTwoStep, false only
   * shows the cover preview and a toast.
   */
  private boolean isnextstep;
  /**
   * Text of the selected category button, sent as the label extra; it stays null when the brand
   * button is chosen.
   */
  private String labelstr;

  @Override
  public int getLayoutId() {
    return R.layout.activity_creatclub;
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
    mImgBack.setImageResource(R.drawable.icon_back_white);
    mRlTitleBar.setBackgroundResource(R.color.transparent);
    mTvTitle.setText(getResources().getString(R.string.creatClub));
    mTvTitle.setTextColor(getResources().getColor(R.color.white));
    mDivider.setVisibility(View.GONE);
  }

  private void initView() {
    // Settings go on the ImagePicker singleton, so they stay in place for later picker launches
    // from this screen.
    ImagePicker.getInstance().setMultiMode(false);//单选模式
    // The upload header needs this token, so without one the screen shows a message and closes.
    if (SomeUtil.isBlank(MyApplication.getInstance().getToken())) {
      displayMessage("请重新登录");
      finish();
    }
    initImagePicker();
  }

  /**
   * Sets up single-image rectangular cropping with a 1200x800 crop frame and a 1200x800 saved
   * file, a 3:2 ratio.
   */
  private void initImagePicker() {
    ImagePicker imagePicker = ImagePicker.getInstance();
    imagePicker.setImageLoader(new PickerGlideImageLoader());   //设置图片加载器
    imagePicker.setShowCamera(true);                      //显示拍照按钮
    imagePicker.setCrop(true);                            //允许裁剪（单选才有效）
    imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
    imagePicker.setSelectLimit(ConstantForInt.IMGSELECTLIMIT);                        //选中数量限制
    imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状        圆形、矩形
    imagePicker.setFocusWidth(1200);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
    imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
    imagePicker.setOutPutX(1200);                         //保存文件的宽度。单位像素
    imagePicker.setOutPutY(800);                          //保存文件的高度。单位像素
  }

  /**
   * Changes only the crop frame (800x600) and the output size (1000x600), leaving every other
   * picker setting as it was.
   */
  private void setRectangleImg() {
    ImagePicker.getInstance().setFocusWidth(800);
    ImagePicker.getInstance().setFocusHeight(600);
    ImagePicker.getInstance().setOutPutX(1000);
    ImagePicker.getInstance().setOutPutY(600);
  }

  /**
   * Same settings as initImagePicker, but with an 800x600 frame and output, a 4:3 ratio.
   */
  private void initImagePickerRect() {
    ImagePicker imagePicker = ImagePicker.getInstance();
    imagePicker.setImageLoader(new PickerGlideImageLoader());   //设置图片加载器
    imagePicker.setShowCamera(true);                      //显示拍照按钮
    imagePicker.setCrop(true);                            //允许裁剪（单选才有效）
    imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
    imagePicker.setSelectLimit(ConstantForInt.IMGSELECTLIMIT);                        //选中数量限制
    imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状        圆形、矩形
    imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
    imagePicker.setFocusHeight(600);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
    imagePicker.setOutPutX(800);                         //保存文件的宽度。单位像素
    imagePicker.setOutPutY(600);                        //保存文件的高度。单位像素
  }

  /**
   * Square variant: an 800x800 crop frame saved as a 1000x1000 file.
   */
  private void initImagePickerSquare() {
    ImagePicker imagePicker = ImagePicker.getInstance();
    imagePicker.setImageLoader(new PickerGlideImageLoader());   //设置图片加载器
    imagePicker.setShowCamera(true);                      //显示拍照按钮
    imagePicker.setCrop(true);                            //允许裁剪（单选才有效）
    imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
    imagePicker.setSelectLimit(ConstantForInt.IMGSELECTLIMIT);                        //选中数量限制
    imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状        圆形、矩形
    imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
    imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
    imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
    imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
  }

  @Override
  protected void onBackClick() {
    super.onBackClick();
    finish();
  }

  /**
   * The activity itself listens for clicks on all six views, and onClick dispatches on the view
   * id.
   */
  private void initListener() {
    iv_cover.setOnClickListener(this);
    tv_selectimg.setOnClickListener(this);
    btn_supercar.setOnClickListener(this);
    btn_locomotive.setOnClickListener(this);
    btn_pinpai.setOnClickListener(this);
    btn_nextstep.setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {
    super.onClick(view);
    switch (view.getId()) {
      // Both the cover image and its hint text open the picker grid; the picked items arrive in
      // onActivityResult under REQUEST_CODE_SELECT.
      case R.id.iv_cover:
      case R.id.tv_selectimg:
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SELECT);
        break;
      // The supercar and locomotive categories require getYearhy to equal "1", while the brand
      // category below only needs a logged-in user.
      case R.id.btn_supercar:
        //跑车俱乐部
        if (LoginHelper.getUserInfo() != null) {
          if ("1".equals(LoginHelper.getUserInfo().getYearhy())) {
            // After the category is marked, autoNext either moves on with the existing upload or
            // starts one.
            changeLabel(btn_supercar, btn_locomotive, btn_pinpai);
            autoNext();
          } else {
            displayMessage("抱歉，您不是年会员");
          }
        } else {
          displayMessage("请登录");
        }
        break;
      case R.id.btn_locomotive:
        //改装俱乐部
        if (LoginHelper.getUserInfo() != null) {
          if ("1".equals(LoginHelper.getUserInfo().getYearhy())) {
            changeLabel(btn_locomotive, btn_supercar, btn_pinpai);
            autoNext();
          } else {
            displayMessage("抱歉，您不是年会员");
          }
        } else {
          displayMessage("请登录");
        }
        break;
      case R.id.btn_pinpai:
        //品牌俱乐部
        if (LoginHelper.getUserInfo() != null) {
          changeLabel(btn_pinpai, btn_supercar, btn_locomotive);
          autoNext();
        } else {
          displayMessage("请登录");
        }
        break;
      // Same decision as autoNext: use the uploaded cover if there is one, otherwise upload the
      // picked image with isnextstep set, otherwise prompt for a cover.
      case R.id.btn_nextstep:
        //下一步
        if (upLoadImageBean != null && upLoadImageBean.getData() != null && upLoadImageBean.getData().size() != 0) {
          toTwoStep();
        } else {
          // Reached when an image was picked but no upload has succeeded, for example after an
          // earlier upload failed; the new upload then continues to the next step by itself.
          if (pics != null && pics.get(0) != null && !TextUtils.isEmpty(pics.get(0).path)) {
            //上传图片
            isnextstep = true;
            qiYaSuoImg();
          } else {
            ToastUtil.showShortToast(this, getResources().getString(R.string.promptClubCover));
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Example: after a successful cover upload, a category tap goes straight to toTwoStep. With a
   * picked image but no upload, it sets isnextstep and uploads, and toTwoStep follows from the
   * upload callback.
   */
  private void autoNext() {
    if (upLoadImageBean != null && upLoadImageBean.getData() != null && upLoadImageBean.getData().size() != 0) {
      toTwoStep();
    } else {
      if (pics != null && pics.get(0) != null && !TextUtils.isEmpty(pics.get(0).path)) {
        //上传图片
        isnextstep = true;
        qiYaSuoImg();
      } else {
        ToastUtil.showShortToast(this, getResources().getString(R.string.promptClubCover));
      }
    }
  }

  /**
   * Toggles btncurrent. Tapping an already selected button clears it, resets label to DEFAULTCAR
   * and clears labelstr. Otherwise the button is selected and label is set from which button it
   * is. btn_other always ends up deselected.
   */
  private void changeLabel(Button btncurrent, Button btn_other) {
    if (btncurrent.isSelected()) {
      btncurrent.setSelected(false);
      label = ConstantForInt.DEFAULTCAR;
      labelstr = null;
    } else {
      btncurrent.setSelected(true);
      labelstr = btncurrent.getText().toString();
      if (btncurrent == btn_supercar) {
        label = ConstantForInt.SUPERCAR;
      } else if (btncurrent == btn_locomotive) {
        label = ConstantForInt.LOCOMOTIVE;
      }
    }

    if (btn_other.isSelected()) {
      btn_other.setSelected(false);
    }
  }

  /**
   * Unlike the two-argument form, tapping an already selected button keeps it selected and applies
   * its label again, so a tap never clears the category. Supercar maps to SUPERCAR, locomotive to
   * LOCOMOTIVE, and pinpai to DEFAULTCAR with labelstr null. The other two buttons end up
   * deselected.
   */
  private void changeLabel(Button btncurrent, Button btn_other1, Button btn_other2) {
    if (btncurrent.isSelected()) {
      labelstr = btncurrent.getText().toString();
      if (btncurrent == btn_supercar) {
        label = ConstantForInt.SUPERCAR;
      } else if (btncurrent == btn_locomotive) {
        label = ConstantForInt.LOCOMOTIVE;
      } else if (btncurrent == btn_pinpai) {
        label = ConstantForInt.DEFAULTCAR;
        labelstr = null;
      }
    } else {
      btncurrent.setSelected(true);
      labelstr = btncurrent.getText().toString();
      if (btncurrent == btn_supercar) {
        label = ConstantForInt.SUPERCAR;
      } else if (btncurrent == btn_locomotive) {
        label = ConstantForInt.LOCOMOTIVE;
      } else if (btncurrent == btn_pinpai) {
        label = ConstantForInt.DEFAULTCAR;
        labelstr = null;
      }
    }
    if (btn_other1.isSelected()) {
      btn_other1.setSelected(false);
    }
    if (btn_other2.isSelected()) {
      btn_other2.setSelected(false);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Backing out of the picker leaves pics and any earlier upload untouched.
    if (resultCode == ImagePicker.RESULT_CODE_BACK) {  //点击返回按钮
      return;
    }else if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {   //点击确定按钮
      if (data != null) {
        switch (requestCode) {
          case REQUEST_CODE_SELECT:
            //添加图片展示
            pics = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (pics != null && pics.size() > 0) {
              //上传图片
              isnextstep = false;
              qiYaSuoImg();
            }
            break;

            default:
              break;
          }
        }
      }
  }


  /**
   * 压缩图片
   */
  private void qiYaSuoImg() {
    // One progress dialog covers both compression and upload; the compression error callback or
    // the upload callbacks dismiss it later.
    dialogShowBackListener();
    if (pics != null && pics.size() > 0) {
        // Luban compresses the first picked image asynchronously into the compression cache
        // directory. ignoreBy(2048) leaves files under 2048 KB as they are.
        Luban.with(this)
                .load(pics.get(0).path)
                .ignoreBy(2048)
                .setTargetDir(DataCenter.getCompressionCache(this))
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                    }

                    // The compressed file goes straight to uploadFile, and the dialog stays up
                    // through the upload.
                    @Override
                    public void onSuccess(File file) {
                        //file 压缩后的图片
                        uploadFile(file);
                    }

                    // A compression failure ends the chain here, and upLoadImageBean keeps
                    // whatever it held before.
                    @Override
                    public void onError(Throwable e) {
                        dialogDismiss();
                        displayMessage("图片压缩失败，请重试！");
                    }
                }).launch();    //启动压缩
    }
  }
  //fileUpload
  private void uploadFile(File file) {
    // Sends a single file under the form field "file", with fileType 0 and an empty imgSize.
    // headMap gives the header name under "key" and the token under "value".
    final List<File> fileList = new ArrayList<>();
    fileList.add(file);
    Map<String, String> jsonMap = new HashMap<>();
    jsonMap.put("imgSize", "");
    jsonMap.put("fileType", "0");     //文件类型：0=图片，1=视频
    Map<String, String> headMap = new HashMap<>();
    headMap.put("key", "x-auth-token");
    headMap.put("value", MyApplication.getInstance().getToken());
    LogUtils.e("kkk", "...file:" + new Gson().toJson(jsonMap));
    HttpActionImpl.getInstance().postImage(this, URLAPI.fileUpload, headMap, jsonMap, "file", fileList, new ResponseProgressListener() {
      @Override
      public void onSuccess(String result) {
        //获取上传图片bean
        upLoadImageBean = JsonUtil.getInstance().jsonObj(result, UpLoadImageBean.class);
        if (upLoadImageBean != null && upLoadImageBean.getData() != null && upLoadImageBean.getData().size() != 0) {
          // isnextstep is true when the upload was started by a category or next-step tap, so it
          // goes on; toTwoStep dismisses the dialog itself.
          if (isnextstep) {
            toTwoStep();
          } else {
            tv_selectimg.setVisibility(View.GONE);
            // The preview loads from the local picked path rather than the server address, with
            // img_zhanwei as the placeholder.
            GlideImageLoader.getInstance().displayImageForDefault(CreatClubActivity.this, pics.get(0).path, iv_cover,false, R.mipmap.img_zhanwei);
            dialogDismiss();
            ToastUtil.showShortToast(CreatClubActivity.this, getResources().getString(R.string.succeed));
          }
        } else {
          dialogDismiss();
          upLoadImageBean = null;
          ToastUtil.showShortToast(CreatClubActivity.this, getResources().getString(R.string.display_no_action));
        }
      }

      // On failure the dialog is closed and the upload is cleared, so the next-step button has to
      // upload again.
      @Override
      public void onFailure(String strMsg) {
        dialogDismiss();
        upLoadImageBean = null;
        ToastUtil.showShortToast(CreatClubActivity.this, strMsg);
      }

      // Upload progress is not shown.
      @Override
      public void inProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

      }

      // A login response is handled the same way as a failure, and the server's text is shown.
      @Override
      public void onLogin(String result) {
        dialogDismiss();
        upLoadImageBean = null;
        ToastUtil.showShortToast(CreatClubActivity.this, result);
      }
    });
  }

  /**
   * Needs upLoadImageBean to hold at least one data item, and every caller checks this first. It
   * passes the first item's fields and the category as extras: jlbtype is the int label, and label
   * is the text or null.
   */
  private void toTwoStep() {
    Intent intentto = new Intent();
    intentto.setClass(CreatClubActivity.this, CreatClubTwoActivity.class);
    intentto.putExtra("dx", upLoadImageBean.getData().get(0).getDx());
    intentto.putExtra("gs", upLoadImageBean.getData().get(0).getGs());
    intentto.putExtra("ljm", upLoadImageBean.getData().get(0).getLjm());//图片相对路径
    intentto.putExtra("tpdz", upLoadImageBean.getData().get(0).getFjdz());//图片绝对地址
    intentto.putExtra("sx", upLoadImageBean.getData().get(0).getSx());
    intentto.putExtra("label", labelstr);//俱乐部纯文字标签
    intentto.putExtra("jlbtype", label);
    LogUtils.e("kkk","...labelstr:" + labelstr + "...label:"+ label);
    // The dialog is dismissed before the next screen opens; this screen is not finished, so it
    // stays on the back stack.
    dialogDismiss();
    startActivity(intentto);
  }
}
