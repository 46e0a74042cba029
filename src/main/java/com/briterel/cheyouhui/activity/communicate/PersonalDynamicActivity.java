/*
 * Shows a paged list of records for the cyhid passed in the launching intent, under a header with
 * a cover image, an avatar and a name. onCreate and onRefresh reset paging and call getData, which
 * posts a token-authorised page request, and parseData turns the JSON reply into header contents
 * and list rows. onLoadMore advances page while it is below totalPage. The adapter calls back into
 * doItemAction, doDaianzan and doViewPhoto, which read the same listdata the adapter renders.
 * page, totalPage and isloadmore are shared between the request, the parser and the failure
 * handler.
 */
package com.briterel.cheyouhui.activity.communicate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.square.DynamicDetailActivity;
import com.briterel.cheyouhui.adapter.PersonalDynamicAdapter;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.FjxxListBean;
import com.briterel.cheyouhui.bean.PersonalDynamicBean;
import com.briterel.cheyouhui.bean.SquareFriendsBean;
import com.briterel.cheyouhui.constant.ConstantForInt;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.helper.imageloader.GlideImageLoader;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.ToastUtil;
import com.briterel.cheyouhui.view.ImagePopupWindow;
import com.briterel.cheyouhui.view.SlideImagePopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;

/**
 * Acts as the list's refresh and load-more listener and as the adapter's action callback, so the
 * list events and the row events all land in this activity.
 */
