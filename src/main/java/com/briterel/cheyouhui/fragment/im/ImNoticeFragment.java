/*
 * Shows the signed-in user's notices as a paged list fetched from the server, and lets the user
 * open the screen each notice type leads to, mark a notice read, or delete it. Refresh and
 * load-more go through rvNoticeListener, which sets page before calling loadData. The response
 * callback of loadData then either replaces or extends imNoticeData, which the adapter displays,
 * and switches between the list and the empty view. A reload from page 1 happens on resume, when
 * the fragment becomes visible, through onShow, and when the empty view is tapped. Item taps and
 * deletes from the adapter lead to upadteIsReadState, deleteNotice and the navigation switch.
 */
package com.briterel.cheyouhui.fragment.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.club.ClubRequestsActivity;
import com.briterel.cheyouhui.activity.communicate.NewFriendActivity;
import com.briterel.cheyouhui.activity.im.RedPackageRefundActivity;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.activity.square.DynamicDetailActivity;
import com.briterel.cheyouhui.adapter.ImNoticeAdapter;
import com.briterel.cheyouhui.base.BaseFragment;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.ImNoticeNetBean;
import com.briterel.cheyouhui.constant.ConstantForInt;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.SomeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;

/**
 * The fragment is itself an LFRecyclerViewListener, but its own onRefresh reloads without
 * resetting page and its onLoadMore is empty. initView registers this object, and initListener
 * later passes rvNoticeListener to the same setter.
 */
public class ImNoticeFragment extends BaseFragment implements me.leefeng.lfrecyclerview.LFRecyclerView.LFRecyclerViewListener {
    @BindView(R.id.rv_notice)
    LFRecyclerView rvNotice;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    private String TAG = "imNoticeFragment";
    /**
     * The host activity, captured in onAttach, is used for intents, the layout manager, the
     * adapter and every request.
     */
    private Activity context;
    /**
     * This list is handed to imNoticeAdapter at construction. loadData, deleteNotice and
     * upadteIsReadState change it in place and then notify the adapter.
     */
    private List<ImNoticeNetBean.RecordsBean> imNoticeData = new ArrayList<>();
    private ImNoticeAdapter imNoticeAdapter;

