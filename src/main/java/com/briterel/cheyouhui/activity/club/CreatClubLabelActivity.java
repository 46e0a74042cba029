/*
 * Lets the user pick up to a caller-given number of club labels from a list fetched from the
 * server, and returns the chosen ones. initView sets up a TagFlowLayout backed by labellist and
 * starts getLabels, which refills that same list and notifies the adapter. The right-hand title
 * button maps the selected positions back to label objects and returns them with result code 1.
 */
package com.briterel.cheyouhui.activity.club;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.ClubLabelsBean;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.ToastUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CreatClubLabelActivity extends BaseActivity {
  @BindView(R.id.tfl_label) TagFlowLayout tflLabel;
  /**
   * Read from the launching intent's maxselectcount extra, defaulting to 0, and passed on to the
   * flow layout.
   */
  private int maxselectcount = 0;

  @Override
  public int getLayoutId() {
    return R.layout.activity_creatclublabel;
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
    mRlTitleBar.setBackgroundResource(R.color.white);
    mTvTitle.setText(getResources().getString(R.string.selectClubLable));
    mTvRight.setTextColor(getResources().getColor(R.color.textBlack1));
    mTvRight.setText(getResources().getString(R.string.sure));
    mTvRight.setVisibility(View.VISIBLE);
  }

  private void initView() {
    maxselectcount = this.getIntent().getIntExtra("maxselectcount", 0);
    // labellist must exist before the adapter is built, because the adapter holds this same list
    // and getLabels later fills it.
    labellist = new ArrayList<>();
    tflLabel.setMaxSelectCount(maxselectcount);
    tagAdapter = new TagAdapter<ClubLabelsBean.DataBean>(labellist) {
      @Override
      public View getView(FlowLayout parent, int position, ClubLabelsBean.DataBean dataBean) {
        // Each tag is a TextView inflated from adapter_clublabel and showing getBqmc; it is not
        // attached here, so the flow layout can add it itself.
        TextView tv = (TextView) getLayoutInflater().from(CreatClubLabelActivity.this).inflate(R.layout.adapter_clublabel, tflLabel, false);
        tv.setText(dataBean.getBqmc());
        return tv;
      }
    };
    tflLabel.setAdapter(tagAdapter);
    getLabels();
  }

  @Override
  protected void onBackClick() {
    super.onBackClick();
    finish();
  }

  @Override
  protected void onTvRClick() {
    super.onTvRClick();
    // getSelectedList returns positions in labellist, so each position is mapped back to its label
    // object.
    Set<Integer> selectresult = tflLabel.getSelectedList();//选中的
    ArrayList<ClubLabelsBean.DataBean> resultlist = new ArrayList<>();
    // The launching intent is reused as the result intent, so its original extras go back to the
    // caller as well.
    Intent intentresult = getIntent();
    if (selectresult != null && selectresult.size() > 0) {
      for (Integer integer : selectresult) {
        resultlist.add(labellist.get(integer));
        LogUtils.e("kkk", "...label.integer:" + integer + "...label.content:" + labellist.get(integer).getId());
      }
      // Both branches put the list, so the caller always receives resultarray, which is empty when
      // nothing was selected.
      intentresult.putExtra("resultarray", resultlist);
    }else {
      intentresult.putExtra("resultarray", resultlist);
    }
    // Callers must check for result code 1 here, not RESULT_OK.
    setResult(1, intentresult);
    finish();
  }

  private void initListener() {

  }
  private List<ClubLabelsBean.DataBean> labellist;//标签
  private TagAdapter<ClubLabelsBean.DataBean> tagAdapter;
  //getLabels
  private void getLabels() {
    // Every callback below dismisses this dialog.
    dialogShow();
    Map<String, String> mapheader = new HashMap<>();
    mapheader.put("key","x-auth-token");
    mapheader.put("value", MyApplication.getInstance().getToken());
    HttpActionImpl.getInstance().get_Action_Headers(this, URLAPI.jlbbqList, mapheader, false, new ResponseLoginListener() {
      @Override
      public void onSuccess(String result) {
        dialogDismiss();
        // A null parse shows the no-data message and an empty list shows the no-result message; in
        // both cases labellist keeps what it held before.
        ClubLabelsBean clubLabelsBean = JsonUtil.getInstance().jsonObj(result, ClubLabelsBean.class);
        if (clubLabelsBean == null) {
          dialogDismiss();
          ToastUtil.showShortToast(CreatClubLabelActivity.this, getResources().getString(R.string.display_no_data));
        } else if (clubLabelsBean.getData() != null && clubLabelsBean.getData().size() > 0) {
          labellist.clear();
          labellist.addAll(clubLabelsBean.getData());
          // Redraws the tags from the refilled list.
          tagAdapter.notifyDataChanged();
        } else {
          dialogDismiss();
          ToastUtil.showShortToast(CreatClubLabelActivity.this, getResources().getString(R.string.noResult));
        }
      }

      @Override
      public void onLogin(String result) {
        dialogDismiss();
        ToastUtil.showShortToast(CreatClubLabelActivity.this, result);
      }

      @Override
      public void onFailure(String strMsg) {
        dialogDismiss();
        ToastUtil.showShortToast(CreatClubLabelActivity.this, strMsg);
      }
    });
  }
}
