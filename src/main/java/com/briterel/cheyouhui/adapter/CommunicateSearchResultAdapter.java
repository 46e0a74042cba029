/*
 * Binds search results of CommunicateSearchResultBean.DataBean rows: avatar with a placeholder,
 * membership grade, nickname, a gender-and-age badge and the first car logo taken from the
 * comma-separated getPptp string. The badge's background and left icon come from comparing getXb
 * with ConstantForInt.XBMAN and XBWOMAN, its text from getNl, and its visibility from both. Row
 * taps go to doActionInterface, which must be set through setDoActionInterface before any row is
 * tapped.
 */
package com.briterel.cheyouhui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.bean.CommunicateSearchResultBean;
import com.briterel.cheyouhui.constant.ConstantForInt;
import com.briterel.cheyouhui.helper.imageloader.GlideImageLoader;
import com.briterel.cheyouhui.util.DecorationViewUtil;
import com.briterel.cheyouhui.util.SomeUtil;

import java.util.ArrayList;
import java.util.List;

import org.raphets.roundimageview.RoundImageView;

/**
 * 车友会搜索结果列表
 */
public class CommunicateSearchResultAdapter extends
    RecyclerView.Adapter<CommunicateSearchResultAdapter.SquareFriendsHolder> {
  private Context mcontext;
  private List<CommunicateSearchResultBean.DataBean> list;
  /**
   * Read when a row is clicked, not when it is bound, so setting it later also applies to rows
   * already on screen.
   */
  public DoActionInterface doActionInterface;

  public CommunicateSearchResultAdapter(Context context,
      List<CommunicateSearchResultBean.DataBean> list) {
    super();
    this.list = list;
    this.mcontext = context;
  }

  @Override
  public CommunicateSearchResultAdapter.SquareFriendsHolder onCreateViewHolder(ViewGroup parent,
      int viewType) {
    View view;
    // With a null parent, this call applies no layout params from a parent to the inflated root.
    view = View.inflate(mcontext, R.layout.adapter_communicate_searchresult, null);
    return new SquareFriendsHolder(view);
  }



  @Override
  public void onBindViewHolder(CommunicateSearchResultAdapter.SquareFriendsHolder holder,
      final int position) {

    GlideImageLoader.getInstance().displayImageForDefault(mcontext, list.get(position).getHytx(),
        holder.iv_headerimg, false, R.mipmap.img_zhanwei);
    //qi 设置会员等级
    DecorationViewUtil.qiMembershipGrade(list.get(position).getSfcz(),list.get(position).getHydj(),holder.tv_nickname,holder.iv_level);
    // Clearing the text on an empty nickname keeps a recycled holder from showing the previous
    // row's name.
    if (TextUtils.isEmpty(list.get(position).getHync())) {
      holder.tv_nickname.setText(null);
    } else {
      holder.tv_nickname.setText(list.get(position).getHync());
    }


    // Every branch sets both the background and the icon, so a recycled badge never keeps another
    // gender's style.
    if (TextUtils.isEmpty(list.get(position).getXb())) {
      //性别未填写
      holder.tv_gender_age.setBackgroundResource(R.drawable.shape_communicate_gender_secret);
      holder.tv_gender_age.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    } else {
      // A non-empty getXb must be decimal integer text, or Integer.parseInt throws
      // NumberFormatException during binding; values other than XBMAN and XBWOMAN get the neutral
      // style.
      switch (Integer.parseInt(list.get(position).getXb())) {
        case ConstantForInt.XBMAN:
          holder.tv_gender_age.setBackgroundResource(R.drawable.shape_communicate_gender_man);
          holder.tv_gender_age.setCompoundDrawablesWithIntrinsicBounds(mcontext.getResources()
              .getDrawable(R.mipmap.icon_man), null, null, null);
          break;
        case ConstantForInt.XBWOMAN:
          holder.tv_gender_age.setBackgroundResource(R.drawable.shape_communicate_gender_woman);
          holder.tv_gender_age.setCompoundDrawablesWithIntrinsicBounds(mcontext.getResources()
              .getDrawable(R.mipmap.icon_woman), null, null, null);
          break;
        default:
          holder.tv_gender_age.setBackgroundResource(R.drawable.shape_communicate_gender_secret);
          holder.tv_gender_age.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
          break;
      }
    }

    if (TextUtils.isEmpty(list.get(position).getNl())) {
      holder.tv_gender_age.setText(null);
    } else {
      holder.tv_gender_age.setText(list.get(position).getNl());
    }
    // Visible only when getXb parses to 0 through 8 or getNl is non-empty.
    if ((!TextUtils.isEmpty(list.get(position).getXb())
        && Integer.parseInt(list.get(position).getXb()) < 9 && Integer.parseInt(list.get(position)
        .getXb()) >= 0) || !TextUtils.isEmpty(list.get(position).getNl())) {
      holder.tv_gender_age.setVisibility(View.VISIBLE);
    } else {
      holder.tv_gender_age.setVisibility(View.GONE);
    }
    // getPptpList never returns null, so the logo is hidden only for an empty split result.
    // Example: "x.png,y.png" shows x.png; ",y.png" yields an empty first entry, which is still
    // passed to the loader.
    if (getPptpList(list.get(position).getPptp()) == null
        || !(getPptpList(list.get(position).getPptp()).size() > 0)) {
      holder.iv_car_logo.setVisibility(View.GONE);
    } else {
      holder.iv_car_logo.setVisibility(View.VISIBLE);
      GlideImageLoader.getInstance()
          .displayImageForDefault(mcontext, getPptpList(list.get(position).getPptp()).get(0),
              holder.iv_car_logo, false, 0);
    }

    // A new listener is set on each bind and captures this bind's position, so a recycled holder
    // reports the row it now shows.
    holder.root_view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        doActionInterface.doItemAction(position);
      }
    });

  }

  @Override
  public int getItemCount() {
    // A null list counts as zero rows.
    return list == null ? 0 : list.size();
  }

  public class SquareFriendsHolder extends RecyclerView.ViewHolder {

    private RoundImageView iv_headerimg;//车友头像
    private RoundImageView iv_level;//车友等级
    private TextView tv_nickname;//车友名称
    private TextView tv_gender_age;//性别和年龄
    private LinearLayout root_view;
    private ImageView iv_car_logo;

    public SquareFriendsHolder(View view) {
      super(view);
      iv_headerimg = (RoundImageView) view.findViewById(R.id.iv_headerimg);
      iv_level = (RoundImageView) view.findViewById(R.id.iv_level);
      tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
      tv_gender_age = (TextView) view.findViewById(R.id.tv_gender_age);
      root_view= (LinearLayout) view.findViewById(R.id.root_view);
      iv_car_logo= (ImageView) view.findViewById(R.id.iv_car_logo);
    }
  }

  //item点击回调接口
  public interface DoActionInterface {
    void doItemAction(int position);
  }

  public void setDoActionInterface(DoActionInterface doActionInterface) {
    this.doActionInterface = doActionInterface;
  }

  /**
   * Splits pptp on commas: "a.png,b.png" gives two entries and "a.png" gives one. Returns an empty
   * list, never null, when SomeUtil.isBlank(pptp) is true.
   */
  private List<String> getPptpList(String pptp) {
    // String.split drops trailing empty strings, so "a.png," also yields a single entry.
    List<String> list = new ArrayList<>();

    if (!SomeUtil.isBlank(pptp)) {
      if (pptp.contains(",")) {
        String[] srt = pptp.split(",");
        for (int i = 0; i < srt.length; i++) {
          list.add(srt[i]);
        }
      } else {
        list.add(pptp);
      }
    }

    return list;
  }
}
