/*
 * Shows one club's detail page. The club id arrives as the "clubId" intent extra; placeholder
 * values are painted first, then an authenticated GET fills in the name, images, members, owner,
 * labels, area and creation date. The response also sets isMember, clubRole, clubName,
 * clubMemberNum and qunzhuId, which the shared click listener later reads to choose between group
 * chat and a join request, to gate the dynamic and member pages, and to open the owner's profile.
 * A top-right popup offers share and, for members, exit; each opens a bottom popup whose callback
 * either runs a JShare share or posts the exit request. onCreate must run iniView before initData
 * and initListener, because both use the popups and popup views it creates.
 */
package com.briterel.cheyouhui.activity.club;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;
import cn.jiguang.share.weibo.SinaWeibo;

import com.google.gson.Gson;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.communicate.FriendInfoActivity;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.ClubDetailBean;
import com.briterel.cheyouhui.constant.AppConfig;
import com.briterel.cheyouhui.constant.ConstantForString;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.helper.imageloader.GlideImageLoader;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.SomeUtil;
import com.briterel.cheyouhui.util.ToastUtil;
import com.briterel.cheyouhui.view.ExitClubPopupWindow;
import com.briterel.cheyouhui.view.SharePopupWindow;

import io.rong.imkit.RongIM;

import java.util.HashMap;
import java.util.Map;

import org.raphets.roundimageview.RoundImageView;

