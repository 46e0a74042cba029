/*
 * Lets a signed-in user compose and publish a post made of text, an optional place and either
 * several images or a single video, sending it to a club's feed or, when the "type" extra is 1, to
 * the user's own feed. Media are chosen in a picker, compressed when they are images, and uploaded
 * one file at a time as each returns; every upload response appends to two lists, one of display
 * entries the thumbnail adapter shows and one of server descriptors that the publish request later
 * turns into its attachment list. A video upload instead clears both lists, caps the adapter at
 * one item and needs a separately uploaded cover frame before publishing is allowed. A counter
 * shared by the compression and upload callbacks decides, for the ImagePicker path, when the last
 * file of a batch is done so the loading dialog can close.
 */
package com.briterel.cheyouhui.activity.club;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.activity.square.SquareLocationActivity;
import com.briterel.cheyouhui.adapter.ImagePhotosAdapter;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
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

/**
 * 俱乐部 -- 俱乐部详情 -- 发布俱乐部动态
 */

public class ClubReleaseActivity extends BaseActivity {

    private String TAG = "squareReleaseActivity";
    @BindView(R.id.root_view)
    LinearLayout rootView;
    @BindView(R.id.et_edit)
    EditText etEdit;
    @BindView(R.id.rv_release_image)
    RecyclerView rvReleaseImage;
    @BindView(R.id.square_release_location)
    LinearLayout squareReleaseLocation;
    @BindView(R.id.square_release_release)
    Button squareReleaseRelease;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    //适配器
    private ImagePhotosAdapter imagePhotosAdapter;
    /**
     * Display entries for the thumbnail list, handed to the adapter in initView; uploads append to
     * it and onDeleteClick removes from it by position.
     */
    private List<String> imagePhotosDataS = new ArrayList<>();
    /**
     * Trimmed editor text, refreshed at the start of every publish attempt and sent as dtnr.
     */
    private String etEditContent = "";
    //图片弹框
    private ImagePopupWindow imagePopupWindow;
    //请求码
    private static final int REQUEST_CODE_SELECT = 100;
    /**
     * Request code used when opening SquareLocationActivity; onActivityResult reads lonAndLat and
     * addr back under it when the result is RESULT_OK.
     */
    private static final int RESULT_CODE = 102;

    /**
     * Read from the "clubId" extra in initData and sent as jlbid; if the extra is absent it
     * becomes null, and Gson's default settings then leave jlbid out of the JSON body.
     */
    private String clubId = "";//俱乐部id
    /**
     * Stays -1 when the extra is missing, which the release button treats like 0 and posts to the
     * club endpoint, because only 1 selects the personal feed.
     */
    private int type=-1;//0俱乐部动态  1我的动态

    @Override
    public int getLayoutId() {
        return R.layout.activity_club_release;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("发布动态");
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initView creates imagePhotosAdapter, and initListener then registers the
        // item listener on it, so swapping them would call into a null adapter.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // Each thumbnail cell is a square one fifth of the screen width; on a 1080-pixel-wide
        // screen that gives cells of 216 by 216 pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppInfoHelper.getPhoneWidth(this) / 5, AppInfoHelper.getPhoneWidth(this) / 5);
        rvReleaseImage.setLayoutManager(new FullyLinearLayoutManager(4, LinearLayoutManager.VERTICAL));
        // With nested scrolling off, the surrounding layout scrolls the thumbnails together with
        // the rest of the page instead of the list scrolling on its own.
        rvReleaseImage.setNestedScrollingEnabled(false);
        imagePhotosAdapter = new ImagePhotosAdapter(this, imagePhotosDataS, params);
        rvReleaseImage.setAdapter(imagePhotosAdapter);
    }

    private void initData() {
        clubId = getIntent().getStringExtra("clubId");
        type = getIntent().getIntExtra("type", -1);
        // Uses the same SomeUtil.isBlank test that rejects empty content below. finish() does
        // not end onCreate, so initListener still runs after this branch.
        if (SomeUtil.isBlank(MyApplication.getInstance().getToken())) {
            displayMessage("请重新登录");
            finish();
        }
    }

