/*
 * Searches the server for users or clubs by a typed keyword and shows the results in one of two
 * paged pull-to-refresh lists, starting with an empty user search. Choosing an entry in the popup
 * under the sort bar sets searchType (1 users, 2 clubs), resets that list's page to 1 and runs the
 * query again. The keyboard's Go action does the same for the current type. Each load posts page,
 * page size, a fixed city and the saved keyword as JSON. On success it replaces or appends the
 * records and stores the total page count; an empty response or a failure shows the empty view.
 * Tapping a row opens a detail screen for the item at that position.
 */
package com.briterel.cheyouhui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.club.ClubDetailActivity;
import com.briterel.cheyouhui.activity.communicate.FriendInfoActivity;
import com.briterel.cheyouhui.adapter.HomeSearchClubAdapter;
import com.briterel.cheyouhui.adapter.HomeSearchUserAdapter;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.bean.HomeSearchClubBean;
import com.briterel.cheyouhui.bean.HomeSearchUserBean;
import com.briterel.cheyouhui.constant.ConstantForInt;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseSimpleListener;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;

/**
 * 首页搜索界面
 */

public class HomeSearchActivity extends BaseActivity {
    private String TAG = "homeSearchActivity";
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.root_view)
    LinearLayout rootView;
    @BindView(R.id.ll_sort_search)
    LinearLayout llSortSearch;
    @BindView(R.id.ll_toolbar)
    LinearLayout llToolbar;
    @BindView(R.id.lv_clubList)
    LFRecyclerView lvClubList;
    @BindView(R.id.lv_userList)
    LFRecyclerView lvUserList;
    private HomeSearchClubAdapter clubAdapter;
    private HomeSearchUserAdapter userAdapter;
    private PopupWindow popupWindow;
    private TextView tvSearchClub;
    private TextView tvSearchUser;
    @BindView(R.id.tv_sort_search)
    TextView tvSortSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    /**
     * Backing list handed to the club adapter. Loads clear and extend it in place, so the adapter
     * keeps seeing the same list object.
     */
    private List<HomeSearchClubBean.RecordBean> clubData = new ArrayList<>();
    /**
     * Backing list for the user adapter, updated in place the same way as clubData.
     */
    private List<HomeSearchUserBean.Records> userData = new ArrayList<>();
    /**
     * The last submitted keyword, trimmed. It changes only on a popup choice or a Go action, so
     * refresh and load-more reuse it even if the field's text has changed since.
     */
    private String editContent = "";

    /**
     * Decides which list the Go action searches. It starts at 1 to match the user list that is
     * visible and loaded on start.
     */
    private int searchType = 1;//搜索类型，1用户，2俱乐部
    /**
     * Paging listener for the club list. Refresh restarts at page 1; load-more advances only while
     * pages remain, otherwise it shows the no-more footer.
     */
    private LFRecyclerView.LFRecyclerViewListener clublfrvl = new LFRecyclerView.LFRecyclerViewListener() {
        @Override
        public void onRefresh() {
            // Resetting to page 1 makes the success handler clear the old results instead of
            // appending to them.
            clubPage = 1;
            loadClubData();
            lvClubList.stopRefresh(true);
        }

        @Override
        public void onLoadMore() {
            // clubtotalPage comes from the latest club response. Example: with a total of 3, two
            // load-mores fetch pages 2 and 3, and a third only shows the footer.
            if (clubPage < clubtotalPage) {
                clubPage++;
                loadClubData();
                lvClubList.stopLoadMore();
            } else {
                lvClubList.stopLoadMore();
                lvClubList.setFootText(getResources().getString(R.string.noMore));
            }
        }
    };
    /**
     * Paging listener for the user list, the same as the club one but driven by userPage and
     * usertotalPage.
     */
    private LFRecyclerView.LFRecyclerViewListener userlfrvl = new LFRecyclerView.LFRecyclerViewListener() {
        @Override
        public void onRefresh() {
            userPage = 1;
            loadUserData();
            lvUserList.stopRefresh(true);
        }

        @Override
        public void onLoadMore() {
            if (userPage < usertotalPage) {
                userPage++;
                loadUserData();
                lvUserList.stopLoadMore();
            } else {
                lvUserList.stopLoadMore();
                lvUserList.setFootText(getResources().getString(R.string.noMore));
            }
        }
    };
    /**
     * Page counters start at 1 and totals at 1. Until a response sets a larger total, load-more
     * goes straight to the no-more footer.
     */
    private int clubPage = 1;
    private int clubtotalPage = 1;
    private int userPage = 1;
    private int usertotalPage = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: iniView creates the adapters and lists that the first response fills
        // and that initListener attaches callbacks to.
        iniView();
        initLoad();
        initListener();
    }

    private void initLoad() {
        // The first search is for users with an empty keyword at page 1.
        loadUserData();
    }

    /**
     * 初始化布局控件
     */
    private void iniView() {
        initPopupWindow();
        // The initial label and the visible user list match searchType starting at 1.
        tvSortSearch.setText("用户");
        tvEmpty.setText("搜索没有结果");
        ivEmpty.setImageResource(R.mipmap.icon_wusousou);
        llEmpty.setVisibility(View.GONE);

        clubAdapter = new HomeSearchClubAdapter(this, clubData);
        lvClubList.setAdapter(clubAdapter);

        userAdapter = new HomeSearchUserAdapter(this, userData);
        lvUserList.setAdapter(userAdapter);

        //俱乐部部分
        lvClubList.setVisibility(View.GONE);
        lvClubList.setRefresh(true);
        // Load-more stays off until a page-1 response with records turns it on in the success
        // handler.
        lvClubList.setLoadMore(false);
        lvClubList.setLFRecyclerViewListener(clublfrvl);
        //用户部分
        lvUserList.setVisibility(View.VISIBLE);
        lvUserList.setRefresh(true);
        lvUserList.setLoadMore(false);
        lvUserList.setLFRecyclerViewListener(userlfrvl);
    }

    /**
     * 加载俱乐部数据
     */
    private void loadClubData() {
        // Posts a club search for clubPage. The dialog is dismissed in both callbacks.
        dialogShow();
        Map<String, Object> map = new HashMap<>();
        map.put("page", clubPage);
        map.put("pageSize", ConstantForInt.PAGESIZE);
        // A fixed city name goes under "ssq" and the keyword under "jlbmc".
        map.put("ssq", "苏州市");
        map.put("jlbmc", editContent);
        LogUtils.e(TAG, "...搜索俱乐部..map:" + new Gson().toJson(map));
        HttpActionImpl.getInstance().post_main_Action(this, URLAPI.home_search_club, new Gson().toJson(map), false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                LogUtils.e(TAG, "...搜索俱乐部..result:" + result);
                HomeSearchClubBean homeSearchClubBean = JsonUtil.getInstance().jsonObj(result, HomeSearchClubBean.class);
                // The total page count is read before the records are checked, so it is updated
                // even when the result is empty.
                clubtotalPage = homeSearchClubBean.getPage().getTotalPage();
                if (null != homeSearchClubBean.getRecords() && homeSearchClubBean.getRecords().size() > 0) {
                    lvClubList.setVisibility(View.VISIBLE);
                    llEmpty.setVisibility(View.GONE);
                    // Page 1 means a new search: drop the earlier results and allow load-more.
                    if (clubPage == 1) {
                        clubData.clear();
                        lvClubList.setLoadMore(true);
                    }
                    clubData.addAll(homeSearchClubBean.getRecords());
                    clubAdapter.notifyDataSetChanged();
                    // Example: with clubPage 2 and a total of 2, the no-more footer is shown; with
                    // page 1 of 3, the normal hint stays.
                    if (clubPage >= clubtotalPage) {
                        lvClubList.stopLoadMore();
                        lvClubList.setFootText(getResources().getString(R.string.noMore));
                    } else {
                        lvClubList.setFootText(getResources().getString(R.string.lfrecyclerview_footer_hint_normal));
                    }
                } else {
                    // No records hides the list and shows the empty view; clubData keeps its
                    // earlier items.
                    lvClubList.setVisibility(View.GONE);
                    llEmpty.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                // A failed request also shows the empty view instead of the list.
                lvClubList.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Posts a user search for userPage, the same flow as loadClubData, with the city under "sss"
     * and the keyword under "condition".
     */
    private void loadUserData() {
        dialogShow();
        Map<String, Object> map = new HashMap<>();
        map.put("page", userPage);
        map.put("pageSize", ConstantForInt.PAGESIZE);
        map.put("sss", "苏州市");
        map.put("condition", editContent);
        LogUtils.e(TAG, "...搜索用户..map:" + new Gson().toJson(map));
        HttpActionImpl.getInstance().post_main_Action(this, URLAPI.home_search_user, new Gson().toJson(map), false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                LogUtils.e(TAG, "...搜索用户..result:" + result);
                HomeSearchUserBean homeSearchUserBean = JsonUtil.getInstance().jsonObj(result, HomeSearchUserBean.class);
                // Read before the records check, so an empty result still updates usertotalPage.
                usertotalPage = homeSearchUserBean.getPage().getTotalPage();
                if (null != homeSearchUserBean.getRecords() && homeSearchUserBean.getRecords().size() > 0) {
                    llEmpty.setVisibility(View.GONE);
                    lvUserList.setVisibility(View.VISIBLE);
                    // On a fresh search, clear the old users and enable load-more.
                    if (userPage == 1) {
                        userData.clear();
                        lvUserList.setLoadMore(true);
                    }
                    userData.addAll(homeSearchUserBean.getRecords());
                    userAdapter.notifyDataSetChanged();
                    // Once the last page is reached, load-more stops and the footer shows no-more.
                    if (userPage >= usertotalPage) {
                        lvUserList.stopLoadMore();
                        lvUserList.setFootText(getResources().getString(R.string.noMore));
                    } else {
                        lvUserList.setFootText(getResources().getString(R.string.lfrecyclerview_footer_hint_normal));
                    }
                } else {
                    // No records hides the user list and shows the empty view.
                    lvUserList.setVisibility(View.GONE);
                    llEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                // A failed request shows the empty view and hides the user list.
                llEmpty.setVisibility(View.VISIBLE);
                lvUserList.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the type-choice popup once. Its two entries switch the search type and rerun the
     * search with the field's current text.
     */
    private void initPopupWindow() {
        View popWindowView = getLayoutInflater().inflate(R.layout.layout_home_search_popup, null);
        // Wrap-content sizing with a focusable window, so the popup takes focus while open.
        popupWindow = new PopupWindow(popWindowView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tvSearchClub = (TextView) popWindowView.findViewById(R.id.tv_search_club);
        tvSearchUser = (TextView) popWindowView.findViewById(R.id.tv_search_user);
        popWindowView.findViewById(R.id.view_divider);

        tvSearchClub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switch to club search: update the label and hint, show only the club list, and
                // restart at page 1.
                searchType = 2;
                tvSortSearch.setText("俱乐部");
                etSearch.setHint(R.string.home_searchclub_hint);
                lvClubList.setVisibility(View.VISIBLE);
                lvUserList.setVisibility(View.GONE);
                // The keyword is taken from the field at the moment of choosing, so switching type
                // searches what is typed now.
                editContent = etSearch.getText().toString().trim();
                clubPage = 1;
                loadClubData();
                popupWindow.dismiss();
            }
        });
        tvSearchUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switch to user search, mirroring the club entry.
                searchType = 1;
                tvSortSearch.setText("用户");
                etSearch.setHint(R.string.home_searchuser_hint);
                lvClubList.setVisibility(View.GONE);
                lvUserList.setVisibility(View.VISIBLE);
                editContent = etSearch.getText().toString().trim();
                userPage = 1;
                loadUserData();
                popupWindow.dismiss();

            }
        });
    }

    /**
     * Runs after iniView, because the adapters it attaches callbacks to are created there.
     */
    private void initListener() {
        tvCancel.setOnClickListener(listener);
        llSortSearch.setOnClickListener(listener);
        userAdapter.setDoActionInterface(userAdapterListener);
        etSearch.setOnEditorActionListener(etInputActionListener);
        clubAdapter.setDoActionInterface(clubAdapterListener);
    }

    /**
     * One click listener for two views, chosen by view id: cancel closes the screen, and the sort
     * bar opens the popup just below itself.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_cancel:
                    finish();
                    break;
                case R.id.ll_sort_search:
                    popupWindow.showAsDropDown(llSortSearch);
                    break;
            }
        }
    };
    /**
     * item is a position in userData. The chosen user's getCyhid value is passed to
     * FriendInfoActivity as the "fcyhid" extra.
     */
    HomeSearchUserAdapter.DoActionInterface userAdapterListener = new HomeSearchUserAdapter.DoActionInterface() {
        @Override
        public void doItemAction(int item) {
            LogUtils.e(TAG, "...userAdapter点击了:" + item);
            Intent intent = new Intent(HomeSearchActivity.this, FriendInfoActivity.class);
            intent.putExtra("fcyhid", userData.get(item).getCyhid());
            startActivity(intent);
        }
    };
    /**
     * item is a position in clubData. The club's getJlbid value is passed to ClubDetailActivity as
     * "clubId".
     */
    HomeSearchClubAdapter.DoActionInterface clubAdapterListener = new HomeSearchClubAdapter.DoActionInterface() {
        @Override
        public void doItemAction(int item) {
            Intent intent = new Intent(HomeSearchActivity.this, ClubDetailActivity.class);
            intent.putExtra("clubId", clubData.get(item).getJlbid());
            startActivity(intent);
        }
    };

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Handles only IME_ACTION_GO. Other actions return false and get the default handling;
     * returning true consumes Go.
     */
    TextView.OnEditorActionListener etInputActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                // Saves the trimmed text as the keyword, then restarts whichever type searchType
                // selects at page 1.
                editContent = etSearch.getText().toString().trim();
                if (searchType == 1) {
                    lvClubList.setVisibility(View.GONE);
                    lvUserList.setVisibility(View.VISIBLE);
                    userPage = 1;
                    loadUserData();
                } else {
                    lvClubList.setVisibility(View.VISIBLE);
                    lvUserList.setVisibility(View.GONE);
                    clubPage = 1;
                    loadClubData();
                }
                //隐藏软键盘
                InputMethodManager im = (InputMethodManager) HomeSearchActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(HomeSearchActivity.this.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return true;
            }
            return false;
        }
    };
}
