/*
 * Collects a report about some object from the user. The caller passes the object type, the report
 * source and optional ids as intent extras, and the user picks one of six categories, types a
 * description and may attach images. Picked images go from the picker result through Luban
 * compression, then one upload per compressed file, and land in two parallel lists: display URLs
 * for the thumbnail grid and upload records for the request. The shared index counter closes the
 * progress dialog once every picked image has settled. Submitting builds a JSON body from the
 * category, text, ids and upload records and posts it with the user's token.
 */
package com.briterel.cheyouhui.activity.communicate;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.adapter.ImagePhotosAdapter;
import com.briterel.cheyouhui.adapter.ReportTypeAdapter;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.ReportTypeBean;
import com.briterel.cheyouhui.bean.UpLoadImageBean;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * description:
 * 上一页面传过来的数据:举报的类型，举报的id
 */

public class ReportActivity extends BaseActivity {
    /**
     * Log tag for the request and response logs written in doReport.
     */
    private String TAG = "reportActivity";

    @BindView(R.id.rv_report_type)
    RecyclerView rvReportType;
    @BindView(R.id.et_reportcontent)
    EditText etReportcontent;
    @BindView(R.id.rv_release_image)
    RecyclerView rvReleaseImage;
    @BindView(R.id.et_submit)
    Button etSubmit;
    @BindView(R.id.root_view)
    LinearLayout rootView;
    private ImagePopupWindow imagePopupWindow;
    private ReportTypeAdapter reportTypeAdapter;
    private String reportContent = "";
    /**
     * Category code sent as jblx; the default equals the code of the first entry built in
     * initData, and it changes only when a category row is tapped.
     */
    private String reportType = "01";
    private ImagePhotosAdapter imagePhotosAdapter;
    /**
     * Kept parallel to imageUploadData: index i in both lists describes the same uploaded image,
     * so uploadFile adds to both and onDeleteClick removes the same index from both.
     */
    private List<String> imagePhotosData = new ArrayList<>();
    private List<UpLoadImageBean.DataBean> imageUploadData = new ArrayList<>();
    /**
     * Latest picker result; its size is the count that index must reach before the upload dialog
     * is closed.
     */
    private List<ImageItem> picsResult = null;
    private List<ReportTypeBean> reportTypeData = new ArrayList<>();
    /**
     * initData overwrites this with the objectType extra, which getStringExtra returns as null
     * when the caller did not set it.
     */
    private String toObject="01";
    private String reportRes ="";
    private String reportId ="";
    private String ywId ="";

    /**
     * Marks the picker launch so onActivityResult can tell its result apart from others.
     */
    private static final int REQUEST_CODE_SELECT = 100;