    private void initListener() {
        squareReleaseRelease.setOnClickListener(listener);
        squareReleaseLocation.setOnClickListener(listener);
        imagePhotosAdapter.setOnItemClickListener(imagePhotosAdapterListener);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.square_release_location:
                    LogUtils.e(TAG, "...定位");
                    Intent intent = new Intent(ClubReleaseActivity.this, SquareLocationActivity.class);
                    //0列表
                    intent.putExtra("type", 0);
                    // The picked place comes back through onActivityResult under RESULT_CODE and
                    // is shown in tvLocation.
                    startActivityForResult(intent, RESULT_CODE);
                    break;
                case R.id.square_release_release:
                    //0俱乐部动态  1我的动态
                    if(type==1){
                        releaseMineDynamic();//我的动态使用发布接口
                    }else{
                        //俱乐部动态请求
                        releaseClubDynamic();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    //查看图片 删除图片
    ImagePhotosAdapter.OnRecyclerViewItemClickListener imagePhotosAdapterListener = new ImagePhotosAdapter.OnRecyclerViewItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            switch (position) {
                // Position -1 opens the media picker; any other value is taken as the index of a
                // shown thumbnail.
                case -1:
                    newImagePick();
                    break;
                default:
                    // The choice rests on the first item of the last PictureSelector result, so it
                    // needs videoImageData to have been set by a CHOOSE_REQUEST result; for a
                    // video the list holds one local file path, so entry 0 is played whatever
                    // position was tapped.
                    if(videoImageData.get(0).getPictureType().contains("video")){
                        PictureSelector.create(ClubReleaseActivity.this).externalPictureVideo(imagePhotosDataS.get(0));
                    }else{
                        // A new popup is built on every tap, showing the entry at the tapped
                        // position centred over the root view.
                        imagePopupWindow = new ImagePopupWindow(ClubReleaseActivity.this, getWindow(), imagePhotosDataS.get(position));
                        imagePopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    }

                    break;
            }
        }

        @Override
        public void onDeleteClick(View view, int position) {
            // Positions at or past the end of the display list are ignored.
            if (imagePhotosDataS != null && imagePhotosDataS.size() > position) {
                imagePhotosDataS.remove(position);
                imagePhotosAdapter.notifyItemRemoved(position);
                //显示多张图片
                imagePhotosAdapter.notifyDataSetChanged();
                // The same index is removed from imageUploadData so the next publish no longer
                // sends the deleted attachment; this assumes both lists line up position by
                // position.
                imageUploadData.remove(position);

                // Deleting the uploaded video, the only item while one is present, restores the
                // normal selection limit that uploadVedio lowered to 1.
                if (isVideoUpLoad) {
                    isVideoUpLoad = false;
                    imagePhotosAdapter.setLimitCount(ConstantForInt.IMGSELECTLIMIT);
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //imagePick照片相册返回
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null) {
                switch (requestCode) {
                    case REQUEST_CODE_SELECT:
                        // Only REQUEST_CODE_SELECT is handled here; the chosen items replace
                        // picsResult, whose size qiYaSuoImg and uploadFile compare index against.
                        picsResult = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");//获取选择的图片的地址
                        qiYaSuoImg();
                        break;
                }
            }
        } else if (resultCode == RESULT_OK) {//Activity.RESULT_OK
            if (data != null) {
                //选择位置
                switch (requestCode) {
                    case RESULT_CODE:
                        // Coordinates and place name are kept exactly as returned and sent only if
                        // lonAndLat is non-blank when publishing.
                        lonAndLat = data.getStringExtra("lonAndLat");
                        addr = data.getStringExtra("addr");
                        tvLocation.setText(addr);
                        break;
                    case PictureConfig.CHOOSE_REQUEST:
                        // 图片、视频、音频选择结果回调
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        // Holds the same result as selectList; it is kept for the preview tap, for
                        // imageCompress and for the video-or-image choice at publish time.
                        videoImageData = PictureSelector.obtainMultipleResult(data);

                        // Only the first item decides the media kind: if it is a video, just that
                        // one file is handled and any other picked items are not uploaded;
                        // otherwise every picked path goes through imageCompress.
                        if(selectList.get(0).getPictureType().contains("video")){
                            //上传截图封面
                            MediaMetadataRetriever media = new MediaMetadataRetriever();
                            media.setDataSource(selectList.get(0).getPath());
                            // getFrameAtTime takes microseconds, so 1 asks for the sync frame
                            // closest to the very start of the clip; it can return null, which the
                            // cover check below handles.
                            Bitmap bitmap = media.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC); // 获取第一帧图片
                            try {
                                media.release();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // The cover and the video upload at the same time. Release refuses the
                            // video until the cover response has filled videoCoverData.
                            String coverPath = bitmap != null ? saveBitmap(this, bitmap) : null;
                            if (coverPath == null) {
                                displayMessage("视频封面获取失败,请重试！");
                            } else {
                                uploadBitmap(new File(coverPath));
                                // Both uploads run with no ordering between them; uploadVedio
                                // replaces the thumbnail list with this local path when its
                                // response succeeds.
                                uploadVedio(new File(selectList.get(0).getPath()));
                            }
                        }else{
                            imageCompress();
                        }
                        break;
                }
            }
        }
    }

    //发布请求
    private void releaseMineDynamic() {
        // Trimming turns whitespace-only text into an empty string before the blank check, so no
        // request is sent for it.
        etEditContent = etEdit.getText().toString().trim();//入参dtnr
        if (SomeUtil.isBlank(etEditContent)) {
            displayMessage("请填写内容");
        } else {
            Map<String, Object> bodyMap = new HashMap<>();//请求体集合
            bodyMap.put("dtnr", etEditContent);

            //定位
            if (!SomeUtil.isBlank(lonAndLat)) {
                bodyMap.put("dwzb", lonAndLat);
                bodyMap.put("dwmc", addr);
            }

            //图片
            List<Map<String, String>> fjxxsMapList = new ArrayList<>();
            // Attachments come from imageUploadData, the server descriptors gathered by the upload
            // callbacks; when there are none, fjxxs is still sent as an empty list.
            if (imageUploadData != null && imageUploadData.size() > 0) {
                // The video branch sends a single entry built from imageUploadData's first item,
                // with fjlx 02 and the cover address as spfm; the image branch sends one entry per
                // uploaded image with fjlx 01, so three uploaded images give three maps. tplx is
                // 02 in both.
                if(videoImageData!=null&&videoImageData.size()>0&&videoImageData.get(0).getPictureType().contains("video")) {
                    //视频
                    Map<String, String> fjxxsMap = new HashMap<>();
                    fjxxsMap.put("dx", imageUploadData.get(0).getDx());
                    fjxxsMap.put("gs", imageUploadData.get(0).getGs());
                    fjxxsMap.put("ljm", imageUploadData.get(0).getLjm());
                    fjxxsMap.put("tpdz", imageUploadData.get(0).getFjdz());
                    fjxxsMap.put("tplx", "02");
                    fjxxsMap.put("fjlx", "02");
                    fjxxsMap.put("sx", imageUploadData.get(0).getSx());
                    // Checked after the map is filled but before it is added or posted, so
                    // returning here sends nothing and the user can press release again once the
                    // cover response arrives.
                    if (videoCoverData.size() == 0) {
                        displayMessage("视频封面未上传完成,请稍后重试！");
                        return;
                    }
                    fjxxsMap.put("spfm", videoCoverData.get(0).getFjdz());
                    fjxxsMapList.add(fjxxsMap);
                }else {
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

            Map<String, String> headMap = new HashMap<>();
            // The header map holds two fixed keys, key naming the x-auth-token header and value
            // carrying the current token, not a header-name-to-value pair.
            headMap.put("key", "x-auth-token");
            headMap.put("value", MyApplication.getInstance().getToken());
            // The loading dialog opened here is closed by whichever of the three callbacks runs.
            dialogShow();
            HttpActionImpl.getInstance().do_post_token(this,
                    URLAPI.mine_dynamic_release,
                    headMap,
                    new Gson().toJson(bodyMap),
                    false, new ResponseLoginListener() {
                        @Override
                        public void onSuccess(String result) {
                            dialogDismiss();
                            displayMessage("发布成功");
                            // type is 1 whenever this method runs, so each success here sets
                            // AppConfig.isMineDynamicRefresh; the club path never sets it.
                            if (type == 1) {
                                AppConfig.isMineDynamicRefresh = true;
                            }
                            finish();
                        }

                        @Override
                        public void onFailure(String strMsg) {
                            dialogDismiss();
                            displayMessage("发布失败");
                        }

                        @Override
                        public void onLogin(String result) {
                            dialogDismiss();
                            // A login callback opens LoginActivity without finishing this screen,
                            // so the typed text and uploaded media stay behind it.
                            startActivity(new Intent(ClubReleaseActivity.this,LoginActivity.class));
                        }
                    });
        }
    }

    //发布请求
    private void releaseClubDynamic() {
        // Builds the same body as releaseMineDynamic plus jlbid and posts it to the club endpoint;
        // the attachment format is shared, so changes to one method belong in both.
        etEditContent = etEdit.getText().toString().trim();//入参dtnr
        if (SomeUtil.isBlank(etEditContent)) {
            displayMessage("请填写内容");
        } else {
            Map<String, Object> bodyMap = new HashMap<>();//请求体集合
            bodyMap.put("jlbid", clubId);
            bodyMap.put("dtnr", etEditContent);

            //定位
            if (!TextUtils.isEmpty(lonAndLat)) {
                bodyMap.put("dwzb", lonAndLat);
                bodyMap.put("dwmc", addr);
            }

            //图片
            List<Map<String, String>> fjxxsMapList = new ArrayList<>();
            if (imageUploadData != null && imageUploadData.size() > 0) {
                if(videoImageData!=null&&videoImageData.size()>0&&videoImageData.get(0).getPictureType().contains("video")) {
                    //视频
                    Map<String, String> fjxxsMap = new HashMap<>();
                    fjxxsMap.put("dx", imageUploadData.get(0).getDx());
                    fjxxsMap.put("gs", imageUploadData.get(0).getGs());
                    fjxxsMap.put("ljm", imageUploadData.get(0).getLjm());
                    fjxxsMap.put("tpdz", imageUploadData.get(0).getFjdz());
                    fjxxsMap.put("tplx", "02");
                    fjxxsMap.put("fjlx", "02");
                    fjxxsMap.put("sx", imageUploadData.get(0).getSx());
                    if (videoCoverData.size() == 0) {
                        displayMessage("视频封面未上传完成,请稍后重试！");
                        return;
                    }
                    fjxxsMap.put("spfm", videoCoverData.get(0).getFjdz());
                    fjxxsMapList.add(fjxxsMap);
                }else {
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

            Map<String, String> headMap = new HashMap<>();
            headMap.put("key", "x-auth-token");
            headMap.put("value", MyApplication.getInstance().getToken());
            dialogShow();
            HttpActionImpl.getInstance().do_post_token(this,
                    URLAPI.club_release_dynamic,
                    headMap,
                    new Gson().toJson(bodyMap),
                    false, new ResponseLoginListener() {
                        @Override
                        public void onSuccess(String result) {
                            dialogDismiss();
                            displayMessage("发布成功");
                            // Unlike the personal path, success sets no refresh flag before
                            // closing.
                            finish();
                        }

                        @Override
                        public void onFailure(String strMsg) {
                            dialogDismiss();
                            displayMessage("发布失败");
                        }

                        @Override
                        public void onLogin(String result) {
                            dialogDismiss();
                            startActivity(new Intent(ClubReleaseActivity.this,LoginActivity.class));
                        }
                    });
        }
    }

    //压缩图片
    private void qiYaSuoImg() {
        dialogShowBackListener();
        // index restarts at 0 because it counts finished files of this batch only.
        index = 0;
        if (picsResult != null && picsResult.size() > 0) {
            List<String> paths = new ArrayList<>();
            for (int i = 0; i < picsResult.size(); i++) {
                paths.add(picsResult.get(i).path);
            }

            // Files under 2048 KB are left uncompressed; each compressed file goes straight to
            // uploadFile in onSuccess, so uploads can run while later files are still compressing.
            Luban.with(this)
                    .load(paths)
                    .ignoreBy(2048)//单位kb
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
                            // A failed compression still counts toward the batch: with three
                            // images and one failure, the error makes index 1 and the two upload
                            // responses bring it to 3, closing the dialog.
                            index++;
                            if (index == picsResult.size()) {
                                dialogDismiss();
                            }
                        }
                    })
                    .launch();
        }
    }

    private void uploadFile(File file) {
        // 设置参数集合
        List<File> fileList = new ArrayList<>();
        fileList.add(file);

        Map<String, String> jsonMap = new HashMap<>();//　请求体集合
        jsonMap.put("fileType", "0");//类型0图片1视频
        jsonMap.put("imgSize", "");
        //请求头部参数集合
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());
        LogUtils.e("kkk", "...file:" + new Gson().toJson(jsonMap));
        //请求接口
        dialogShow();
        HttpActionImpl.getInstance().postImage(this,
                URLAPI.fileUpload,
                headMap,
                jsonMap, "file",
                fileList, new ResponseProgressListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonUtil.getInstance();
                        UpLoadImageBean upLoadImageBean = JsonUtil.jsonObj(result, UpLoadImageBean.class);
                        if (upLoadImageBean.getData() != null && upLoadImageBean.getData().size() > 0) {
                            // Only the first returned item's display address goes to the
                            // thumbnails, while every returned item is added to imageUploadData.
                            imagePhotosDataS.add(upLoadImageBean.getData().get(0).getXsdz());
                            imageUploadData.addAll(upLoadImageBean.getData());//上传后需要集合
                            imagePhotosAdapter.notifyDataSetChanged();
                        }
                        index++;
                        if (index == picsResult.size()) {
                            dialogDismiss();
                            // The failure notice after the last file depends on the display list
                            // being empty, so it appears only when nothing at all is shown,
                            // counting earlier uploads.
                            if (imagePhotosDataS.size() == 0) {
                                displayMessage("图片上传失败,请重试！");
                            }
                        }
                    }

                    @Override
                    public void inProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }

                    @Override
                    public void onFailure(String strMsg) {
                        // Failures count toward the batch as well, but the message is shown only
                        // once, when the last file finishes.
                        index++;
                        if (index == picsResult.size()) {
                            dialogDismiss();
                            displayMessage("图片过大，上传失败");
                        }
                    }

                    @Override
                    public void onLogin(String result) {
                        // A login response also counts toward the batch; the login screen opens
                        // only if it is the last one.
                        index++;
                        if (index == picsResult.size()) {
                            dialogDismiss();
                            startActivity(new Intent(ClubReleaseActivity.this,LoginActivity.class));
                        }
                    }
                });
    }

    /**
     * True from a successful video upload until that item is deleted; onDeleteClick reads it to
     * restore the normal limit.
     */
    private boolean isVideoUpLoad = false;

    private void uploadVedio(File file) {
        List<File> fileList = new ArrayList<>();
        fileList.add(file);

        Map<String, String> jsonMap = new HashMap<>();//　请求体集合
        jsonMap.put("fileType", "1");//类型0图片1视频
        //请求头部参数集合
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());
        LogUtils.e("kkk", "...file:" + new Gson().toJson(jsonMap));

        //请求接口
        dialogShow();
        HttpActionImpl.getInstance().postImage(this,
                URLAPI.fileUpload,
                headMap,
                jsonMap, "file",
                fileList, new ResponseProgressListener() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e("kkk", "...上传..result：" + result);
                        // Closed at once: a video is a single file, so the shared index counter
                        // does not gate closing the dialog here.
                        dialogDismiss();
                        JsonUtil.getInstance();
                        UpLoadImageBean upLoadImageBean = JsonUtil.jsonObj(result, UpLoadImageBean.class);
                        if (upLoadImageBean.getData() != null && upLoadImageBean.getData().size() > 0) {
                            // A video replaces everything already chosen: both lists are cleared
                            // before the new entry is added, so any uploaded images are dropped
                            // from the post.
                            imagePhotosDataS.clear();//清楚原来的数据（只允许一个视频）
                            imageUploadData.clear();
                            imagePhotosAdapter.setLimitCount(1);//(只允许一个视频)
                            isVideoUpLoad = true;

                            // The thumbnail keeps the local video path rather than a server
                            // address; the preview tap plays this entry.
                            imagePhotosDataS.add(file.getPath());

                            imageUploadData.addAll(upLoadImageBean.getData());//上传后需要集合
                            imagePhotosAdapter.notifyDataSetChanged();
                        }
                        index++;
                        // When the response has no data the dialog is closed and, if nothing is
                        // shown, a failure message appears; the index increment above does not
                        // affect this check.
                        if (upLoadImageBean.getData() == null || upLoadImageBean.getData().size() == 0) {
                            dialogDismiss();
                            if (imagePhotosDataS.size() == 0) {
                                displayMessage("视频上传失败,请重试！");
                            }
                        }
                    }

                    @Override
                    public void inProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        dialogDismiss();
                        displayMessage("视频过大，上传失败");
                    }

                    @Override
                    public void onLogin(String result) {
                        dialogDismiss();
                        startActivity(new Intent(ClubReleaseActivity.this,LoginActivity.class));
                    }
                });
    }

    /**
     * Items returned by ImagePicker; its size is the batch total that index is compared against in
     * qiYaSuoImg and uploadFile.
     */
    private ArrayList<ImageItem> picsResult = new ArrayList<>();//初始选择的图片信息
    /**
     * Server descriptors of the uploaded files, read when building fjxxs; a video upload clears it
     * and leaves only the video's entries.
     */
    private List<UpLoadImageBean.DataBean> imageUploadData = new ArrayList<>();//上传后需要集合
    /**
     * Count of finished files in the current batch, reset to 0 when a batch starts; compression
     * errors and upload responses both add to it.
     */
    private int index = 0;

    /**
     * Empty until a place is picked, then sent as dwzb and dwmc.
     */
    private String lonAndLat = "", addr = "";


    private static final String IN_PATH = "/zxh/pic/";
    /**
     * External-storage folder for video cover frames; IN_PATH is reused under the app's files
     * folder when external storage is not mounted.
     */
    private static final String SD_PATH = "/sdcard" + IN_PATH;
    /**
     * Descriptors from the latest cover upload, replaced on each success; its first address
     * becomes spfm at publish time, and deleting the video does not clear it.
     */
    private List<UpLoadImageBean.DataBean> videoCoverData = new ArrayList<>();
    /**
     * Last PictureSelector result; null until one arrives, and its first item decides video or
     * image handling.
     */
    private List<LocalMedia> videoImageData;


    /**
     * Writes the bitmap as a JPEG at quality 100 into a new file named by a random UUID plus .jpg,
     * for example under /sdcard/zxh/pic/ when external storage is mounted, and returns its
     * absolute path; returns null if any file step throws IOException. The caller must pass a
     * non-null bitmap.
     */
    public static String saveBitmap(Context context, Bitmap mBitmap) {
        String savePath;
        File filePic;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            savePath = SD_PATH;
        } else {
            savePath = context.getApplicationContext().getFilesDir().getAbsolutePath() + IN_PATH;
        }
        try {
            filePic = new File(savePath + generateFileName() + ".jpg");
            if (!filePic.exists()) {
                // Missing parent folders are created first, since createNewFile throws when its
                // folder does not exist.
                filePic.getParentFile().mkdirs();
                filePic.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(filePic);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return filePic.getAbsolutePath();
    }

    private static String generateFileName() {
        // A random UUID gives every cover file its own name, so earlier covers are not
        // overwritten.
        return UUID.randomUUID().toString();
    }


    //压缩图片
    private void imageCompress() {
        // Same batch pattern as qiYaSuoImg, but over the PictureSelector paths, with each
        // compressed file sent to uploadNewImage.
        dialogShowBackListener();
        index = 0;
        if (videoImageData != null && videoImageData.size() > 0) {
            List<String> paths = new ArrayList<>();
            for (int i = 0; i < videoImageData.size(); i++) {
                paths.add(videoImageData.get(i).getPath());
            }

            Luban.with(this)
                    .load(paths)
                    .ignoreBy(2048)//单位kb
                    .setTargetDir(DataCenter.getCompressionCache(this))
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            uploadNewImage(file);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Here index grows only on compression errors, because uploadNewImage
                            // never changes it; this dismiss runs only when every file fails to
                            // compress, and otherwise each upload response closes the dialog.
                            index++;
                            if (videoImageData != null && index == videoImageData.size()) {
                                dialogDismiss();
                            }
                        }
                    })
                    .launch();
        }
    }


    //跳转物理相册
    private void newImagePick() {
        // The picker offers only the slots still free: with two thumbnails shown, at most
        // IMGSELECTLIMIT minus 2 items can be picked.
        int newImageInt = ConstantForInt.IMGSELECTLIMIT;
        if (imagePhotosDataS != null) {
            newImageInt = ConstantForInt.IMGSELECTLIMIT - imagePhotosDataS.size();// 最大图片选择数量 int
        }
        // Images and videos can be mixed in one pick, but onActivityResult handles the whole pick
        // by the kind of its first item.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofAll())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(newImageInt)// 最大图片选择数量 int
                .minSelectNum(0)// 最小选择数量 int
                .imageSpanCount(3)// 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(true)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀,默认jpeg
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
                .enableCrop(false)// 是否裁剪 true or false
                .compress(false)// 是否压缩 true or false
                .glideOverride(500, 500)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示 true or false
                .isGif(true)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .previewEggs(false)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .cropWH(600, 600)// 裁剪宽高比，设置如果大于图片本身宽高则无效 int
                .rotateEnabled(false) // 裁剪是否可旋转图片 true or false
                .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                .videoQuality(0)// 视频录制质量 0 or 1 int
                .videoMaxSecond(120)// 显示多少秒以内的视频or音频也可适用 int
                .videoMinSecond(10)// 显示多少秒以上的视频 int
                .recordVideoSecond(120)//视频秒数录制 默认60s int
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .setOutputCameraPath("/CustomPath/outsave")// 自定义拍照保存路径
                .forResult(PictureConfig.CHOOSE_REQUEST);// 结果回调onActivityResult code
    }

    private void uploadNewImage(File file) {
        List<File> fileList = new ArrayList<>();
        fileList.add(file);

        Map<String, String> jsonMap = new HashMap<>();//　请求体集合
        jsonMap.put("fileType", "0");//类型0图片1视频
        jsonMap.put("imgSize", "");
        //请求头部参数集合
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());
        LogUtils.e("kkk", "...file:" + new Gson().toJson(jsonMap));
        //请求接口
        dialogShow();
        HttpActionImpl.getInstance().postImage(this,
                URLAPI.fileUpload,
                headMap,
                jsonMap, "file",
                fileList, new ResponseProgressListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Each response closes the dialog, so with several images it closes on the
                        // first answer even while others are still uploading.
                        dialogDismiss();
                        JsonUtil.getInstance();
                        UpLoadImageBean upLoadImageBean = JsonUtil.jsonObj(result, UpLoadImageBean.class);
                        if (upLoadImageBean.getData() != null && upLoadImageBean.getData().size() > 0) {
                            // As in uploadFile, only the first returned display address is shown
                            // while every returned descriptor is kept.
                            imagePhotosDataS.add(upLoadImageBean.getData().get(0).getXsdz());

                            imageUploadData.addAll(upLoadImageBean.getData());//上传后需要集合
                            imagePhotosAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void inProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        dialogDismiss();
                        displayMessage("图片过大，上传失败");
                    }

                    @Override
                    public void onLogin(String result) {
                        dialogDismiss();
                        startActivity(new Intent(ClubReleaseActivity.this,LoginActivity.class));
                    }
                });
    }

    //上传视频封面
    private void uploadBitmap(File file) {
        List<File> fileList = new ArrayList<>();
        fileList.add(file);

        Map<String, String> jsonMap = new HashMap<>();//　请求体集合
        jsonMap.put("fileType", "0");//类型0图片1视频
        jsonMap.put("imgSize", "");
        //请求头部参数集合
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());
        LogUtils.e("kkk", "...file:" + new Gson().toJson(jsonMap));
        //请求接口
        dialogShow();
        HttpActionImpl.getInstance().postImage(this,
                URLAPI.fileUpload,
                headMap,
                jsonMap, "file",
                fileList, new ResponseProgressListener() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e("kkk", "...bitmap..result:" + result);
                        // The dialog closes on the cover response whether or not the video
                        // response has come back.
                        dialogDismiss();
                        JsonUtil.getInstance();
                        UpLoadImageBean upLoadImageBean = JsonUtil.jsonObj(result, UpLoadImageBean.class);
                        if (upLoadImageBean.getData() != null && upLoadImageBean.getData().size() > 0) {
                            // Cleared before adding so a new video's cover replaces the previous
                            // one; the publish methods read only index 0.
                            videoCoverData.clear();
                            videoCoverData.addAll(upLoadImageBean.getData());
                        }
                    }

                    @Override
                    public void inProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        dialogDismiss();
                        // Unlike the other uploads, the server's own message is shown;
                        // videoCoverData keeps its old contents, so publishing a video stays
                        // refused if no cover was uploaded before.
                        displayMessage(strMsg);
                    }

                    @Override
                    public void onLogin(String result) {
                        dialogDismiss();
                        startActivity(new Intent(ClubReleaseActivity.this,LoginActivity.class));
                    }
                });
    }
}