public class ClubDetailActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.ll_club_dynamic)
    LinearLayout llClubDynamic;
    @BindView(R.id.ll_club_member)
    LinearLayout llClubMember;
    @BindView(R.id.ll_club_qunzhu)
    LinearLayout llClubQunzhu;
    @BindView(R.id.iv_club_head)
    ImageView ivClubHead;
    @BindView(R.id.tv_club_active)
    TextView tvClubActive;
    @BindView(R.id.tv_club_create_time)
    TextView tvClubCreateTime;
    @BindView(R.id.iv_club_qunzhu_head)
    RoundImageView ivClubQunzhuHead;
    @BindView(R.id.iv_club_qunzhu_logo)
    ImageView ivClubQunzhuLogo;
    @BindView(R.id.iv_club_active)
    ImageView ivClubActive;
    @BindView(R.id.iv_club_active_round)
    RoundImageView ivClubActiveRound;
    @BindView(R.id.tv_club_name)
    TextView tvClubName;
    @BindView(R.id.tv_club_num)
    TextView tvClubNum;
    @BindView(R.id.iv_club_member1)
    ImageView ivClubMember1;
    @BindView(R.id.iv_club_member2)
    ImageView ivClubMember2;
    @BindView(R.id.iv_club_member3)
    ImageView ivClubMember3;
    @BindView(R.id.rl_club_member1)
    RelativeLayout rlClubMember1;
    @BindView(R.id.rl_club_member2)
    RelativeLayout rlClubMember2;
    @BindView(R.id.rl_club_member3)
    RelativeLayout rlClubMember3;
    @BindView(R.id.tv_club_member_num)
    TextView tvClubMemberNum;
    @BindView(R.id.tv_club_qunzhu_name)
    TextView tvClubQunzhuName;
    @BindView(R.id.tv_club_label1)
    TextView tvClubLabel1;
    @BindView(R.id.tv_club_label2)
    TextView tvClubLabel2;
    @BindView(R.id.tv_club_label3)
    TextView tvClubLabel3;
    @BindView(R.id.tv_club_area)
    TextView tvClubArea;
    @BindView(R.id.tv_club_introduce)
    TextView tvClubIntroduce;
    @BindView(R.id.tv_enterOrJoin_club)
    TextView tvEnterOrJoinClub;
    @BindView(R.id.root_view)
    RelativeLayout rootView;
    @BindView(R.id.ll_load_set)
    LinearLayout llLoadSet;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;

    /**
     * These views live inside the top-right popup's layout and are looked up in initPopupWindow:
     * tvShare by id tv_search_club and tvExit by id tv_search_user, so changing that layout must
     * keep those ids.
     */
    private TextView tvShare, tvExit;
    private View viewDivider;
    private String TAG = "clubDetailActivity";
    /**
     * Replaced in iniView by the "clubId" extra; if the extra is absent, getStringExtra returns
     * null and the request query becomes "?jlbid=null".
     */
    private String clubId = "";
    /**
     * Filled from getQz().getCyhid() on success; it stays "" when the response has no qz, and a
     * tap on the owner row then does nothing.
     */
    private String qunzhuId = "";
    /**
     * Taken from getWdjs() only when that is non-null; the exit confirm refuses "01" and shows the
     * no-data message while it is blank, and the member page receives it as the "clubRole" extra.
     */
    private String clubRole = "";
    /**
     * clubName and clubMemberNum only build the group chat title, e.g. name "A" and count "12"
     * give "A(12)".
     */
    private String clubName = "";
    private String clubMemberNum = "";
    private SharePopupWindow sharePopupWindow;
    private ExitClubPopupWindow exitClubPopupWindow;
    /**
     * The focusable, wrap-content menu shown below imgRight; built once in initPopupWindow and
     * reused for every tap.
     */
    private PopupWindow popupWindow;
    /**
     * Stays false until a response reports getSfjr() as "1", so before the load finishes every
     * member-gated tap is refused and the bottom button opens the apply page.
     */
    private boolean isMember = false;//判断当前用户是否是成员
    /**
     * Recreated for each share choice so fields from an earlier share do not carry over; qiDoShare
     * fills the remaining fields before sending.
     */
    private ShareParams shareParams;


    /**
     * @return 当前页面的布局
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_club_detail;
    }

    /**
     * 初始化，做一些基础操作使用
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so the layout is set and the views are available before the
        // three init steps touch them.
        super.onCreate(savedInstanceState);
        //创建时的一些初始化展示逻辑
        iniView();
        //初始化数据
        initData();
        //初始化监听
        initListener();
    }

    private void iniView() {
        clubId = getIntent().getStringExtra("clubId");
        // This text is replaced once the response arrives; until then isMember is false, so a tap
        // still opens the apply page despite the wording.
        tvEnterOrJoinClub.setText("进入俱乐部");
        sharePopupWindow = new SharePopupWindow(this, getWindow());
        exitClubPopupWindow = new ExitClubPopupWindow(this, getWindow(), 1);
        // Runs while isMember is still false, so the exit row starts hidden; the success handler
        // of loadClubDetail later toggles it directly.
        initPopupWindow();
        // INVISIBLE rather than GONE keeps the content's layout space; it becomes VISIBLE only
        // when a response carries non-null data.
        llLoadSet.setVisibility(View.INVISIBLE);
    }

    private void initPopupWindow() {
        View popWindowView = getLayoutInflater().inflate(R.layout.layout_club_detail_popup, null);
        // The transparent background together with focusable = true lets a touch outside the popup
        // or the back key dismiss it.
        popupWindow = new PopupWindow(popWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tvShare = (TextView) popWindowView.findViewById(R.id.tv_search_club);
        tvExit = (TextView) popWindowView.findViewById(R.id.tv_search_user);
        viewDivider = popWindowView.findViewById(R.id.view_divider);
        // Only called from iniView, where isMember is still false, so in practice the exit row and
        // divider start GONE here.
        if (!isMember) {
            tvExit.setVisibility(View.GONE);
            viewDivider.setVisibility(View.GONE);
        } else {
            tvExit.setVisibility(View.VISIBLE);
            viewDivider.setVisibility(View.VISIBLE);
        }
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopupWindow.changeLight2Show();
                sharePopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                // The menu closes after the share sheet opens at the bottom of rootView; tvExit
                // does the same with the exit sheet.
                popupWindow.dismiss();
            }
        });
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitClubPopupWindow.changeLight2Show();
                exitClubPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Placeholder content is painted before the request so the page is never blank; the three
     * fixed label texts and the "0人" count stay only if the response leaves them untouched.
     */
    private void initData() {
        tvClubNum.setText("俱乐部号：");
        tvClubActive.setText("俱乐部还没有动态");
        ivClubActive.setImageResource(R.mipmap.default_image);
        ivClubActiveRound.setImageResource(R.mipmap.default_image);
        ivClubMember1.setImageResource(R.mipmap.default_image);
        rlClubMember1.setVisibility(View.VISIBLE);
        rlClubMember2.setVisibility(View.GONE);
        rlClubMember3.setVisibility(View.GONE);
        tvClubMemberNum.setText("0人");
        ivClubQunzhuHead.setImageResource(R.mipmap.default_image);
        // A null drawable clears the logo, since no default logo image is used.
        ivClubQunzhuLogo.setImageDrawable(null);

        tvClubLabel1.setText("改装");
        tvClubLabel2.setText("豪车");
        tvClubLabel3.setText("超跑");
        loadClubDetail();
    }


    /**
     * 获取俱乐部詳情
     */
    private void loadClubDetail() {
        // The header is passed as a two-entry map, with the header name under "key" and the token
        // under "value", rather than as a name-to-value pair; exitClub builds the same shape.
        Map<String, String> map = new HashMap<>();
        map.put("key", "x-auth-token");
        map.put("value", MyApplication.getInstance().getToken());
        // The loading dialog opened here is closed at the start of each of the three callbacks
        // below.
        dialogShow();
        LogUtils.e("kkk", "...club_detail:" + URLAPI.club_detail + "?jlbid=" + clubId);
        // The id is appended to the query as is, e.g. clubId "42" gives club_detail + "?jlbid=42".
        HttpActionImpl.getInstance().get_Action_Headers(this, URLAPI.club_detail + "?jlbid=" + clubId,
                map, false, new ResponseLoginListener() {
                    @Override
                    public void onSuccess(String result) {
                        dialogDismiss();
                        JsonUtil.getInstance();
                        ClubDetailBean clubDetailBean = JsonUtil.jsonObj(result, ClubDetailBean.class);
                        LogUtils.e(TAG, "...result:" + result);
                        // When getData() is null nothing is updated: the placeholders stay and
                        // llLoadSet remains hidden.
                        if (clubDetailBean.getData() != null) {
                            llLoadSet.setVisibility(View.VISIBLE);
                            tvClubName.setText(clubDetailBean.getData().getJlbmc());
                            tvClubNum.setText("俱乐部号：" + clubDetailBean.getData().getJlbh());
                            // The dynamic's text and both images are reset before jlbdt is
                            // checked, so values from an earlier response never survive.
                            tvClubActive.setText("俱乐部还没有动态");
                            ivClubActive.setImageResource(R.mipmap.default_image);
                            ivClubActiveRound.setImageResource(R.mipmap.default_image);
                            if (clubDetailBean.getData().getJlbdt() != null) {
                                tvClubActive.setText(clubDetailBean.getData().getJlbdt().getDtnr());
                                // Only the first attachment's getYstpdz() image is loaded, and
                                // only into ivClubActiveRound; ivClubActive keeps the default
                                // image.
                                if (clubDetailBean.getData().getJlbdt().getFjxxList() != null && clubDetailBean.getData().getJlbdt().getFjxxList().size() > 0) {
                                    GlideImageLoader.getInstance().displayImageForDefault(ClubDetailActivity.this,
                                            clubDetailBean.getData().getJlbdt().getFjxxList().get(0).getYstpdz()
                                            , ivClubActiveRound, false, R.mipmap.default_image);
                                } else {
                                    ivClubActive.setImageResource(R.mipmap.default_image);
                                    ivClubActiveRound.setImageResource(R.mipmap.default_image);
                                }
                            } else {
                                tvClubActive.setText("俱乐部还没有动态");
                                ivClubActive.setImageResource(R.mipmap.default_image);
                                ivClubActiveRound.setImageResource(R.mipmap.default_image);
                            }
                            clubName = clubDetailBean.getData().getJlbmc();
                            clubMemberNum = clubDetailBean.getData().getJlbrs();
                            // Only null falls back to the default avatar; a non-null but empty
                            // value is still handed to the image loader.
                            if (clubDetailBean.getData().getJlbtx() != null) {
                                GlideImageLoader.getInstance().displayImage(ClubDetailActivity.this, clubDetailBean.getData().getJlbtx(), ivClubHead, true, 0, 0);
                            } else {
                                ivClubHead.setImageResource(R.mipmap.default_image);
                            }
                            //是否加入
                            tvEnterOrJoinClub.setVisibility(View.VISIBLE);
                            // Only the exact string "1" counts as joined; null or any other value
                            // makes the user a non-member. The popup's exit row is toggled here
                            // because initPopupWindow does not run again.
                            if ("1".equals(clubDetailBean.getData().getSfjr())) { //1：已加入
                                isMember = true;
                                tvEnterOrJoinClub.setText("进入俱乐部");
                                tvExit.setVisibility(View.VISIBLE);
                                viewDivider.setVisibility(View.VISIBLE);
                            } else { //未加入
                                isMember = false;
                                tvEnterOrJoinClub.setText("申请加入");
                                tvExit.setVisibility(View.GONE);
                                viewDivider.setVisibility(View.GONE);
                            }
                            // The count is shown with the 名 suffix, e.g. getJlbrs() "12" gives
                            // "12名".
                            tvClubMemberNum.setText(clubDetailBean.getData().getJlbrs() + "名");
                            // One avatar slot per member, up to three. A list longer than three
                            // matches none of the size branches, so the slots keep their current
                            // state, which after initData is slot 1 with the default image.
                            if (clubDetailBean.getData().getCys() != null && clubDetailBean.getData().getCys().size() > 0) {

                                if (clubDetailBean.getData().getCys().size() == 1) {
                                    GlideImageLoader.getInstance().displayImageForDefault(ClubDetailActivity.this,
                                            clubDetailBean.getData().getCys().get(0).getCytx(), ivClubMember1, false, R.mipmap.default_image);
                                    rlClubMember1.setVisibility(View.VISIBLE);
                                    rlClubMember2.setVisibility(View.GONE);
                                    rlClubMember3.setVisibility(View.GONE);

                                } else if (clubDetailBean.getData().getCys().size() == 2) {
                                    GlideImageLoader.getInstance().displayImageForDefault(ClubDetailActivity.this,
                                            clubDetailBean.getData().getCys().get(0).getCytx(), ivClubMember1, false, R.mipmap.default_image);
                                    GlideImageLoader.getInstance().displayImageForDefault(ClubDetailActivity.this,
                                            clubDetailBean.getData().getCys().get(1).getCytx(), ivClubMember2, false, R.mipmap.default_image);
                                    rlClubMember1.setVisibility(View.VISIBLE);
                                    rlClubMember2.setVisibility(View.VISIBLE);
                                    rlClubMember3.setVisibility(View.GONE);
                                } else if (clubDetailBean.getData().getCys().size() == 3) {
                                    GlideImageLoader.getInstance().displayImageForDefault(ClubDetailActivity.this,
                                            clubDetailBean.getData().getCys().get(0).getCytx(), ivClubMember1, false, R.mipmap.default_image);
                                    GlideImageLoader.getInstance().displayImageForDefault(ClubDetailActivity.this,
                                            clubDetailBean.getData().getCys().get(1).getCytx(), ivClubMember2, false, R.mipmap.default_image);
                                    GlideImageLoader.getInstance().displayImageForDefault(ClubDetailActivity.this,
                                            clubDetailBean.getData().getCys().get(2).getCytx(), ivClubMember3, false, R.mipmap.default_image);
                                    rlClubMember1.setVisibility(View.VISIBLE);
                                    rlClubMember2.setVisibility(View.VISIBLE);
                                    rlClubMember3.setVisibility(View.VISIBLE);
                                }

                            } else {
                                ivClubMember1.setImageResource(R.mipmap.default_image);
                                rlClubMember1.setVisibility(View.VISIBLE);
                                rlClubMember2.setVisibility(View.GONE);
                                rlClubMember3.setVisibility(View.GONE);
                            }
                            // Without a qz object the owner row keeps its defaults and qunzhuId
                            // stays "", which disables the owner click.
                            if (clubDetailBean.getData().getQz() != null) {
                                tvClubQunzhuName.setText(clubDetailBean.getData().getQz().getCync());
                                qunzhuId = clubDetailBean.getData().getQz().getCyhid();
                                if (clubDetailBean.getData().getQz().getCytx() != null) {
                                    GlideImageLoader.getInstance().displayImage(ClubDetailActivity.this, clubDetailBean.getData().getQz().getCytx(), ivClubQunzhuHead, true, 0, 0);
                                } else {
                                    ivClubQunzhuHead.setImageResource(R.mipmap.default_image);
                                }
                                // The logo is checked with isStrNull, while the avatar above is
                                // only checked for null, so an empty logo string clears the logo
                                // instead of being loaded.
                                if (!SomeUtil.isStrNull(clubDetailBean.getData().getQz().getPptp())) {
                                    GlideImageLoader.getInstance().displayImage(ClubDetailActivity.this, clubDetailBean.getData().getQz().getPptp(), ivClubQunzhuLogo, true, 0, 0);
                                } else {
                                    ivClubQunzhuLogo.setImageDrawable(null);
                                }
                            }
                            // One to three labels fill the slots in order and hide the unused
                            // ones. A list longer than three matches no branch, so the three
                            // default texts stay. A null or empty list hides all three, and
                            // nothing in this class makes a hidden label visible again.
                            if (clubDetailBean.getData().getBqList() != null && clubDetailBean.getData().getBqList().size() > 0) {
                                if (clubDetailBean.getData().getBqList().size() == 1) {
                                    tvClubLabel1.setText(clubDetailBean.getData().getBqList().get(0).getBqmc());
                                    tvClubLabel2.setVisibility(View.GONE);
                                    tvClubLabel3.setVisibility(View.GONE);
                                } else if (clubDetailBean.getData().getBqList().size() == 2) {
                                    tvClubLabel1.setText(clubDetailBean.getData().getBqList().get(0).getBqmc());
                                    tvClubLabel2.setText(clubDetailBean.getData().getBqList().get(1).getBqmc());
                                    tvClubLabel3.setVisibility(View.GONE);
                                } else if (clubDetailBean.getData().getBqList().size() == 3) {
                                    tvClubLabel1.setText(clubDetailBean.getData().getBqList().get(0).getBqmc());
                                    tvClubLabel2.setText(clubDetailBean.getData().getBqList().get(1).getBqmc());
                                    tvClubLabel3.setText(clubDetailBean.getData().getBqList().get(2).getBqmc());
                                }
                            } else {
                                tvClubLabel1.setVisibility(View.GONE);
                                tvClubLabel2.setVisibility(View.GONE);
                                tvClubLabel3.setVisibility(View.GONE);
                            }
                            // Province, city and district descriptions are joined with single
                            // spaces, and any blank part becomes "", e.g. "P", blank, "Q" gives "P
                            // Q" with two spaces.
                            tvClubArea.setText((SomeUtil.isBlank(clubDetailBean.getData().getSspDesc()) ? "" : clubDetailBean.getData().getSspDesc())
                                    + " " + (SomeUtil.isBlank(clubDetailBean.getData().getSssDesc()) ? "" : clubDetailBean.getData().getSssDesc())
                                    + " " + (SomeUtil.isBlank(clubDetailBean.getData().getSsqDesc()) ? "" : clubDetailBean.getData().getSsqDesc()));
                            tvClubIntroduce.setText(clubDetailBean.getData().getJlbjs());
                            // timeStr keeps only the text before the first whitespace, e.g. "D T"
                            // shows "D".
                            tvClubCreateTime.setText(timeStr(clubDetailBean.getData().getCreatetime()));
                            // The role is only overwritten by a non-null value, so a null in a
                            // later response keeps the previous role.
                            if (clubDetailBean.getData().getWdjs() != null) {
                                clubRole = clubDetailBean.getData().getWdjs();
                            }
                        }
                    }

                    @Override
                    public void onLogin(String result) {
                        dialogDismiss();
                        // The login page opens on top of this one; this activity is not finished.
                        startActivity(new Intent(ClubDetailActivity.this, LoginActivity.class));
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        dialogDismiss();
                        LogUtils.e(TAG, "...strMsg:" + strMsg);
                        // On failure the generic no-data message is shown and llLoadSet stays
                        // hidden, so only the placeholders are visible.
                        displayMessage(getResources().getString(R.string.display_no_data));
                    }
                });
    }

    /**
     * Keeps only the first whitespace-separated token, e.g. "X Y" gives "X". When isBlank
     * flags the input, the result is "". Leading whitespace makes the first token empty, so " X Y"
     * also gives "".
     */
    private String timeStr(String str) {
        if (!SomeUtil.isBlank(str)) {
            String[] splitArr = str.split("\\s+");
            if (splitArr != null && splitArr.length > 0) {
                str = splitArr[0];
            }
        } else {
            str = "";
        }
        return str;
    }

    /**
     * 点击监听
     */
    View.OnClickListener listener = new View.OnClickListener() {
        // One listener serves six views and dispatches on the view id. The state-dependent cases
        // read isMember, clubId, clubName, clubMemberNum, clubRole and qunzhuId as the last
        // successful load left them.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_back:    //back
                    ClubDetailActivity.this.finish();
                    break;
                case R.id.tv_enterOrJoin_club:  //进入俱乐部 or 加入俱乐部
                    if (isMember) {
                        //进入俱乐部 融云群聊
                        RongIM.getInstance().startGroupChat(ClubDetailActivity.this, clubId, clubName + "(" + clubMemberNum + ")");
                    } else {
                        // Non-members are sent to the apply page with the same "clubId" extra this
                        // page received.
                        Intent intent = new Intent(ClubDetailActivity.this, ClubApplyJoinActivity.class);
                        intent.putExtra("clubId", clubId);
                        startActivity(intent);
                    }
                    break;
                case R.id.img_right:    //right
                    // popupWindow is created in iniView before initListener attaches this
                    // listener, so the check only guards against a missing menu.
                    if (popupWindow != null) {
                        popupWindow.showAsDropDown(imgRight);
                    }
                    break;
                case R.id.ll_club_dynamic:  //点击查看俱乐部动态
                    if (isMember) {
                        // Opens the dynamic list with the club id and a fixed "type" extra of 1.
                        Intent intentDynamic = new Intent(ClubDetailActivity.this, ClubDynamicActivity.class);
                        intentDynamic.putExtra("type", 1);
                        intentDynamic.putExtra("clubId", clubId);
                        startActivity(intentDynamic);
                    } else {
                        displayMessage("对不起，您不是该俱乐部成员，无法查看");
                    }
                    break;
                case R.id.ll_club_member:  //成员
                    if (isMember) {
                        Intent intentMember = new Intent(ClubDetailActivity.this, ClubMemberActivity.class);
                        intentMember.putExtra("clubId", clubId);
                        // The role may still be "" if the response had no getWdjs() value.
                        intentMember.putExtra("clubRole", clubRole);
                        startActivity(intentMember);
                    } else {
                        displayMessage("对不起，您不是该俱乐部成员，无法查看");
                    }
                    break;
                case R.id.ll_club_qunzhu:   //群主
                    // The owner profile opens only when qunzhuId is set, via the "fcyhid" extra.
                    if (!SomeUtil.isStrNull(qunzhuId)) {
                        Intent intentQunzhu = new Intent(ClubDetailActivity.this, FriendInfoActivity.class);
                        intentQunzhu.putExtra("fcyhid", qunzhuId);
                        startActivity(intentQunzhu);
                    }
                    break;
            }
        }
    };
    /**
     * sharePopupWindow 回调方法
     */
    SharePopupWindow.DoActionInterface sharePopupWindowListener = new SharePopupWindow.DoActionInterface() {
        @Override
        public void doChoseAction(int position) {
            shareParams = new ShareParams();
            switch (position) {
                case 1://微信好友
                    shareParams.setTitle("车友汇");
                    qiDoShare(Wechat.Name);
                    break;
                case 2://朋友圈
                    shareParams.setTitle("车友汇");
                    qiDoShare(WechatMoments.Name);
                    break;
                case 3://新浪微博
                    shareParams.setTitle("车友汇");
                    qiDoShare(SinaWeibo.Name);
                    break;
                case 4://QQ
                    qiDoShare(QQ.Name);
                    break;
            }


        }
    };

    /**
     * exitClubPopupWindow 回调方法
     */
    ExitClubPopupWindow.DoActionInterface exitClubPopupWindowListener = new ExitClubPopupWindow.DoActionInterface() {
        @Override
        public void doChoseAction(int position) {
            // Only position 1 acts; any other position does nothing. A role that isBlank flags
            // gets the no-data message, role "01" is refused, and every other role sends the exit
            // request.
            if (position == 1) {    //confirm
                if (SomeUtil.isBlank(clubRole)) {
                    displayMessage(getResources().getString(R.string.display_no_data));
                } else {
                    if ("01".equals(clubRole)) {
                        displayMessage("抱歉，您无法退出该俱乐部");
                    } else {
                        exitClub();
                    }
                }
            }
        }
    };

    /**
     * 退出俱乐部
     */
    private void exitClub() {
        // The request body is JSON built from a one-entry map, e.g. clubId "42" gives
        // {"jlbid":"42"}.
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("jlbid", clubId);
        dialogShow();
        HttpActionImpl.getInstance().do_post_token(this, URLAPI.club_exit, headMap, new Gson().toJson(bodyMap),
                false, new ResponseLoginListener() {
                    @Override
                    public void onSuccess(String result) {
                        dialogDismiss();
                        displayMessage("退出成功");
                        // Sets the static AppConfig.isClubAndMeRefresh flag before this page
                        // closes; the flag is not read anywhere in this class.
                        AppConfig.isClubAndMeRefresh = true;
                        ClubDetailActivity.this.finish();
                        LogUtils.e(TAG, "...result:" + result);
                    }

                    @Override
                    public void onLogin(String result) {
                        dialogDismiss();
                        LogUtils.e(TAG, "...未登录，请登录:" + result);
                        startActivity(new Intent(ClubDetailActivity.this, LoginActivity.class));
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        dialogDismiss();
                        // On failure the page stays open so the user can confirm again from the
                        // exit sheet.
                        displayMessage("退出失败，请重试");
                    }
                });
    }

    private void qiDoShare(String namestr) {


        // Content is filled and sent only when JShare reports the target app as usable; otherwise
        // a platform-specific failure toast is shown and nothing is shared.
        if (JShareInterface.isClientValid(namestr)) {
            //分享内容
            shareParams.setText("没时间跟你解释了，赶紧上车，我在车友汇等你");
            shareParams.setShareType(3);
            shareParams.setUrl(ConstantForString.SHAREURL);
            // The app icon is decoded from resources on every share and sent as the image data.
            shareParams.setImageData(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_144));
            JShareInterface.share(namestr, shareParams, new PlatActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                }

                @Override
                public void onError(Platform platform, int i, int errorCode, Throwable throwable) {
                    // Only error code 40009 produces a toast, chosen by platform name; every other
                    // error code is silent.
                    if (errorCode == 40009) {
                        // WeChat and Moments share one failure message, as they do in the
                        // client-unavailable branch below.
                        if (Wechat.Name.equals(platform.getName()) || WechatMoments.Name.equals(platform.getName())) {
                            ToastUtil.showShortToast(ClubDetailActivity.this, getString(R.string.login_thirdlogin_wechat_fail));
                        } else if (QQ.Name.equals(platform.getName())) {
                            ToastUtil.showShortToast(ClubDetailActivity.this, getString(R.string.login_thirdlogin_qq_fail));
                        } else if (SinaWeibo.Name.equals(platform.getName())) {
                            ToastUtil.showShortToast(ClubDetailActivity.this, getString(R.string.login_thirdlogin_weibo_fail));
                        }
                    }
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    ToastUtil.showShortToast(ClubDetailActivity.this, getString(R.string.jshare_cancel));
                }
            });

        } else {//客户端不可用
            dialogDismiss();
            // The failure message is picked from namestr, the platform requested, because no
            // Platform object exists in this branch.
            if (Wechat.Name.equals(namestr) || WechatMoments.Name.equals(namestr)) {
                ToastUtil.showShortToast(ClubDetailActivity.this, getString(R.string.login_thirdlogin_wechat_fail));
            } else if (QQ.Name.equals(namestr)) {
                ToastUtil.showShortToast(ClubDetailActivity.this, getString(R.string.login_thirdlogin_qq_fail));
            } else if (SinaWeibo.Name.equals(namestr)) {
                ToastUtil.showShortToast(ClubDetailActivity.this, getString(R.string.login_thirdlogin_weibo_fail));
            }
        }
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        // Must run after iniView, since the two popup windows that receive callbacks here are
        // created there.
        imgBack.setOnClickListener(listener);
        imgRight.setOnClickListener(listener);
        tvEnterOrJoinClub.setOnClickListener(listener);
        sharePopupWindow.setDoActionInterface(sharePopupWindowListener);
        exitClubPopupWindow.setDoActionInterface(exitClubPopupWindowListener);
        llClubDynamic.setOnClickListener(listener);
        llClubMember.setOnClickListener(listener);
        llClubQunzhu.setOnClickListener(listener);
    }
}