    /**
     * The 1-based page number is sent with each list request. rvNoticeListener sets it, and the
     * failure path in loadData steps it back.
     */
    private int page = 1;//请求页码
    /**
     * The intent is created on the first tap that needs it and reused for later taps of notice
     * types 01 to 08.
     */
    private Intent intentto;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_im_notice;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that is not an Activity throws ClassCastException here.
        this.context = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initView must run before loadData, because the success callback calls
        // notifyDataSetChanged on imNoticeAdapter.
        super.onActivityCreated(savedInstanceState);
        initView();
        initEmpty();
        loadData();
        initListener();
    }

    /**
     * This public entry point reloads the list from page 1.
     */
    public void onShow() {
        rvNoticeListener.onRefresh();
    }

    /**
     * 加载数据
     */
    private void loadData() {

        //添加请求头
        Map<String, String> headMap = new HashMap<>();
        // The header is given as two entries, with the header name under "key" and the token under
        // "value".
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());


        //添加请求记录
        Map<String, Object> bodyMap = new HashMap<>();
        // The body carries only paging fields, serialized with Gson.
        bodyMap.put("page", page);
        bodyMap.put("pageSize", ConstantForInt.PAGESIZE);

        LogUtils.e(TAG, "...bodyMap:" + new Gson().toJson(bodyMap));
        // Uses whatever page is current; rvNoticeListener resets it to 1 or advances it, and
        // callers such as onResume and the empty-view tap go through its onRefresh.
        HttpActionImpl.getInstance().do_post_token2(context, URLAPI.im_notice, headMap, new Gson().toJson(bodyMap), false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(TAG, "...imNoticeFragment...result:" + result);
                JsonUtil.getInstance();
                ImNoticeNetBean imNoticeNetBean = JsonUtil.jsonObj(result, ImNoticeNetBean.class);
                // Both indicators are stopped whichever gesture started the request.
                rvNotice.stopRefresh(true);
                rvNotice.stopLoadMore();
                List<ImNoticeNetBean.RecordsBean> mList = imNoticeNetBean.getRecords();
                // A null or empty records list counts as an empty page and turns load-more off.
                // The empty view replaces the list only on page 1, so running out of later pages
                // keeps the rows already shown.
                if (mList == null || mList.size() == 0) {
                    //空状态
                    mList = new ArrayList<>();
                    rvNotice.setLoadMore(false);
                    if (page == 1) {
                        llEmpty.setVisibility(View.VISIBLE);
                        rvNotice.setVisibility(View.GONE);
                    } else {
                        llEmpty.setVisibility(View.GONE);
                        rvNotice.setVisibility(View.VISIBLE);
                    }
                } else {
                    llEmpty.setVisibility(View.GONE);
                    rvNotice.setVisibility(View.VISIBLE);
                    if (page == 1) {
                        // With PAGESIZE at 10, a first page of 7 records turns load-more off,
                        // while a page of exactly 10 leaves it on.
                        if (mList.size() < ConstantForInt.PAGESIZE) {
                            rvNotice.setLoadMore(false);
                        } else {
                            rvNotice.setLoadMore(true);
                        }
                    } else {
                        // Later pages keep load-more on even when they are short; only an empty
                        // page turns it off.
                        rvNotice.setLoadMore(true);
                    }

                }
                // Page 1 replaces the list and later pages append to it, so the clear must come
                // before addAll.
                if (page == 1) {
                    imNoticeData.clear();
                }
                imNoticeData.addAll(mList);
                imNoticeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLogin(String result) {
                // A not-logged-in response shows the empty view in place of the list.
                rvNotice.stopRefresh(false);
                LogUtils.e(TAG, "...未登录，请登录:" + result);
                llEmpty.setVisibility(View.VISIBLE);
                rvNotice.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String strMsg) {
                rvNotice.stopRefresh(false);
                rvNotice.stopLoadMore();
                LogUtils.e(TAG, "...imNoticeFragment...strMsg:" + strMsg);
                // If a load-more from page 2 to page 3 fails, page returns to 2, so the next
                // load-more asks for page 3 again. A failure on page 1 shows the empty view.
                if (page > 1) {
                    page--;
                } else {
                    llEmpty.setVisibility(View.VISIBLE);
                    rvNotice.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Sends a review decision for the record whose id is dtbh: isAllow true sends yzjg "01" and
     * false sends "02". A success is only logged, and the list is not reloaded.
     */
    private void examineNewMemeber(boolean isAllow, String dtbh) {
        //添加请求头
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());


        //添加请求记录
        Map<String, Object> bodyMap = new HashMap<>();
        if (isAllow) {
            bodyMap.put("yzjg", "01");
        } else {
            bodyMap.put("yzjg", "02");
        }
        bodyMap.put("id", dtbh);

        HttpActionImpl.getInstance().do_post_token(context, URLAPI.club_examine_new_memeber, headMap, new Gson().toJson(bodyMap), false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(TAG, "...imNoticeFragment...result:" + result);
            }

            @Override
            public void onLogin(String result) {
                startActivity(new Intent(context, LoginActivity.class));
            }

            @Override
            public void onFailure(String strMsg) {
                displayMessage("操作失败，请重试");
            }
        });
    }

    /**
     * Sets the picture and text the empty view shows when there are no notices.
     */
    private void initEmpty() {
        ivEmpty.setImageResource(R.mipmap.icon_wutongzhi);
        tvEmpty.setText("暂无通知");
    }

    private void initView() {
        //设置列表
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
        rvNotice.setLayoutManager(layoutManager);
        // Load-more stays off until the first response shows whether a full page arrived.
        rvNotice.setLoadMore(false);
        rvNotice.setRefresh(true);
        rvNotice.setLFRecyclerViewListener(this);

        //设置通知适配器
        imNoticeAdapter = new ImNoticeAdapter(context, imNoticeData);
        rvNotice.setAdapter(imNoticeAdapter);
    }

    private void initListener() {
        //设置通知点击事件
        imNoticeAdapter.setDoActionInterface(imNoticeAdapterListener);
        llEmpty.setOnClickListener(listener);
        rvNotice.setLFRecyclerViewListener(this.rvNoticeListener);
    }

    /**
     * The adapter reports positions, and these are used as indexes into imNoticeData.
     */
    ImNoticeAdapter.DoActionInterface imNoticeAdapterListener = new ImNoticeAdapter.DoActionInterface() {
        @Override
        public void doItemAction(int item) {
            // A notice whose sfyd is "0" gets a read-state request, which runs before and
            // independently of the navigation below.
            if ("0".equals(imNoticeData.get(item).getSfyd())) {//未读
                upadteIsReadState(item);
            }
            // The switch routes on tzlx. A code not listed here opens nothing, and the only effect
            // of the tap is the read update above.
            switch (imNoticeData.get(item).getTzlx()) {
                case "01":
                case "02":
                case "03":
                case "04":
                    //帖子相关
                    if (intentto == null) {
                        intentto = new Intent();
                    }
                    intentto.setClass(context, DynamicDetailActivity.class);
                    intentto.putExtra("dynamicId", imNoticeData.get(item).getYwbh());
                    intentto.putExtra("cyhId", imNoticeData.get(item).getCyhid());
                    intentto.putExtra("title", "通知详情");
                    startActivity(intentto);
                    break;
                case "05":
                case "06":
                    //用户相关
                    if (intentto == null) {
                        intentto = new Intent();
                    }
                    intentto.setClass(context, NewFriendActivity.class);
                    startActivity(intentto);
                    break;
                case "07":
                    //红包相关
                    if (intentto == null) {
                        intentto = new Intent();
                    }
                    intentto.setClass(context, RedPackageRefundActivity.class);
                    intentto.putExtra("redPackageId", imNoticeData.get(item).getYwbh());
                    startActivity(intentto);
                    break;
                case "08":
                    if (intentto == null) {
                        intentto = new Intent();
                    }
                    intentto.setClass(context, NewFriendActivity.class);
                    startActivity(intentto);
                    break;
                case "09":
                case "10":
                case "11":
                    //社团相关
                    Intent intent = new Intent(context, ClubRequestsActivity.class);
                    intent.putExtra("dtbh", imNoticeData.get(item).getYwbh());
                    LogUtils.e("kkk", "...dtbh:" + imNoticeData.get(item).getYwbh());
                    intent.putExtra("clubName", imNoticeData.get(item).getYwmc());
                    intent.putExtra("sqrId", imNoticeData.get(item).getFqrbh());
                    // bzxx joins getHync, the literal "申请加入" and getYwmc into one text.
                    intent.putExtra("bzxx", imNoticeData.get(item).getHync() + "申请加入" + imNoticeData.get(item).getYwmc());
                    startActivity(intent);
                    break;
            }
        }

        @Override
        public void doDelete(int item) {
            // Positions past the end of the list are ignored, so a stale position cannot index
            // beyond the list.
            if (imNoticeData.size() > item) {
                deleteNotice(item);
            }
        }
    };

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Tapping the empty view reloads from the first page.
                case R.id.ll_empty:
                    rvNoticeListener.onRefresh();
                    break;
                default:
                    break;
            }

        }
    };

    LFRecyclerView.LFRecyclerViewListener rvNoticeListener = new LFRecyclerView.LFRecyclerViewListener() {
        @Override
        public void onRefresh() {
            // Resetting to 1 makes the success callback clear the list and the failure callback
            // show the empty view.
            page = 1;
            loadData();
        }

        @Override
        public void onLoadMore() {
            // Advances before the request; onFailure in loadData decrements it again if the
            // request fails.
            page++;
            loadData();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Deletes the notice at position item on the server and removes it locally only after the
     * server responds.
     */
    private void deleteNotice(int item) {
        //添加请求头
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());

        //添加请求记录
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("tzid", imNoticeData.get(item).getId());
        // The notice object is kept, not its position, so the callback can find the same row again
        // after other changes.
        final ImNoticeNetBean.RecordsBean notice = imNoticeData.get(item);

        // Every callback below dismisses this dialog, so none of them leaves it open.
        dialogShow();
        // The notice id goes into the query string of a request that sends headers.
        HttpActionImpl.getInstance().get_Action_Headers(context, URLAPI.im_notice_delete + "?tzid=" + imNoticeData.get(item).getId(), headMap, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                LogUtils.e(TAG, "...通知删除...result:" + result);
                // The row is removed only when isBlank returns false for the response;
                // otherwise the list stays as it is.
                if (!SomeUtil.isBlank(result)) {
                    // The row is looked up again, since the list may have changed meanwhile.
                    int index = imNoticeData.indexOf(notice);
                    if (index >= 0) {
                        imNoticeData.remove(index);
                        imNoticeAdapter.notifyItemRemoved(index);
                        imNoticeAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                startActivity(new Intent(context, LoginActivity.class));
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage("删除失败，请重试");
            }
        });
    }

    /**
     * Asks the server to mark the notice at position item as read, and sets its sfyd to "1" when
     * the response is not blank.
     */
    private void upadteIsReadState(int item) {
        //添加请求头
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());

        HttpActionImpl.getInstance().get_Action_Headers(context, URLAPI.im_notice_update_read + "?tzid=" + imNoticeData.get(item).getId(), headMap, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(TAG, "...通知已读...result:" + result);
                if (!SomeUtil.isBlank(result)) {
                    imNoticeData.get(item).setSfyd("1");
                    // Only that row is redrawn, so the read marker changes without rebinding the
                    // whole list.
                    imNoticeAdapter.notifyItemChanged(item);
                }


            }

            @Override
            public void onLogin(String result) {
                startActivity(new Intent(context, LoginActivity.class));
            }

            @Override
            public void onFailure(String strMsg) {
            }
        });
    }

    /**
     * Read by onResume to decide whether to reload; it is assigned only inside onHiddenChanged.
     */
    private boolean ishidden;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible triggers a reload; becoming hidden changes nothing here.
        if (!hidden) {
            ishidden = hidden;
            rvNoticeListener.onRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume while ishidden is false reloads page 1, so changes made on screens opened
        // from this list show up on return.
        if (!ishidden) {
            rvNoticeListener.onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Calls loadData with whatever page is current, without resetting it.
        loadData();
    }

    @Override
    public void onLoadMore() {


    }
}