    @Override
    public int getLayoutId() {
        return R.layout.activity_communicate_report;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText(R.string.report);
        mRlTitleBar.setBackgroundResource(R.color.white);
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView creates both adapters, and initData and initListener then
        // call them, so running either before initView would hit null adapters.
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initData() {
        /**
         * 读取上一页面传过来的举报参数
         */
        toObject=getIntent().getStringExtra("objectType");
        reportRes=getIntent().getStringExtra("reportRes");
        reportId=getIntent().getStringExtra("reportId");
        ywId=getIntent().getStringExtra("ywId");

        // Clearing first keeps exactly six categories even if this runs again.
        reportTypeData.clear();
        reportTypeData.add(new ReportTypeBean("色情", "01"));
        reportTypeData.add(new ReportTypeBean("广告", "02"));
        reportTypeData.add(new ReportTypeBean("反动", "03"));
        reportTypeData.add(new ReportTypeBean("暴力", "04"));
        reportTypeData.add(new ReportTypeBean("侵犯版权", "05"));
        reportTypeData.add(new ReportTypeBean("其他", "06"));

        reportTypeAdapter.notifyDataSetChanged();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's item result with data is handled; cancelled or other results leave the
        // attachments untouched.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            switch (requestCode) {
                case REQUEST_CODE_SELECT:
                    picsResult = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);

                    // Starts compression, which in turn triggers one upload per file.
                    qiYaSuoImg();
                    break;
                default:
                    break;
            }

        }

    }
    private void initListener() {
        etSubmit.setOnClickListener(listener);
        imagePhotosAdapter.setOnItemClickListener(imagePhotosAdapterListener);
        reportTypeAdapter.setDoActionInterface(reportTypeAdapterListener);
    }
    private void initView() {
        // Each thumbnail is a square one fifth of the screen width, e.g. 216 by 216 px on a 1080
        // px wide screen.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                AppInfoHelper.getPhoneWidth(this) / 5,AppInfoHelper.getPhoneWidth(this) / 5);

        rvReleaseImage.setLayoutManager(new FullyLinearLayoutManager(4, LinearLayoutManager.VERTICAL));
        // Nested scrolling is turned off so the image list does not run its own scroll inside the
        // page.
        rvReleaseImage.setNestedScrollingEnabled(false);
        imagePhotosAdapter = new ImagePhotosAdapter(this, imagePhotosData, params);
        rvReleaseImage.setAdapter(imagePhotosAdapter);

        // One column, so the categories stack one per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        rvReportType.setLayoutManager(gridLayoutManager);
        reportTypeAdapter = new ReportTypeAdapter(this, reportTypeData);
        rvReportType.setAdapter(reportTypeAdapter);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.et_submit:
                    doReport();
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * @Description: RecyclerView的监听
     */
    ImagePhotosAdapter.OnRecyclerViewItemClickListener imagePhotosAdapterListener = new
            ImagePhotosAdapter.OnRecyclerViewItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Position -1 is treated as the add cell that opens the picker; any other position
            // indexes imagePhotosData.
            switch (position) {
                case -1:
                    //跳转到选择图片界面
                    ImagePicker.getInstance().setMultiMode(true);
                    // The picker only offers the slots still free, e.g. with a limit of N and 3
                    // images attached, at most N−3 more can be picked.
                    ImagePicker.getInstance().setSelectLimit(ConstantForInt.IMGSELECTLIMIT - imagePhotosData.size());//改变最大选择图片的书
                    Intent intent = new Intent(ReportActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SELECT);
                    break;
                default:
                    //点击展示图片超大图
                    imagePopupWindow = new ImagePopupWindow(ReportActivity.this, getWindow(), imagePhotosData.get(position));
                    imagePopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    break;
            }
        }

        @Override
        public void onDeleteClick(View view, int position) {

            // The bounds check guards against a position past the end, and the same index is then
            // removed from both lists to keep them aligned.
            if (imagePhotosData != null && imagePhotosData.size() > position) {
                imagePhotosData.remove(position);
                imagePhotosAdapter.notifyItemRemoved(position);
                imagePhotosAdapter.notifyDataSetChanged();
                imageUploadData.remove(position);
                // 延迟刷新数据
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imagePhotosAdapter.notifyDataSetChanged();
                    }
                }, 250);
            }
        }
    };
    ReportTypeAdapter.DoActionInterface reportTypeAdapterListener=new ReportTypeAdapter.DoActionInterface() {
        @Override
        public void doItemAction(int item) {
            // Marks the row and stores its code, e.g. tapping the fifth row (index 4) sets
            // reportType to 05.
            reportTypeAdapter.setSelect(item);
            reportType=reportTypeData.get(item).getId();
            reportTypeAdapter.notifyDataSetChanged();
        }
    };
    private void doReport() {
        reportContent=etReportcontent.getText().toString().trim();
        // When isBlank reports true, the content counts as missing and nothing is sent.
        if(SomeUtil.isBlank(reportContent)){
            displayMessage("请输入举报内容");
        }else {
            // The header is described as a name and value pair: x-auth-token carrying the current
            // login token.
            Map<String,String> headMap=new HashMap<>();
            headMap.put("key","x-auth-token");
            headMap.put("value", MyApplication.getInstance().getToken());

            Map<String,Object> bodyMap=new HashMap<>();
            bodyMap.put("dxlx",toObject);
            // The optional ids are left out of the body when blank rather than sent empty.
            if (!SomeUtil.isBlank(reportId)) {
                bodyMap.put("bjbrid",reportId);
            }

            bodyMap.put("jblx",reportType);
            bodyMap.put("jbnr",reportContent);
            bodyMap.put("ywlx",reportRes);
            if (!SomeUtil.isBlank(ywId)) {
                bodyMap.put("ywbh",ywId);
            }
            // fjxxs is always sent, as an empty list when nothing was attached.
            List<Map<String, String>> fjxxsMapList = new ArrayList<>();
            if(imageUploadData!=null&&imageUploadData.size()>0){
                for(int i=0;i<imageUploadData.size();i++){
                    Map<String,String> fjxxsMap=new HashMap<>();
                    // Each entry copies fields from the upload response, with tpdz taken from
                    // getFjdz, plus the fixed codes tplx 02 and fjlx 01.
                    fjxxsMap.put("dx",imageUploadData.get(i).getDx());
                    fjxxsMap.put("gs",imageUploadData.get(i).getGs());
                    fjxxsMap.put("ljm",imageUploadData.get(i).getLjm());
                    fjxxsMap.put("tpdz",imageUploadData.get(i).getFjdz());
                    fjxxsMap.put("tplx","02");
                    fjxxsMap.put("fjlx","01");
                    fjxxsMap.put("sx",imageUploadData.get(i).getSx());
                    fjxxsMapList.add(fjxxsMap);
                }
            }
            bodyMap.put("fjxxs",fjxxsMapList);

            LogUtils.e(TAG,"...举报request:"+new Gson().toJson(bodyMap));
            // The dialog opened here is dismissed in each of the three callbacks.
            dialogShow();

            HttpActionImpl.getInstance().do_post_token(this,
                    URLAPI.report,
                    headMap, new Gson().toJson(bodyMap), false, new ResponseLoginListener() {
                        @Override
                        public void onSuccess(String result) {
                            LogUtils.e(TAG,"...举报result:"+result);
                            dialogDismiss();
                            displayMessage("举报成功");
                            // The screen closes only on success; on failure it stays so the user
                            // can retry.
                            finish();
                        }

                        @Override
                        public void onLogin(String result) {
                            dialogDismiss();
                            // A login prompt opens LoginActivity while this screen stays
                            // underneath.
                            startActivity(new Intent(ReportActivity.this, LoginActivity.class));
                        }

                        @Override
                        public void onFailure(String strMsg) {
                            dialogDismiss();
                            displayMessage(strMsg);
                        }
                    });
        }

    }
    /**
     * Counts picked images that have finished, whether compression failed or the upload returned
     * success, failure or login; it is compared with picsResult.size().
     */
    private int index = 0;
    private void qiYaSuoImg(){
        dialogShowBackListener();
        // Reset for each new batch so counts from an earlier pick don't carry over.
        index = 0;
        if(picsResult != null && picsResult.size() > 0) {
            List<String> paths = new ArrayList<>();
            for (int i = 0; i < picsResult.size(); i++) {
                paths.add(picsResult.get(i).path);
            }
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
                            // Each compressed file is uploaded at once; the upload callbacks
                            // advance index.
                            uploadFile(file);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed compression still counts as settled, so the dialog can
                            // close after the last image.
                            index++;
                            if (index == picsResult.size()) {
                                dialogDismiss();
                            }
                        }
                    }).launch();
        }
    }
    /**
     * 上传图片
     */
    private void uploadFile(File file) {
        // Form fields sent with the file part in the multipart upload.
        Map<String, String> jsonMap = new HashMap<>();
        jsonMap.put("imgSize", "");
        jsonMap.put("fileType", "0");

        List<File> fileList=new ArrayList<>();
        fileList.add(file);

        Map<String,String> headMap=new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());
        LogUtils.e("kkk","...file:"+new Gson().toJson(jsonMap));
        // The file is sent under the part name file, with the same token header as the report.
        HttpActionImpl.getInstance().postImage(this, URLAPI.fileUpload,headMap, jsonMap, "file",fileList,
                new ResponseProgressListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonUtil.getInstance();
                        // Only the first entry of the response data is used as this image's
                        // record.
                        UpLoadImageBean upLoadImageBean = JsonUtil.jsonObj(result, UpLoadImageBean.class);
                        if (upLoadImageBean.getData() != null && upLoadImageBean.getData().size() > 0) {
                            // The display URL and the record are added together, so both lists
                            // keep the same order.
                            imagePhotosData.add(upLoadImageBean.getData().get(0).getXsdz());
                            imageUploadData.add(upLoadImageBean.getData().get(0));
                            imagePhotosAdapter.notifyDataSetChanged();
                        }
                        index++;
                        // When the last picked image settles, the dialog closes; the retry message
                        // appears only if no images are attached at all, counting earlier batches
                        // too.
                        if(index == picsResult.size()){
                            dialogDismiss();
                            if(imagePhotosData.size()==0){
                                displayMessage("图片上传失败,请重试！");
                            }
                        }

                    }

                    @Override
                    public void onFailure(String strMsg) {
                        index++;
                        // The failure message is shown once, after the last image, not for each
                        // failed upload.
                        if(index == picsResult.size()){
                            dialogDismiss();
                            displayMessage("图片过大，上传失败");
                        }
                    }

                    @Override
                    public void onLogin(String result) {
                        index++;
                        // A login prompt from any upload waits until the last image settles before
                        // opening the login screen.
                        if(index == picsResult.size()){
                            dialogDismiss();
                            startActivity(new Intent(ReportActivity.this, LoginActivity.class));
                        }
                    }

                    @Override
                    public void inProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }
                });
    }
}
