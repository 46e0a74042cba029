/*
 * Lets the user choose a two-level category and posts the id of the chosen entry. mLoad fetches
 * the first-level list into the left ListView and at once requests the second level for the first
 * entry. mLoadList fills the tag cloud on the right, and the left adapter asks for other entries
 * through doLoadList. Picking a tag stores its id in hy and posts it to the profile endpoint,
 * closing the screen on success. Both lists stay the same objects the adapters were built on and
 * are refilled in place, so a notify call is enough to redraw them.
 */
package com.briterel.cheyouhui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.adapter.MineIndustryLeftListViewAdapter;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.MineInfoIndustryCBean;
import com.briterel.cheyouhui.bean.MineInfoIndustryFBean;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.JsonUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MineInfoIndustryEditActivity extends BaseActivity implements MineIndustryLeftListViewAdapter.OnCommonInterface {

    @BindView(R.id.tfl_label)
    TagFlowLayout tflLabel;
    @BindView(R.id.ll_all)
    LinearLayout llAll;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.category_left_lv)
    ListView categoryLeftLv;

    /**
     * Backs the left list; it is cleared and refilled on load and never reassigned.
     */
    private List<MineInfoIndustryFBean.DataBean> listList;
    /**
     * Backs the tag cloud; the positions in a tag selection index into this list.
     */
    private List<MineInfoIndustryCBean.DataBean> listLabel;
    private TagAdapter<MineInfoIndustryCBean.DataBean> tagAdapter;
    private MineInfoIndustryFBean mineInfoIndustryFBean;
    private MineInfoIndustryCBean mineInfoIndustryCBean;
    private MineIndustryLeftListViewAdapter leftListViewAdapter;
    private String hy = "";
    /**
     * Selection limit given to setMaxSelectCount in mInit.
     */
    private int maxselectcount = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_info_industry_edit;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("行业选择");
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing is restored from a saved state: every creation runs mLoad again and starts with
        // no tag selected.
        getIntentData();
        mInit();
        mLoad();
        mListener();
    }

    private void getIntentData() {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void mInit() {
        listList = new ArrayList<>();
        leftListViewAdapter = new MineIndustryLeftListViewAdapter(this, listList);
        leftListViewAdapter.setOnCommonInterface(this);
        categoryLeftLv.setAdapter(leftListViewAdapter);

        listLabel = new ArrayList<>();
        tflLabel.setMaxSelectCount(maxselectcount);
        // Each tag is one inflated item view showing the entry's hymc text; the flow layout
        // attaches it, hence attachToRoot is false.
        tagAdapter = new TagAdapter<MineInfoIndustryCBean.DataBean>(listLabel) {
            @Override
            public View getView(FlowLayout parent, int position, MineInfoIndustryCBean.DataBean item) {
                TextView tv = (TextView) getLayoutInflater().from(MineInfoIndustryEditActivity.this).inflate(R.layout.tag_mine_info_industry_item, tflLabel, false);
                tv.setText(item.getHymc());
                return tv;
            }
        };
        tflLabel.setAdapter(tagAdapter);
    }

    /**
     * Loads the first-level entries. A reply with null data shows the no-data view. A non-null but
     * empty list clears the left list, hides that view and makes no second-level request.
     * Otherwise the second level for the first entry is requested while the left list is refilled.
     */
    private void mLoad() {
        Map<String, String> map = new HashMap<>();
        map.put("key", "x-auth-token");
        map.put("value", MyApplication.getInstance().getToken());
        HttpActionImpl.getInstance().get_Action_Headers(this, URLAPI.mine_getMineDyjHyxxList, map, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                mineInfoIndustryFBean = JsonUtil.getInstance().jsonObj(result, MineInfoIndustryFBean.class);
                if (null != mineInfoIndustryFBean.getData()) {
                    List<MineInfoIndustryFBean.DataBean> mList = mineInfoIndustryFBean.getData();
                    if (mList == null || mList.size() == 0) {
                        mList = new ArrayList<>();
                    }else {
                        // The tag request goes out before the left list is refilled; each reply
                        // only updates its own list, so the order of the two replies does not
                        // matter.
                        mLoadList(mList.get(0).getId());
                    }
                    listList.clear();
                    listList.addAll(mList);
                    leftListViewAdapter.notifyDataSetChanged();
                    llNoData.setVisibility(View.GONE);
                } else {
                    llNoData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLogin(String result) {
                startActivity(new Intent(MineInfoIndustryEditActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
            }
        });
    }

    /**
     * Public so the left adapter's callback can reach it through doLoadList. Replaces all tags
     * with the second-level entries for id, for example ?id=12; a null data field keeps the
     * previous tags, while an empty list clears them.
     */
    public void mLoadList(String id) {
        dialogShow();
        Map<String, String> map = new HashMap<>();
        map.put("key", "x-auth-token");
        map.put("value", MyApplication.getInstance().getToken());
        String url = URLAPI.mine_getMineDejHyxxList + "?id=" + id;
        HttpActionImpl.getInstance().get_Action_Headers(this, url, map, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                mineInfoIndustryCBean = JsonUtil.getInstance().jsonObj(result, MineInfoIndustryCBean.class);
                if (null != mineInfoIndustryCBean.getData()) {
                    List<MineInfoIndustryCBean.DataBean> mList = mineInfoIndustryCBean.getData();
                    if (mList == null || mList.size() == 0) {
                        mList = new ArrayList<>();
                    }
                    listLabel.clear();
                    listLabel.addAll(mList);
                    tagAdapter.notifyDataChanged();
                }
            }

            @Override
            public void onLogin(String result) {
                startActivity(new Intent(MineInfoIndustryEditActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
            }
        });
    }

    private void mListener() {
        tflLabel.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // at most one position is selected; an empty set means the tag was deselected
                if (selectPosSet.isEmpty()) {
                    return;
                }
                // The single selected position is mapped to its entry in listLabel, and that
                // entry's id is posted straight away, so one tap both chooses and saves.
                hy = listLabel.get(selectPosSet.iterator().next()).getId();
                postRelease();
            }
        });
    }

    /**
     * Sends only the hy field as JSON with the token header; on failure the server message is
     * shown and the tags stay, so another one can be picked.
     */
    private void postRelease() {
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("hy", hy);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());
        dialogShow();
        HttpActionImpl.getInstance().do_post_token(this, URLAPI.mine_postMineInfo, headMap, new Gson().toJson(bodyMap), false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                displayMessage(getString(R.string.succeed_apply));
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
                startActivity(new Intent(MineInfoIndustryEditActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Callback from MineIndustryLeftListViewAdapter through OnCommonInterface; it forwards the id
     * to mLoadList unchanged.
     */
    @Override
    public void doLoadList(String id) {
        mLoadList(id);
    }
}