public class PersonalDynamicActivity extends BaseActivity implements LFRecyclerView.LFRecyclerViewListener, PersonalDynamicAdapter.DoActionInterface {
    /**
     * page is the 1-based page to request; parseData overwrites it and totalPage from the server's
     * page info. Starting totalPage at 1 makes load-more do nothing until a reply reports more
     * pages.
     */
    private int page = 1;
    private int totalPage = 1;
    private String cyhid;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.lfrv)
    LFRecyclerView lfrv;
    /**
     * The adapter holds this same list object, so every change is made in place and followed by a
     * notify call.
     */
    private List<SquareFriendsBean.RecordsBean> listdata;
    private PersonalDynamicAdapter personalDynamicAdapter;
    /**
     * A reusable row that carries only an empty-state text; it becomes the single list entry when
     * page 1 brings no records.
     */
    private SquareFriendsBean.RecordsBean recordsBean;
    /**
     * Decides whether parseData appends or replaces rows, and whether a failed request rolls page
     * back.
     */
    private boolean isloadmore;
    /**
     * Once set by the first reply that has data, it is never replaced, so later refreshes do not
     * update the header.
     */
    private PersonalDynamicBean.DataBean databean;
    private ImageView iv_cover;
    private ImageView iv_headimg;
    private TextView tv_head_name;
    private TextView tv_head_year;

    private ImagePopupWindow imagePopupWindow;
    private SlideImagePopupWindow slideImagePopupWindow;
    /**
     * Kept from the first reply so the avatar click can show it in a popup.
     */
    private String hytx;

    @Override
    public int getLayoutId() {
        return R.layout.activity_personaldynamic;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText(getResources().getString(R.string.personalDynamic));
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        page = 1;
        isloadmore = false;
        getData();
    }

    private void initView() {
        listdata = new ArrayList<>();
        // Read once before the first request; getData sends it unchanged as the cyhid parameter.
        cyhid = getIntent().getStringExtra("cyhid");
        lfrv.setRefresh(true);
        // Load-more stays off until parseData receives records and calls setLoadMore(true).
        lfrv.setLoadMore(false);
        lfrv.setLFRecyclerViewListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        lfrv.setLayoutManager(gridLayoutManager);
        // The header views are kept in fields because parseData fills them only after the reply
        // arrives.
        View headview = getLayoutInflater().inflate(R.layout.lfrecyclerview_personaldynamic_head, null);
        iv_cover = (ImageView) headview.findViewById(R.id.iv_cover);
        iv_headimg = (ImageView) headview.findViewById(R.id.iv_headimg);
        // The click is handled by this activity's onClick, which opens the avatar popup.
        iv_headimg.setOnClickListener(this);
        tv_head_name = (TextView) headview.findViewById(R.id.tv_head_name);
        tv_head_year = (TextView) headview.findViewById(R.id.tv_head_year);
        lfrv.setHeaderView(headview);
        personalDynamicAdapter = new PersonalDynamicAdapter(this, listdata);
        personalDynamicAdapter.setDoActionInterface(this);
        lfrv.setAdapter(personalDynamicAdapter);
    }


    private void getData() {
        // The loading dialog shown here is closed by parseData on success, or by the onLogin and
        // onFailure callbacks.
        dialogShowBackListener();
        Map<String, String> mapheader = new HashMap<>();
        //增加Head
        mapheader.put("key", "x-auth-token");
        mapheader.put("value", MyApplication.getInstance().getToken());
        Map<String, String> mappar = new HashMap<>();
        mappar.put("cyhid", cyhid);
        // Sent as text, so page 3 goes out as "3".
        mappar.put("page", page + "");
        mappar.put("pageSize", String.valueOf(ConstantForInt.PAGESIZE));
        HttpActionImpl.getInstance().do_post_token(this, URLAPI.grDtxxPageList, mapheader, new Gson().toJson(mappar), false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                parseData(result);

            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                ToastUtil.showShortToast(PersonalDynamicActivity.this, result);
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                if (isloadmore) {
                    // Undoes the increment made by onLoadMore so the same page is asked for again;
                    // for example, a failed request for page 3 leaves page at 2.
                    page--;
                }
                ToastUtil.showShortToast(PersonalDynamicActivity.this, strMsg);
            }
        });

    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1 and replaces the list rather than appending.
        page = 1;
        isloadmore = false;
        getData();
        // The refresh indicator stops as soon as the request is sent; the list changes later, when
        // parseData runs.
        lfrv.stopRefresh(true);
    }

    @Override
    public void onLoadMore() {
        // With page 2 and totalPage 3, page 3 is requested; with page 3 and totalPage 3, only the
        // noMore footer is shown.
        if (page < totalPage) {
            page++;
            isloadmore = true;
            getData();
            lfrv.stopLoadMore();

        } else {
            lfrv.stopLoadMore();
            lfrv.setFootText(getResources().getString(R.string.noMore));

        }
    }

    private void parseData(String result) {
        JsonUtil.getInstance();
        // A null result means the reply could not be parsed and leads to the no-data toast at the
        // bottom.
        PersonalDynamicBean pdbean = JsonUtil.jsonObj(result, PersonalDynamicBean.class);
        if (pdbean != null) {

            if (pdbean.getData() != null) {
                // The cover, the avatar and the name are filled only from the first reply that has
                // data.
                if (databean == null) {
                    databean = pdbean.getData();
                    GlideImageLoader.getInstance().displayImageForCover(PersonalDynamicActivity.this, databean.getBjq(), iv_cover, false, R.mipmap.bj_geren);
                    hytx = databean.getHytx();
                    GlideImageLoader.getInstance().displayImageRadiu(PersonalDynamicActivity.this, databean.getHytx(), iv_headimg, false, R.mipmap.img_zhanwei, ConstantForInt.RADIUSSMALL);
                    tv_head_name.setText(databean.getHync());
                }

                // A missing pageObj, an empty records list and missing data all end the same way:
                // on page 1 a placeholder row replaces the list, and on later pages the server
                // message goes into the footer.
                SquareFriendsBean squareFriendsBean = pdbean.getData().getPageObj();
                if (squareFriendsBean == null) {
                    if (page == 1) {
                        if (recordsBean == null) {
                            recordsBean = new SquareFriendsBean.RecordsBean();
                        }
                        recordsBean.setEmptystr(getResources().getString(R.string.noHaveDynamic));
                        listdata.clear();
                        listdata.add(recordsBean);
                        personalDynamicAdapter.notifyDataSetChanged();
                    } else {
                        lfrv.stopLoadMore();
                        lfrv.setFootText(pdbean.getMessage());
                    }
                } else {
                    if (squareFriendsBean.getPage() != null) {
                        // From here on, onLoadMore uses the server's page numbers instead of the
                        // locally counted ones.
                        page = squareFriendsBean.getPage().getPage();
                        totalPage = squareFriendsBean.getPage().getTotalPage();
                    }
                    if (squareFriendsBean.getRecords() != null && squareFriendsBean.getRecords().size() > 0) {
                        // Load-more appends to the rows already shown; page 1 and refresh replace
                        // them.
                        if (isloadmore) {
                            listdata.addAll(squareFriendsBean.getRecords());
                            personalDynamicAdapter.notifyDataSetChanged();
                        } else {
                            listdata.clear();
                            listdata.addAll(squareFriendsBean.getRecords());
                            personalDynamicAdapter.notifyDataSetChanged();
                        }
                        lfrv.setLoadMore(true);
                        // For example, page 3 of totalPage 3 stops load-more and shows noMore;
                        // page 1 of 3 restores the normal footer hint.
                        if (page >= totalPage) {
                            lfrv.stopLoadMore();
                            lfrv.setFootText(getResources().getString(R.string.noMore));
                        } else {
                            lfrv.setFootText(getResources().getString(R.string.lfrecyclerview_footer_hint_normal));
                        }

                    } else {
                        if (page == 1) {
                            if (recordsBean == null) {
                                recordsBean = new SquareFriendsBean.RecordsBean();
                            }
                            recordsBean.setEmptystr(getResources().getString(R.string.noHaveDynamic));
                            listdata.clear();
                            listdata.add(recordsBean);
                            personalDynamicAdapter.notifyDataSetChanged();
                        } else {
                            lfrv.stopLoadMore();
                            lfrv.setFootText(pdbean.getMessage());
                        }
                    }
                }

            } else {
                if (page == 1) {
                    if (recordsBean == null) {
                        recordsBean = new SquareFriendsBean.RecordsBean();
                    }
                    // Unlike the other empty cases, the placeholder here shows the server's
                    // message instead of the noHaveDynamic text.
                    recordsBean.setEmptystr(pdbean.getMessage());
                    listdata.clear();
                    listdata.add(recordsBean);
                    personalDynamicAdapter.notifyDataSetChanged();
                } else {
                    lfrv.stopLoadMore();
                    lfrv.setFootText(pdbean.getMessage());
                }

            }
        } else {
            dialogDismiss();

            ToastUtil.showShortToast(this, getResources().getString(R.string.display_no_data));
        }
        dialogDismiss();
    }


    /**
     * 点击列表进入详情
     */
    @Override
    public void doItemAction(int item) {
        Intent intent = new Intent(this, DynamicDetailActivity.class);
        // item indexes listdata directly, and the row's id is passed to the detail screen as the
        // "dynamicId" extra.
        intent.putExtra("dynamicId", listdata.get(item).getId());
        startActivity(intent);
    }

    /**
     * 点赞操作
     */
    @Override
    public void doDaianzan(int item) {
        // A value of "1" sends the cancel request and "0" sends the like request; any other value
        // sends nothing.
        if (listdata.get(item).getSfdz().equals("1")) {
            postDianzan(item, false);
        } else if (listdata.get(item).getSfdz().equals("0")) {
            postDianzan(item, true);
        }

    }

    /**
     * 图片预览
     */
    @Override
    public void doViewPhoto(int item, int photoItem) {
        List<String> friendsImageData = new ArrayList<>();
        // Collects getYstpdz of each attachment in list order; photoItem then picks the image the
        // popup opens on.
        for (int i = 0; i < listdata.get(item).getFjxxList().size(); i++) {
            friendsImageData.add(listdata.get(item).getFjxxList().get(i).getYstpdz());
        }

        slideImagePopupWindow = new SlideImagePopupWindow(PersonalDynamicActivity.this, getWindow(), friendsImageData, photoItem);
        slideImagePopupWindow.showAtLocation(llRoot, Gravity.CENTER, 0, 0);

    }


    private void postDianzan(final int item, final boolean isZan) {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());
        // isZan chooses between URLAPI.dianzan and URLAPI.dianzanCancel, and the row id is
        // appended as the dtbh query parameter.
        HttpActionImpl.getInstance().get_Action_Headers(this, (isZan ? URLAPI.dianzan : URLAPI.dianzanCancel) + "?dtbh=" + listdata.get(item).getId(), headMap, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                if (isZan) {
                    displayMessage("点赞成功");
                    // The row is updated locally without reloading the page; for example, dzs goes
                    // from 5 to 6 after a like.
                    listdata.get(item).setSfdz("1");
                    listdata.get(item).setDzs(listdata.get(item).getDzs() + 1);
                    personalDynamicAdapter.notifyItemChanged(item);
                } else {
                    displayMessage("取消点赞成功");
                    listdata.get(item).setSfdz("0");
                    // The guard keeps the count from going below zero, so a count of 0 stays 0
                    // after a cancel.
                    if (listdata.get(item).getDzs() > 0) {
                        listdata.get(item).setDzs(listdata.get(item).getDzs() - 1);
                    }
                    personalDynamicAdapter.notifyItemChanged(item);
                }

            }

            @Override
            public void onLogin(String result) {

                displayMessage("请先登录");
            }

            @Override
            public void onFailure(String strMsg) {
                displayMessage(strMsg);
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_headimg:
                // Shows the hytx stored by parseData; before the first reply it is still null.
                imagePopupWindow = new ImagePopupWindow(this, getWindow(), hytx);
                imagePopupWindow.showAtLocation(llRoot, Gravity.CENTER, 0, 0);
                break;
        }
    }

}
