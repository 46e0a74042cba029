/*
 * Lets a logged-in user compose and publish a post made of text, a category picked from a grid, an
 * optional location, a sync toggle, and either several images or one video. Media picked in the
 * gallery comes back through onActivityResult. Images are compressed and uploaded one at a time,
 * while a video is uploaded together with a frame grabbed from it as its cover. The upload
 * callbacks fill two index-aligned lists: imagePhotosDataS feeds the thumbnail adapter and
 * imageUploadData holds the server metadata. Those callbacks share the counter index to tell when
 * a batch is finished. postRelease later turns imageUploadData and videoCoverData into the
 * attachment list of the publish request.
 */
package com.briterel.cheyouhui.activity.square;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.adapter.ImagePhotosAdapter;
import com.briterel.cheyouhui.adapter.SquareReleaseTypeAdapter;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.SquareReleaseTypeBean;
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
import com.briterel.cheyouhui.view.MGridView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class SquareReleaseActivity extends BaseActivity {

    private String TAG = "squareReleaseActivity";
    //基本控件
    private SquareReleaseTypeAdapter squareReleaseTypeAdapter;
    /**
     * Category items parsed from the "typeData" extra; the grid adapter holds this same list, so
     * it is filled with clear/addAll rather than replaced, and a position in it maps straight to a
     * typeId.
     */
    private List<SquareReleaseTypeBean> squareReleaseTypeData = new ArrayList<>();
    /**
     * Entries for the thumbnail adapter: server display addresses (getXsdz) for images, or the
     * single local file path for a video. It must stay position-aligned with imageUploadData,
     * because onDeleteClick removes the same index from both lists.
     */
    private List<String> imagePhotosDataS = new ArrayList<>();
    private ImagePhotosAdapter imagePhotosAdapter;

    //基本数据
    private String etEditContent = "";
    /**
     * Category id sent as "gclx"; it starts from the "typeId" extra and is overwritten whenever
     * the grid selection changes.
     */
    private String typeId = "";
    /**
     * Sync switch state, only ever 0 or 1, toggled by the switch button and sent as the string "0"
     * or "1" under "sftbjlb".
     */
    private int isSynchrony = 0;
    /**
     * Metadata returned by the upload endpoint for each attached file, in completion order;
     * postRelease builds one "fjxxs" entry per item, or uses only the first item for a video.
     */
    private List<UpLoadImageBean.DataBean> imageUploadData = new ArrayList<>();
    /**
     * Upload result for the video cover; postRelease refuses to publish a video until this list is
     * non-empty.
     */
    private List<UpLoadImageBean.DataBean> videoCoverData = new ArrayList<>();
    /**
     * Shared completion counter for a batch of uploads. It is reset to 0 before each batch and
     * bumped once per finished file (success, failure, compression error or login redirect), and
     * the batch ends when it equals the selection size.
     */
    private int index = 0;
    /**
     * Location string returned by the location screen; it is sent only when it is non-blank,
     * together with addr.
     */
    private String lonAndLat="";
    private String addr="";
    private Intent intentselect;
    /**
     * Items returned by the ImagePicker flow; qiYaSuoImg and uploadFile count completions against
     * its size.
     */
    private ArrayList<ImageItem> picsResult = new ArrayList<>();
    private double lat = 0;
    private double lon = 0;
    /**
     * Latest selection from PictureSelector. Its first entry decides whether the post is in video
     * mode, and its size is the batch target for uploadImage.
     */
    private List<LocalMedia> videoImageData;
    private ImagePopupWindow imagePopupWindow;

    /** 开启新界面的常量 **/
    private static final int REQUEST_CODE_SELECT = 100;
    /**
     * Used as the request code when the location screen is started, and matched in
     * onActivityResult together with RESULT_OK.
     */
    private static final int RESULT_CODE = 102;
    @BindView(R.id.root_view)
    LinearLayout rootView;
    /** 本地文件存储的文件夹 **/
    private static final String SD_PATH = "/sdcard/zxh/pic/";
    /**
     * Relative folder appended to the app's internal files directory when external storage is not
     * mounted; see saveBitmap.
     */
    private static final String IN_PATH = "/zxh/pic/";

    @BindView(R.id.et_edit)
    EditText etEdit;
    @BindView(R.id.square_release_type)
    MGridView squareReleaseType;
    @BindView(R.id.square_release_location)
    LinearLayout squareReleaseLocation;
    @BindView(R.id.square_release_release)
    Button squareReleaseRelease;
    @BindView(R.id.square_release_synchrony)
    ImageView squareReleaseSynchrony;
    @BindView(R.id.rv_release_image)
    RecyclerView rvReleaseImage;
    @BindView(R.id.tv_location)
    TextView tvLocation;



    @Override
    public int getLayoutId() {
        return R.layout.activity_square_release;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText(getString(R.string.square_release_title));
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView creates both adapters, initData then fills the type adapter
        // and may finish the screen, and initListener attaches callbacks to the adapters created
        // first.
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        squareReleaseTypeAdapter = new SquareReleaseTypeAdapter(this, squareReleaseTypeData);
        squareReleaseType.setAdapter(squareReleaseTypeAdapter);

        /**
         * 图片那里
         */
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppInfoHelper.getPhoneWidth(this) / 5, AppInfoHelper.getPhoneWidth(this) / 5);
        // Each thumbnail is a square one fifth of the screen width wide, so on a 1080-pixel-wide
        // screen every tile is 216 by 216.
        rvReleaseImage.setLayoutManager(new FullyLinearLayoutManager(4, OrientationHelper.VERTICAL));
        rvReleaseImage.setNestedScrollingEnabled(false);
        // The adapter receives the live imagePhotosDataS list, so the later add, clear and remove
        // calls on that list need only a notify call to update the UI.
        imagePhotosAdapter = new ImagePhotosAdapter(this, imagePhotosDataS,params);
        rvReleaseImage.setAdapter(imagePhotosAdapter);

    }

    /**
     * Reads the category list and the preselected position from the launching Intent, then checks
     * the login token.
     */
    private void initData() {
        String typeData = getIntent().getStringExtra("typeData");
        LogUtils.e("kkk","...squareReleaseActivity:"+typeData);
        int squarePosition = getIntent().getIntExtra("squarePosition",0);
        // This value is kept only when no typeData is supplied; otherwise it is replaced by the id
        // of the item at squarePosition.
        typeId =  getIntent().getStringExtra("typeId");
        // squarePosition defaults to 0, so with a non-empty list and no position the first
        // category is selected; a position past the list end would throw in get().
        if(!SomeUtil.isStrNull(typeData)){
            squareReleaseTypeData.clear();
            List<SquareReleaseTypeBean> squareReleaseTypeDatas = new Gson().fromJson(typeData, new TypeToken<List<SquareReleaseTypeBean>>() {
            }.getType());
            squareReleaseTypeData.addAll(squareReleaseTypeDatas);
            squareReleaseTypeAdapter.setSelect(squarePosition);
            typeId = squareReleaseTypeData.get(squarePosition).getId();
            squareReleaseTypeAdapter.notifyDataSetChanged();
        }


        //判断是否登陆
        if (SomeUtil.isBlank(MyApplication.getInstance().getToken())) {
            // A blank token means the user is not logged in, so a message is shown and the screen
            // closes before anything can be picked or posted.
            displayMessage("请重新登录");
            finish();
        }
    }

    /**
     * 发布方法
     */
    private void postRelease() {
        /**
         * 获取填写的数据
         */
        etEditContent = etEdit.getText().toString().trim();
        // Blank or whitespace-only text (it is trimmed first) stops the post with a prompt, and no
        // request is sent.
        if (SomeUtil.isBlank(etEditContent)) {
            displayMessage("请填写内容");
        } else {
            Map<String, Object> bodyMap = new HashMap<>();
            bodyMap.put("dtnr", etEditContent);
            bodyMap.put("sftbjlb", String.valueOf(isSynchrony));
            bodyMap.put("gclx", typeId);
            // Location fields are added only after a location has been chosen; addr is sent along
            // with the coordinates under "dwmc".
            if (!SomeUtil.isBlank(lonAndLat)) {
                bodyMap.put("dwzb", lonAndLat);
                bodyMap.put("dwmc", addr);
            }

            // Attachment list "fjxxs", always present in the body even when it is empty, which is
            // the case for a text-only post.
            List<Map<String, String>> fjxxsMapList = new ArrayList<>();
            if (imageUploadData != null && imageUploadData.size() > 0) {
                // The post is in video mode when the first picked item's MIME type contains
                // "video". In that mode only the first upload result is used, with "fjlx" set to
                // "02" and the cover address as "spfm".
                if (videoImageData != null && videoImageData.size()>0 && videoImageData.get(0).getPictureType().contains("video")) {
                    Map<String, String> fjxxsMap = new HashMap<>();
                    fjxxsMap.put("dx", imageUploadData.get(0).getDx());
                    fjxxsMap.put("gs", imageUploadData.get(0).getGs());
                    fjxxsMap.put("ljm", imageUploadData.get(0).getLjm());
                    fjxxsMap.put("tpdz", imageUploadData.get(0).getFjdz());
                    fjxxsMap.put("tplx", "02");
                    fjxxsMap.put("fjlx", "02");
                    fjxxsMap.put("sx", imageUploadData.get(0).getSx());
                    // The cover is uploaded after the video finishes, so a tap on publish in
                    // between returns here without sending anything.
                    if (videoCoverData.size() == 0) {
                        displayMessage("视频封面未上传完成,请稍后重试！");
                        return;
                    }
                    fjxxsMap.put("spfm", videoCoverData.get(0).getFjdz());
                    fjxxsMapList.add(fjxxsMap);
                } else {
                    // Image mode: one attachment map per uploaded file, in the order the uploads
                    // completed, each with "fjlx" set to "01".
                    for (int i = 0; i < imageUploadData.size(); i++) {
                        Map<String, String> fjxxsMap = new HashMap<>();
                        fjxxsMap.put("dx", imageUploadData.get(i).getDx());
                        fjxxsMap.put("gs", imageUploadData.get(i).getGs());
                        fjxxsMap.put("ljm", imageUploadData.get(i).getLjm());
                        fjxxsMap.put("tpdz", imageUploadData.get(i).getFjdz());
                        fjxxsMap.put("tplx", "02");
                        fjxxsMap.put("fjlx", "01");
                        fjxxsMap.put("sx", imageUploadData.get(i).getSx());
                        fjxxsMapList.add(fjxxsMap);
                    }

                }
            }
            bodyMap.put("fjxxs", fjxxsMapList);

            // The token travels as a key/value pair naming the "x-auth-token" header, the same
            // shape every upload call in this class uses.
            Map<String, String> headMap = new HashMap<>();
            headMap.put("key", "x-auth-token");
            headMap.put("value", MyApplication.getInstance().getToken());

            dialogShow();
            LogUtils.e("kkk", "...release:" + new Gson().toJson(bodyMap));
            // The body is serialized with Gson, so the nested "fjxxs" list of maps becomes a JSON
            // array of objects.
            HttpActionImpl.getInstance().do_post_token(this, URLAPI.square_release, headMap
                    , new Gson().toJson(bodyMap), false, new ResponseLoginListener() {
                @Override
                public void onSuccess(String result) {
                    dialogDismiss();
                    displayMessage("发布成功");
                    // Raises the shared refresh flag before closing, so that a screen reading it
                    // can reload the post list.
                    AppConfig.isSquareDynamicRefresh=true;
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
                    startActivity(new Intent(SquareReleaseActivity.this, LoginActivity.class));
                }
            });
        }

    }

    /**
     * 多图片压缩
     */
    private void qiYaSuoImg() {
        // Compresses every ImagePicker selection, then uploads each compressed file through
        // uploadImage.
        dialogShowBackListener();
        // Resetting the counter here starts a new batch; without it, completions from an earlier
        // batch would be counted toward this one.
        index = 0;
        if (picsResult != null && picsResult.size() > 0) {
            List<String> paths = new ArrayList<>();
            for (int i = 0; i < picsResult.size(); i++) {
                paths.add(picsResult.get(i).path);
            }
            // Luban reports each file separately through onSuccess. Files smaller than the
            // ignoreBy threshold of 2048 KB are passed through without being compressed, and the
            // output goes to the app's compression cache folder.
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
                            uploadImage(file);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A file that fails to compress still counts as finished, so the
                            // progress dialog closes once every file has either been uploaded or
                            // failed.
                            index++;
                            if (index == picsResult.size()) {
                                dialogDismiss();
                            }
                        }
                    }).launch();
        }
    }

    /**
     * 上传视频
     */
    private void uploadVedio(final File file, final File imgFile) {
        // Uploads the picked video with "fileType" set to "1", and on success switches the
        // thumbnail list into single-video mode before the cover upload starts.
        List<File> fileList = new ArrayList<>();
        fileList.add(file);
        final Map<String, String> jsonMap = new HashMap<>();
        jsonMap.put("fileType", "1");
        final Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());
        LogUtils.e("kkk", "...file:" + new Gson().toJson(jsonMap));
        dialogShowBackListener();
        HttpActionImpl.getInstance().postImage(this, URLAPI.fileUpload, headMap, jsonMap, "file", fileList, new ResponseProgressListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("kkk","...上传视频..result："+result);
                dialogDismiss();
                JsonUtil.getInstance();
                UpLoadImageBean upLoadImageBean = JsonUtil.jsonObj(result, UpLoadImageBean.class);
                // On success the thumbnail list is cleared and shows only the local video path,
                // the adapter limit drops to 1, and imageUploadData is replaced with the video's
                // metadata. isVideoUpLoad records this mode so that deleting the video restores
                // the normal limit.
                if(upLoadImageBean.getData()!=null && upLoadImageBean.getData().size()>0){
                    imagePhotosDataS.clear();
                    isVideoUpLoad = true;
                    imagePhotosAdapter.setLimitCount(1);
                    imagePhotosDataS.add(file.getPath());
                    imageUploadData.clear();
                    imageUploadData.addAll(upLoadImageBean.getData());
                    imagePhotosAdapter.notifyDataSetChanged();

                    //上传视频封面
                    uploadBitmap(imgFile);

                }
                // An empty data list in the response counts as a failure; the failure message
                // appears only when no thumbnail is left on screen.
                index++;
                if (upLoadImageBean.getData() == null || upLoadImageBean.getData().size() == 0) {

                    dialogDismiss();
                    if (imagePhotosDataS.size() == 0) {
                        displayMessage("视频上传失败,请重试！");
                    }
                }
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage("视频过大，上传失败");

            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                startActivity(new Intent(SquareReleaseActivity.this, LoginActivity.class));
            }

            @Override
            public void inProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }
        });
    }

    /**
     * 上传图片
     *
     */
    private void uploadImage(final File file) {
        // Uploads one compressed image with "fileType" set to "0" and appends its display address
        // and metadata in completion order, not in selection order.
        List<File> fileList = new ArrayList<>();
        fileList.add(file);
        final Map<String, String> jsonMap = new HashMap<>();
        jsonMap.put("fileType", "0");
        jsonMap.put("imgSize", "");
        final Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());
        LogUtils.e("kkk", "...file:" + new Gson().toJson(jsonMap));
        dialogShowBackListener();
        HttpActionImpl.getInstance().postImage(this, URLAPI.fileUpload, headMap, jsonMap, "file", fileList, new ResponseProgressListener() {
            @Override
            public void onSuccess(String result) {
                JsonUtil.getInstance();
                UpLoadImageBean upLoadImageBean = JsonUtil.jsonObj(result, UpLoadImageBean.class);
                if(upLoadImageBean.getData()!=null && upLoadImageBean.getData().size()>0){
                    // The first returned item supplies the thumbnail address, while every returned
                    // item goes into imageUploadData.
                    imagePhotosDataS.add(upLoadImageBean.getData().get(0).getXsdz());
                    imageUploadData.addAll(upLoadImageBean.getData());
                }

                // Every callback (success, failure or login) increments the counter. For example,
                // with three images where one upload fails, the third callback brings index to 3,
                // and the adapter then refreshes once to show two thumbnails.
                index++;
                LogUtils.e("kkk","...index:"+index+"...pics:"+videoImageData.size());
                // The batch target is the size of the current PictureSelector selection, so this
                // method relies on videoImageData being set before the uploads start.
                if (index == videoImageData.size()) {
                    imagePhotosAdapter.notifyDataSetChanged();
                    dialogDismiss();
                    if (imagePhotosDataS.size() == 0) {
                        displayMessage("图片上传失败,请重试！");
                    }
                }
            }

            @Override
            public void onFailure(String strMsg) {
                // Failures count toward the batch too; only the message from the last finished
                // callback is shown.
                index++;
                if (index == videoImageData.size()) {
                    imagePhotosAdapter.notifyDataSetChanged();
                    dialogDismiss();
                    displayMessage(strMsg);
                }

            }

            @Override
            public void onLogin(String result) {

                index++;
                if (index == videoImageData.size()) {

                    dialogDismiss();
                    startActivity(new Intent(SquareReleaseActivity.this, LoginActivity.class));
                }
            }

            @Override
            public void inProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
            }
        });
    }


    /**
     * 上传图片文件
     */
    private void uploadFile(final File file) {
        // Single-image upload that counts completions against picsResult instead of
        // videoImageData. Unlike uploadImage, it refreshes the adapter after each success rather
        // than once at the end of the batch.
        List<File> fileList = new ArrayList<>();
        fileList.add(file);
        final Map<String, String> jsonMap = new HashMap<>();
        jsonMap.put("fileType", "0");
        jsonMap.put("imgSize", "");
        final Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());
        LogUtils.e("kkk", "...file:" + new Gson().toJson(jsonMap));
        dialogShow();
        HttpActionImpl.getInstance().postImage(this, URLAPI.fileUpload, headMap, jsonMap, "file", fileList, new ResponseProgressListener() {
            @Override
            public void onSuccess(String result) {
                JsonUtil.getInstance();
                UpLoadImageBean upLoadImageBean = JsonUtil.jsonObj(result, UpLoadImageBean.class);
                if(upLoadImageBean.getData()!=null && upLoadImageBean.getData().size()>0){
                    imagePhotosDataS.add(upLoadImageBean.getData().get(0).getXsdz());
                    imageUploadData.addAll(upLoadImageBean.getData());
                    imagePhotosAdapter.notifyDataSetChanged();
                }

                index++;
                // The dialog closes when every item of picsResult has reported back, whether it
                // succeeded or not.
                if (index == picsResult.size()) {

                    dialogDismiss();
                    if (imagePhotosDataS.size() == 0) {
                        displayMessage("图片上传失败,请重试！");
                    }
                }
            }

            @Override
            public void onFailure(String strMsg) {

                index++;
                if (index == picsResult.size()) {

                    dialogDismiss();
                    displayMessage("图片过大，上传失败");
                }


            }

            @Override
            public void onLogin(String result) {

                index++;
                if (index == picsResult.size()) {

                    dialogDismiss();
                    startActivity(new Intent(SquareReleaseActivity.this, LoginActivity.class));
                }
            }

            @Override
            public void inProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both pickers come back through this method: the ImagePicker result code is checked
        // first, and any other result needs RESULT_OK before the request code is examined.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {//封装的选择器
            if (data != null) {
                switch (requestCode) {
                    case REQUEST_CODE_SELECT:
                        // Replaces any earlier ImagePicker selection, then compresses and uploads
                        // the whole new set.
                        picsResult = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                        qiYaSuoImg();
                        break;

                }

            }
        } else if(resultCode == Activity.RESULT_OK){
            if(data!=null) {
            switch (requestCode) {
                // Location result: the coordinates are stored so they can be sent to the location
                // screen next time, and the label shows the joined province, city and area, or the
                // default text when that is empty.
                case RESULT_CODE: //所在位置选择传来的结果
                    lonAndLat = data.getStringExtra("lonAndLat");
                    lat = data.getDoubleExtra("lat", 0);
                    lon = data.getDoubleExtra("lon", 0);

                    String provinceStr = data.getStringExtra("province");
                    String cityStr = data.getStringExtra("city");
                    String areaStr = data.getStringExtra("area");
                    addr=provinceStr+cityStr+areaStr;
                    tvLocation.setText(SomeUtil.isStrNull(addr)?"所在位置":addr);
                    break;
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片、视频、音频选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // The same result is read twice: selectList is used locally, and
                    // videoImageData keeps the selection for the upload counters and the
                    // item-click handler.
                    videoImageData = PictureSelector.obtainMultipleResult(data);
                    // Only the first picked item decides the mode. A video selection sends just
                    // that first file, while any other selection is compressed and uploaded as
                    // images.
                    if (selectList.get(0).getPictureType().contains("video")) {

                        MediaMetadataRetriever media = new MediaMetadataRetriever();//创建MediaMetadataRetriever对象
                        media.setDataSource(selectList.get(0).getPath());//设置文件路径
                        // The time is given in microseconds, so 1 asks for the sync frame nearest
                        // the very start of the video; this frame becomes the cover.
                        Bitmap bitmap = media.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        try {
                            media.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        LogUtils.e("kkk","...上传视频");
                        // A null frame, or a save that fails with an IOException, leaves coverPath
                        // null, which shows a message and uploads nothing.
                        String coverPath = bitmap == null ? null : saveBitmap(this, bitmap);
                        if (coverPath == null) {
                            displayMessage("视频封面获取失败,请重试！");
                        } else {
                            uploadVedio(new File(selectList.get(0).getPath()),new File(coverPath));
                        }


                    } else {

                        LogUtils.e("kkk","...上传图片");
                        imageCompress();

                    }
                    break;
            }
        }
        }

    }
    /**
     * A random UUID gives each saved cover a unique file name, so repeated picks never overwrite
     * one another.
     */
    private static String generateFileName() {
        return UUID.randomUUID().toString();
    }
    /**
     * Writes the bitmap to a new JPEG file and returns its absolute path, or null if creating or
     * writing the file throws an IOException.
     */
    public static String saveBitmap(Context context, Bitmap mBitmap) {
        String savePath;
        File filePic;
        // Uses the fixed external path when external storage is mounted; otherwise it writes under
        // the app's internal files directory plus IN_PATH.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            savePath = SD_PATH;
        } else {
            savePath = context.getApplicationContext().getFilesDir()
                    .getAbsolutePath()
                    + IN_PATH;
        }
        try {
            // The name is always new, so this branch creates the parent folders and an empty file
            // before the stream opens it.
            filePic = new File(savePath + generateFileName() + ".jpg");
            if (!filePic.exists()) {
                filePic.getParentFile().mkdirs();
                filePic.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(filePic);
            // Quality 100 keeps the highest JPEG quality for the cover before it goes to the
            // upload endpoint.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return filePic.getAbsolutePath();

    }


    /**
     * 多图片压缩
     */
    private void imageCompress() {
        // Same compress-then-upload flow as qiYaSuoImg, but it works on the PictureSelector
        // selection, which is the count uploadImage waits for.
        dialogShowBackListener();
        // Starts a new batch so that index can reach videoImageData.size() exactly once.
        index = 0;
        if (videoImageData != null && videoImageData.size() > 0) {
            List<String> paths = new ArrayList<>();
            for (int i = 0; i < videoImageData.size(); i++) {
                paths.add(videoImageData.get(i).getPath());
            }
            // Each file that compresses successfully is uploaded at once, so several uploads can
            // be running at the same time, and all of them share index.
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
                            uploadImage(file);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A compression error counts as a finished item; otherwise the dialog
                            // would stay open waiting for an upload that never starts.
                            index++;
                            if (index == videoImageData.size()) {
                                dialogDismiss();
                            }
                        }
                    }).launch();
        }

    }

    /**
     * Opens the gallery for images, video and audio, capped so that the total never passes the
     * image limit.
     */
    private void newImagePick() {
        int newImageInt =ConstantForInt.IMGSELECTLIMIT;
        if(imagePhotosDataS!=null){
            // The cap is the limit minus what is already shown; for example, with 3 thumbnails on
            // screen the user may pick the limit minus 3 more.
            newImageInt = ConstantForInt.IMGSELECTLIMIT-imagePhotosDataS.size();
        }

        // Compression and cropping are turned off here because compression is done later by Luban,
        // and only videos between 10 and 120 seconds are listed.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofAll())
                .maxSelectNum(newImageInt)// 最大图片选择数量
                .minSelectNum(0)// 最小选择数量
                .imageSpanCount(3)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
                .enableCrop(false)// 是否裁剪
                .compress(false)// 是否压缩
                .glideOverride(500, 500)// glide 加载宽高
                .withAspectRatio(1, 1)// 裁剪比例
                .hideBottomControls(false)// 是否显示uCrop工具栏
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音
                .previewEggs(false)//预览图片时 是否增强左右滑动图片体验
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .cropWH(600, 600)// 裁剪宽高
                .rotateEnabled(false) // 裁剪是否可旋转图片
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .videoQuality(0)// 视频录制质量 0 or 1
                .videoMaxSecond(120)//显示多少秒以内的视频
                .videoMinSecond(10)//显示多少秒以上的视频
                .recordVideoSecond(120)//录制视频秒数
                .isDragFrame(false)
                .setOutputCameraPath("/CustomPath/outsave")// 自定义拍照保存路径
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }
    /**
     * Image-only gallery pick with default settings, returning through the same CHOOSE_REQUEST
     * branch of onActivityResult.
     */
    private void pickImagesOnly() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 列表点击事件
     */
    SquareReleaseTypeAdapter.DoActionInterface squareReleaseTypeAdapterListener = new SquareReleaseTypeAdapter.DoActionInterface() {
        @Override
        public void doItemAction(int item) {
            // Moves the highlight to the tapped category and stores its id, which postRelease
            // sends as "gclx".
            squareReleaseTypeAdapter.setSelect(item);
            squareReleaseTypeAdapter.notifyDataSetChanged();
            typeId = squareReleaseTypeData.get(item).getId();
        }
    };

    /**
     * 图片list列表点击监听
     * 1:打开相册
     * 2:预览图片
     * 3:删除图片
     */
    private boolean isVideoUpLoad = false;
    /**
     * Position -1 stands for the add tile and opens the picker. Any other position previews the
     * item: a video plays through PictureSelector, and an image opens in a popup centred on the
     * root view.
     */
    ImagePhotosAdapter.OnRecyclerViewItemClickListener imagePhotosAdapterListener = new ImagePhotosAdapter.OnRecyclerViewItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            switch (position) {
                case -1:
                    LogUtils.e("kkk", "...选择添加图片:" + position);
                    newImagePick();
                    break;
                default:
                    // The mode is decided by the last picker selection; in video mode the preview
                    // always plays the single entry at index 0.
                    if (videoImageData.get(0).getPictureType().contains("video")) {
                        PictureSelector.create(SquareReleaseActivity.this).externalPictureVideo(imagePhotosDataS.get(0));
                    } else {
                        imagePopupWindow = new ImagePopupWindow(SquareReleaseActivity.this, getWindow(), imagePhotosDataS.get(position));
                        imagePopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);

                    }
                    break;
            }

        }

        @Override
        public void onDeleteClick(View view, int position) {
            // The position is bounds-checked against the thumbnail list, and the same index is
            // then removed from imageUploadData so that the two lists stay aligned for
            // postRelease.
            if (imagePhotosDataS != null && imagePhotosDataS.size() > position) {
                imagePhotosDataS.remove(position);
                imagePhotosAdapter.notifyItemRemoved(position);
                imagePhotosAdapter.notifyDataSetChanged();
                imageUploadData.remove(position);

                //删除视频
                if(isVideoUpLoad){
                    // Removing the video leaves video mode, and the adapter's limit goes back to
                    // the full image limit.
                    isVideoUpLoad = false;
                    imagePhotosAdapter.setLimitCount(ConstantForInt.IMGSELECTLIMIT);
                }

            }

        }
    };

    /**
     * One click listener serves the three buttons, and the adapters get their item callbacks; this
     * runs after initView because both adapters must already exist.
     */
    private void initListener() {
        squareReleaseRelease.setOnClickListener(listener);
        squareReleaseLocation.setOnClickListener(listener);
        squareReleaseSynchrony.setOnClickListener(listener);
        squareReleaseTypeAdapter.setDoActionInterface(squareReleaseTypeAdapterListener);
        imagePhotosAdapter.setOnItemClickListener(imagePhotosAdapterListener);
    }
    /**
     * 点击事件的监听
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.square_release_location:
                    LogUtils.e(TAG, "...定位");
                    Intent intent = new Intent(SquareReleaseActivity.this, SquareLocationActivity.class);
                    intent.putExtra("type",0);
                    intent.putExtra("lonAndLat",lonAndLat);
                    // Coordinates are passed back only when both are non-zero, so a location that
                    // was never chosen (still 0) is not sent.
                    if(lat!=0 && lon!=0){
                        intent.putExtra("lon",lon);
                        intent.putExtra("lat",lat);
                    }
                    startActivityForResult( intent,RESULT_CODE);
                    break;
                case R.id.square_release_release:
                    LogUtils.e(TAG, "...发布");
                    postRelease();
                    break;
                case R.id.square_release_synchrony:
                    LogUtils.e(TAG, "...同步");
                    // Flips between 0 and 1 and swaps the switch icon to match; any other value
                    // would be left unchanged.
                    if (isSynchrony == 1) {
                        isSynchrony = 0;
                        squareReleaseSynchrony.setImageResource(R.drawable.mine_switch_off);
                    } else if (isSynchrony == 0) {
                        isSynchrony = 1;
                        squareReleaseSynchrony.setImageResource(R.drawable.mine_switch_on);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 上传封面图片
     *
     */
    private void uploadBitmap(File file) {
        // Uploads the extracted cover frame as an image ("fileType" "0") and stores the result
        // separately from the video's metadata.
        List<File> fileList = new ArrayList<>();
        fileList.add(file);
        Map<String, String> jsonMap = new HashMap<>();
        jsonMap.put("fileType", "0");
        jsonMap.put("imgSize", "");
        final Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());
        LogUtils.e("kkk", "...file:" + new Gson().toJson(jsonMap));
        dialogShowBackListener();
        HttpActionImpl.getInstance().postImage(this, URLAPI.fileUpload, headMap, jsonMap, "file", fileList, new ResponseProgressListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("kkk","...上传封面图bitmap..result:"+result);
                dialogDismiss();
                JsonUtil.getInstance();
                UpLoadImageBean upLoadImageBean = JsonUtil.jsonObj(result, UpLoadImageBean.class);
                // The list is replaced, not appended to, so only the most recent cover is kept,
                // and postRelease reads its first entry as "spfm".
                if(upLoadImageBean.getData()!=null && upLoadImageBean.getData().size()>0){
                    videoCoverData.clear();
                    videoCoverData.addAll(upLoadImageBean.getData());

                }
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);

            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                startActivity(new Intent(SquareReleaseActivity.this, LoginActivity.class));
            }

            @Override
            public void inProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }
        });
    }
}
