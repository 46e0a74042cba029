/*
 * Shows one of several paged user lists, chosen by the integer "type" extra, and lets the user
 * open a profile or change follow state from a row. mLoad picks the endpoint from type and pages
 * through results using the shared page counter, replacing rows on page 1 and appending on later
 * pages. The adapter reports row actions with a list index. toGuanzhu and cancelGuanZhu send that
 * row's cyhid to the server and, on success, update the row's gzzt field or remove the row, then
 * redraw the list. A row is removed only after confirmation in disPlayTwoDialog.
 */
package com.briterel.cheyouhui.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.communicate.FriendInfoActivity;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.adapter.MineUsersListRecyclerAdapter;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.MineUsersBean;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;

/**
 * 我的 车友汇，关注，粉丝，访客列表
 */
public class MineUsersListActivity extends BaseActivity {
    @BindView(R.id.rlv)
    LFRecyclerView rlv;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    private List<MineUsersBean.RecordsBean> list;
    private MineUsersListRecyclerAdapter usersListRecyclerAdapter;

    private MineUsersBean mineUsersBean;
    private int page = 1;
    private int pageSize = 10;
    /**
     * mInit overwrites this with the intent extra, which is -1 when the extra is absent.
     */
    private int type = 0;//0关注 1粉丝 2访客

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_list;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        // The title follows whatever value type holds when initTitle runs. The value -1 has its
        // own title, and any value outside -1..2 leaves the title unchanged.
        switch (type) {
            case -1:
                mTvTitle.setText("车友汇");
                break;
            case 0:
                mTvTitle.setText("关注");
                break;
            case 1:
                mTvTitle.setText("粉丝");
                break;
            case 2:
                mTvTitle.setText("访客");
                break;
        }

    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInit();
        mLoad();
        mListener();
    }

    private void mInit() {
        // Type is read before the adapter is built because the adapter also receives it.
        type = getIntent().getIntExtra("type", -1);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        rlv.setLayoutManager(layoutManager);
        rlv.setLoadMore(false);
        rlv.setRefresh(true);
        list = new ArrayList<>();
        usersListRecyclerAdapter = new MineUsersListRecyclerAdapter(this, list, type);
        rlv.setAdapter(usersListRecyclerAdapter);
    }

    private void mLoad() {
        final Map<String, String> map = new HashMap<>();
        map.put("key", "x-auth-token");
        map.put("value", MyApplication.getInstance().getToken());
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("page", String.valueOf(page));
        bodyMap.put("pageSize", String.valueOf(pageSize));
        // Only types 0, 1 and 2 map to an endpoint. For -1 or any other value the url stays empty,
        // no request is sent, refresh stops and the empty view is shown at once.
        String url = "";
        switch (type) {
            case 0:
                url = URLAPI.mine_gzxxPageList;
                break;
            case 1:
                url = URLAPI.mine_bGzxxPageList;
                break;
            case 2:
                url = URLAPI.mine_zyckxxPageList;
                break;
        }
        if ("".equals(url)) {
            rlv.stopRefresh(false);
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            dialogShow();
            HttpActionImpl.getInstance().do_post_token2(this, url, map, new Gson().toJson(bodyMap), false, new ResponseLoginListener() {
                @Override
                public void onSuccess(String result) {
                    dialogDismiss();
                    rlv.stopRefresh(true);
                    rlv.stopLoadMore();
                    mineUsersBean = JsonUtil.getInstance().jsonObj(result, MineUsersBean.class);
                    List<MineUsersBean.RecordsBean> mList = mineUsersBean.getRecords();

                    // An empty page shows the empty view only on page 1 and hides it on later
                    // pages.
                    if (mList == null || mList.size() == 0) {
                        mList = new ArrayList<>();
                        rlv.setLoadMore(false);
                        if (page == 1) {
                            llEmpty.setVisibility(View.VISIBLE);
                        } else {
                            llEmpty.setVisibility(View.GONE);
                        }
                    } else {
                        llEmpty.setVisibility(View.GONE);
                        // Load-more stays on only after a full page. With pageSize 10, a page of
                        // 10 records leaves it on and a page of 7 turns it off, so no request is
                        // made past a short last page.
                        if (mList.size() < pageSize) {
                            rlv.setLoadMore(false);
                        } else {
                            rlv.setLoadMore(true);
                        }
                    }
                    // Page 1 replaces the rows, so a refresh does not duplicate them.
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(mList);
                    usersListRecyclerAdapter.notifyDataSetChanged();
                }

                @Override
                public void onLogin(String result) {
                    // Here onLogin opens LoginActivity and closes this screen. The follow actions
                    // below only dismiss the progress dialog in that case.
                    dialogDismiss();
                    rlv.stopRefresh(false);
                    rlv.stopLoadMore();
                    rlv.setLoadMore(false);
                    startActivity(new Intent(MineUsersListActivity.this, LoginActivity.class));
                    finish();
                }

                @Override
                public void onFailure(String strMsg) {
                    dialogDismiss();
                    displayMessage(strMsg);
                    rlv.stopRefresh(false);
                    rlv.stopLoadMore();
                    rlv.setLoadMore(false);
                    if (list.isEmpty()) {
                        llEmpty.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    private void mListener() {
        rlv.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                mLoad();
            }

            @Override
            public void onLoadMore() {
                page++;
                mLoad();
            }
        });
        usersListRecyclerAdapter.setDoActionInterface(new MineUsersListRecyclerAdapter.DoActionInterface() {
            @Override
            public void doChoseItem(String id) {
                //点击查看用户信息
                Intent intent = new Intent(MineUsersListActivity.this, FriendInfoActivity.class);
                // The id string from the adapter is passed to the profile screen as the "fcyhid"
                // extra.
                intent.putExtra("fcyhid", id);
                startActivity(intent);
            }

            @Override
            public void doChoseUnCareAction(int id) {
                // The int is used as a row index. Removing this row waits for confirmation in the
                // dialog.
                disPlayTwoDialog(false, id);
            }

            @Override
            public void doChoseCareAction(int id) {
                // Following is sent without confirmation, and the int is used as a list index to
                // look up cyhid.
                toGuanzhu(list.get(id).getCyhid(), id);
            }

            @Override
            public void doCancelAction(int position) {
                // cancelType 1 keeps the row and only changes its gzzt, unlike the confirmed
                // removal from the dialog, which uses cancelType 0.
                cancelGuanZhu(list.get(position).getCyhid(), position, 1);
            }
        });
    }

    /**
     * Confirmation dialog for removing a row. The position is captured when the dialog opens and
     * read from list again when md_tv3 is pressed. md_tv2 only dismisses, while md_tv3 unfollows
     * only when isGuanzhu is false. The dialog closes in both cases, and the only caller here
     * passes false.
     */
    private void disPlayTwoDialog(final boolean isGuanzhu, final int position) {
        final Dialog myDialog = new Dialog(this, R.style.myDialogStyle);
        myDialog.show();
        myDialog.setCancelable(true);
        myDialog.getWindow().setContentView(R.layout.mydialog_two_sim);
        TextView md_tv1 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv1);
        TextView md_tv2 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv2);
        TextView md_tv3 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv3);
        md_tv1.setText("取消关注此好友？");

        md_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        md_tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isGuanzhu) {
                    cancelGuanZhu(list.get(position).getCyhid(), position, 0);
                }
                myDialog.dismiss();
            }
        });

    }

    private void toGuanzhu(String fcyhid, final int position) {
        // Sends a GET to the follow endpoint with cyhid as a query parameter and the token header.
        // On success the row's gzzt becomes "2" and the whole list is redrawn. A failure shows the
        // message as a toast.
        dialogShow();
        Map<String, String> mapheader = new HashMap<>();
        mapheader.put("key", "x-auth-token");
        mapheader.put("value", MyApplication.getInstance().getToken());
        HttpActionImpl.getInstance().get_Action_Headers(this, URLAPI.hygz + "?cyhid=" + fcyhid, mapheader, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                list.get(position).setGzzt("2");
                usersListRecyclerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                ToastUtil.showShortToast(MineUsersListActivity.this, strMsg);
            }
        });
    }

    /**
     * Unfollow request built the same way as toGuanzhu. cancelType decides the row's fate on
     * success: 0 removes it and 1 keeps it with gzzt set to "1".
     */
    private void cancelGuanZhu(String fcyhid, final int position, final int cancelType) {
        dialogShow();
        Map<String, String> mapheader = new HashMap<>();
        mapheader.put("key", "x-auth-token");
        mapheader.put("value", MyApplication.getInstance().getToken());
        HttpActionImpl.getInstance().get_Action_Headers(this, URLAPI.qxhygz + "?cyhid=" + fcyhid, mapheader, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                if (cancelType == 0) {
                    list.remove(position);
                    // notifyItemRemoved reports the removed row, and notifyDataSetChanged then
                    // rebinds every row after the shift.
                    usersListRecyclerAdapter.notifyItemRemoved(position);
                    usersListRecyclerAdapter.notifyDataSetChanged();
                } else {
                    list.get(position).setGzzt("1");
                    usersListRecyclerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                ToastUtil.showShortToast(MineUsersListActivity.this, strMsg);
            }
        });
    }
}
