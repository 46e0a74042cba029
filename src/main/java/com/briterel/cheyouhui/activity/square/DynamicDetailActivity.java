/*
 * Shows one post, identified by the dynamicId extra, with its comments. A header view inside the
 * comment list holds the author, text, photos and counts, and a bottom bar offers the like toggle,
 * the reward popup and commenting. onCreate builds the views and popups before initData starts
 * loadDetail, because the detail callback writes into header views, the menu's delete row and the
 * reward popup's avatar. loadDetail(0) fills the whole header and then calls loadComment.
 * loadDetail(1) repeats the fetch after a like, comment or reply but redraws only the counts and
 * like state. The page field is shared by the list listener, loadComment and the post and reply
 * calls, and detailCommentData is the same list the comment adapter renders.
 */
package com.briterel.cheyouhui.activity.square;

import android.animation.ValueAnimator;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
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
import com.briterel.cheyouhui.activity.communicate.ReportActivity;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.adapter.DynamicCommentAdapter;
import com.briterel.cheyouhui.adapter.DynamicDetailCommentAdapter;
import com.briterel.cheyouhui.adapter.SquareFriendsAdapter;
import com.briterel.cheyouhui.adapter.SquareFriendsPhotoAdapter;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.DynamicDetailBean;
import com.briterel.cheyouhui.bean.DynamicDetailCommentBean;
import com.briterel.cheyouhui.bean.FjxxListBean;
import com.briterel.cheyouhui.bean.SquareFriendsBean;
import com.briterel.cheyouhui.constant.AppConfig;
import com.briterel.cheyouhui.constant.ConstantForInt;
import com.briterel.cheyouhui.constant.ConstantForString;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.emotion.emotionkeyboardview.EmotionKeyboard;
import com.briterel.cheyouhui.helper.LoginHelper;
import com.briterel.cheyouhui.helper.imageloader.GlideImageLoader;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.DecorationViewUtil;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.SomeUtil;
import com.briterel.cheyouhui.util.ToastUtil;
import com.briterel.cheyouhui.view.MGridView;
import com.briterel.cheyouhui.view.SharePopupWindow;
import com.briterel.cheyouhui.view.SlideImagePopupWindow;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;

import org.raphets.roundimageview.RoundImageView;

/**
 * mTvTitle, mImgRight, onBackClick, onImgRClick, dialogShow, dialogDismiss and displayMessage are
 * not declared here and come from BaseActivity.
 */
public class DynamicDetailActivity extends BaseActivity {

    /**
     * Fields marked BindView come from activity_dynamic_detail. The friendsCenter fields and the
     * author fields further down belong to the header layout and are looked up by hand in iniView,
     * so they stay null until iniView runs.
     */
    @BindView(R.id.root_view)
    LinearLayout rootView;

    @BindView(R.id.friends_dashang_num)
    TextView friendsDashangNum;

    @BindView(R.id.friends_comment)
    LinearLayout friendsComment;

    @BindView(R.id.friends_comment_num)
    TextView friendsCommentNum;

    @BindView(R.id.friends_dashang)
    LinearLayout friendsDashang;

    @BindView(R.id.friends_zan_img)
    ImageView friendsZanImg;

    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    @BindView(R.id.friends_zan_num)
    TextView friendsZanNum;

    @BindView(R.id.friends_dianzan)
    LinearLayout friendsDianzan;

    @BindView(R.id.rv_comment)
    LFRecyclerView rvComment;

    private TextView friendsCenterDashangNum;      //打赏数
    private TextView friendsCenterDashangTitle;     //打赏title
    private LinearLayout friendsCenterDianzan;      //点赞
    private LinearLayout friendsCenterDashang;      //打赏
    private TextView friendsCenterDianzanNum;      //点赞数
    private TextView friendsCenterDianzanTitle;     //点赞title
    private LinearLayout friendsCenterComment;      //评论
    private TextView friendsCenterCommentNum;      //评论数
    private TextView friendsCenterCommentTitle;     //评论title

    /**
     * initCommentWindow replaces this popup and the input views below it with new instances on
     * each call.
     */
    private PopupWindow commentWindow;
    private EditText etComment;
    private FrameLayout flSendToggle;
    private ImageView emoticonComment;
    private EmotionKeyboard mEmotionKeyboard;
    private TextView tvSendComment;

    /**
     * The overflow menu opened from the right title icon holds share, report (tvExit relabelled)
     * and delete. getMineState shows tvDelete and viewDelete only when the post belongs to the
     * logged-in user.
     */
    private PopupWindow popupWindow;
    private TextView tvShare;
    private View viewDivider;
    private TextView tvExit;
    private TextView tvDelete;
    private View viewDelete;

    /**
     * initDashang builds this reward popup once. lp is the window's own attribute object, which
     * changeDark and changeLight change to dim the activity behind the popup.
     */
    private PopupWindow dashangWindow;
    private TextView tv_tips;
    private TextView tv_money;
    private TextView tv_exchange;
    private TextView tv_commit;
    private RoundImageView iv_head;
    private RoundImageView iv_level;
    private View dahshangPopWindowView;
    private WindowManager.LayoutParams lp;

    private RoundImageView friendsHeadImg;             //头像
    private RoundImageView friendsHeadLevel;           //等级
    private ImageView friendsCarLogo;                  //车辆品牌logo
    private TextView friendsName;                      //昵称
    private RelativeLayout friendsHead;                //头像区域
    private TextView friendsType;                      //动态类型
    private TextView friendsTime;                      //时间
    private TextView friendsCommentContent;            //动态内容
    private MGridView friendsCommentImg;              //图片内容

    /**
     * Renders detailCommentData. loadComment changes that list in place and then notifies the
     * adapter, so the field must keep pointing to the same list.
     */
    private DynamicDetailCommentAdapter detailCommentAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dynamic_detail;
    }

    private String TAG = "friendsDetailActivity";
    private List<SquareFriendsBean.RecordsBean> squareFriendsData = new ArrayList<>();

    /**
     * Amount sent to RewardPayActivity as je. generateRandom always writes it as a two-decimal
     * string, and it is passed on unchanged.
     */
    private String dashangAmount = "0.00";
    /**
     * Post id from the launching intent. Every request adds it as the dtbh query parameter or body
     * field.
     */
    private String dynamicId = "";
    /**
     * Author id. It is first read from the intent, then overwritten by each successful loadDetail,
     * and used for the profile screen, the reward payment and the ownership check.
     */
    private String cyhId = "";
    private String cyhHeadImg = "";
    /**
     * Like state as text. It holds the sfdz value from the detail response, or "1"/"0" after a
     * toggle succeeds. While it is blank, like taps are ignored.
     */
    private String isDianZan = "";
    private SquareFriendsAdapter squareFriendsAdapter;
    /**
     * Caller-supplied type, -1 when absent. Only the value 1 has an effect here: after a
     * successful like, comment or reply it sets AppConfig.isSquareDynamicRefresh.
     */
    private int type = -1;
    /**
     * Top-level comments from all loaded pages, in server order. Indices from adapter callbacks
     * and from DynamicCommentActivity results point into this list.
     */
    private List<DynamicDetailCommentBean.RecordsBean> detailCommentData = new ArrayList<>();
    /**
     * Rebuilt for every share choice in sharePopupWindowListener and completed by qiDoShare.
     * sharebitmap is the thumbnail attached to it, and whichever share callback runs recycles it.
     */
    private ShareParams shareParams;
    private Bitmap sharebitmap;
    /**
     * True only when a user is logged in and their id equals the post's author id.
     */
    private boolean isMine = false;
    private SlideImagePopupWindow slideImagePopupWindow;
    private SharePopupWindow sharePopupWindow;

    @Override
    public void initTitle() {
        super.initTitle();
        // A non-empty title extra replaces the default detail title. A missing extra reads as
        // null, which TextUtils.isEmpty treats as empty.
        if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            mTvTitle.setText(getString(R.string.square_friends_detail_title));
        } else {
            mTvTitle.setText(getIntent().getStringExtra("title"));
        }
        // The right icon opens the overflow menu through onImgRClick.
        mImgRight.setVisibility(View.VISIBLE);
        mImgRight.setImageResource(R.mipmap.icon_more);
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        this.finish();
    }

    @Override
    protected void onImgRClick() {
        super.onImgRClick();
        // Guards against taps that arrive before iniView has created the menu.
        if (popupWindow != null) {
            popupWindow.showAsDropDown(mImgRight);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters. iniView creates the header, popups and adapter that initData's request
        // callbacks and initListener's registrations use. Running initListener first would
        // dereference a null detailCommentAdapter.
        iniView();
        initData();
        initListener();

    }

    private void initData() {
        // A missing extra leaves dynamicId or cyhId null. dynamicId is then concatenated into
        // request URLs as the text null.
        dynamicId = getIntent().getStringExtra("dynamicId");
        cyhId = getIntent().getStringExtra("cyhId");
        type = getIntent().getIntExtra("type", -1);
        // dataType 0 draws the full header and then loads comments at the current page.
        loadDetail(0);
    }

    private void getMineState(String cyhIdSrt) {
        // A logged-out user never owns the post. A blank author id also gives false, so a missing
        // id can never match.
        if (LoginHelper.getUserInfo() == null) {
            isMine = false;
        } else if (!SomeUtil.isBlank(cyhIdSrt) && cyhIdSrt.equals(LoginHelper.getUserInfo().getCyhid())) {
            isMine = true;
        } else {
            isMine = false;
        }
        // viewDelete, tvDelete and tvExit are assigned in initPopupWindow, so this must run after
        // iniView has built the menu.
        if (isMine) {
            viewDelete.setVisibility(View.VISIBLE);
            tvDelete.setVisibility(View.VISIBLE);
            tvExit.setBackgroundResource(R.color.textBlack1);
        } else {
            viewDelete.setVisibility(View.GONE);
            tvDelete.setVisibility(View.GONE);
            tvExit.setBackgroundResource(R.drawable.shape_home_search_user_bg);
        }

    }

    // 渐变变亮动画
    private void changeLight() {
        // Animates the window alpha from 0.4 back to 1.0 over 300 ms, undoing changeDark. lp is
        // assigned in initDashang, so the reward popup must exist first.
        ValueAnimator animation = ValueAnimator.ofFloat(0.4f, 1.0f);
        animation.setDuration(300);
        animation.start();
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation1) {
                // Each frame writes the animated value into lp and applies it with setAttributes.
                // Changing lp alone does not update the window.
                lp.alpha = (Float) animation1.getAnimatedValue();
                getWindow().setAttributes(lp);
            }
        });
    }

    // 渐变变暗动画
    private void changeDark() {
        // Mirror of changeLight. It fades the alpha from 1.0 to 0.4 so the content behind the
        // reward popup looks dimmed.
        ValueAnimator animation = ValueAnimator.ofFloat(1.0f, 0.4f);
        animation.setDuration(300);
        animation.start();
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation2) {
                lp.alpha = (Float) animation2.getAnimatedValue();
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 随机生成0~10之间的打赏金额(最小0.01)
     */
    private void generateRandom() {
        // Math.random() is in [0,1), so randomDou is in [0,10).
        double randomDou = Double.valueOf(Math.random() * 10);
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        // Formats to two decimals using DecimalFormat's default half-even rounding. For example,
        // 3.14159 becomes "3.14" and 0.004 becomes "0.00".
        dashangAmount = decimalFormat.format(randomDou);
        // A zero result is replaced by the smallest payable value, so 0.004 ends up as "0.01".
        if ("0.00".equals(dashangAmount)) {
            dashangAmount = "0.01";
        }
        // The leading space is part of the argument inserted into price_format.
        tv_money.setText(String.format(getString(R.string.price_format),
                " " + dashangAmount));
    }

    /**
     * 创建评论布局操作视图
     */
    private void initCommentWindow(final boolean isComment, final boolean isMainReply, final int item, final int childItem) {
        // Each call inflates a new layout and popup. isComment chooses postComment over postReply.
        // isMainReply, item and childItem are only passed on to postReply.
        View commentWindowView = getLayoutInflater().inflate(R.layout.layout_dynamic_detail_comment, null);
        // The last constructor argument makes the popup focusable so the EditText can take
        // keyboard input. The empty ColorDrawable background with outside touches enabled lets a
        // tap outside close it.
        commentWindow = new PopupWindow(commentWindowView, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        commentWindow.setBackgroundDrawable(new ColorDrawable());
        commentWindow.setFocusable(true);
        commentWindow.setOutsideTouchable(true);

        etComment = (EditText) commentWindowView.findViewById(R.id.edit_comment);
        emoticonComment = (ImageView) commentWindowView.findViewById(R.id.emoticon_comment);
        tvSendComment = (TextView) commentWindowView.findViewById(R.id.tv_send_comment);
        flSendToggle = (FrameLayout) commentWindowView.findViewById(R.id.fl_send_toggle);
        // ADJUST_RESIZE lets the popup's window resize for the soft keyboard instead of being
        // covered by it.
        commentWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //发送评论
        flSendToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String commentContent = etComment.getText().toString().trim();
                // Here a true result from isBlank is treated as no text. Blank or
                // whitespace-only input only shows a message and keeps the popup open.
                if (SomeUtil.isBlank(commentContent)) {
                    if (isComment) {
                        displayMessage("评论不能为空");
                    } else {
                        displayMessage("回复不能为空");
                    }
                } else {
                    // The popup closes before the request starts, and its dismiss listener then
                    // hides the keyboard.
                    if (commentWindow != null) {
                        commentWindow.dismiss();
                    }
                    if (isComment) {
                        LogUtils.e(TAG, "...评论内容:" + commentContent);
                        postComment(commentContent);
                    } else {
                        LogUtils.e(TAG, "...回复内容:" + commentContent);
                        postReply(isMainReply, commentContent, item, childItem);
                    }
                }
            }
        });

        commentWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //隐藏输入法
                View view = DynamicDetailActivity.this.getCurrentFocus();
                // getCurrentFocus returns null when no view holds focus. In that case there is no
                // window token to hide the keyboard from.
                if (view != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) DynamicDetailActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        commentWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        // 显示软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks the input method to open right away, so the user can type without first tapping the
        // field.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        imm.showSoftInput(commentWindowView, InputMethodManager.HIDE_NOT_ALWAYS);

    }

    /**
     * 初始化打赏弹出
     */
    private void initDashang() {
        // Called once from iniView. loadDashang reshows this same popup, with a new amount each
        // time.
        dahshangPopWindowView = getLayoutInflater().inflate(R.layout.layout_dashang_popup, null);
        dashangWindow = new PopupWindow(dahshangPopWindowView, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        dashangWindow.setBackgroundDrawable(new ColorDrawable());
        tv_tips = (TextView) dahshangPopWindowView.findViewById(R.id.tv_tips);
        tv_money = (TextView) dahshangPopWindowView.findViewById(R.id.tv_money);
        tv_exchange = (TextView) dahshangPopWindowView.findViewById(R.id.tv_exchange);
        tv_commit = (TextView) dahshangPopWindowView.findViewById(R.id.tv_commit);
        iv_head = (RoundImageView) dahshangPopWindowView.findViewById(R.id.iv_head);
        iv_level = (RoundImageView) dahshangPopWindowView.findViewById(R.id.iv_level);

        // Kept so changeDark and changeLight can change this object's alpha and apply it back.
        lp = getWindow().getAttributes();
        tv_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exchange draws a new random amount without closing the popup.
                generateRandom();
            }
        });
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first fires the dismiss listener, which restores the brightness
                // before the payment screen opens.
                dashangWindow.dismiss();
                Intent intent = new Intent(DynamicDetailActivity.this, RewardPayActivity.class);
                intent.putExtra("cyhId", cyhId);
                intent.putExtra("dynamicId", dynamicId);
                // je carries the formatted string exactly as shown in tv_money.
                intent.putExtra("je", dashangAmount);
                startActivity(intent);
            }
        });
        dashangWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs however the popup closes, including outside taps and the commit button.
                changeLight();
            }
        });
    }

    /**
     * 初始化pop
     */
    private void initPopupWindow() {
        // Reuses a shared menu layout: tv_search_club serves as share and tv_search_user as
        // report, relabelled below.
        View popWindowView = getLayoutInflater().inflate(R.layout.layout_club_detail_popup2, null);
        popupWindow = new PopupWindow(popWindowView, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        // A fully transparent background, so only the layout's own drawing shows.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        tvShare = (TextView) popWindowView.findViewById(R.id.tv_search_club);
        tvExit = (TextView) popWindowView.findViewById(R.id.tv_search_user);
        viewDivider = popWindowView.findViewById(R.id.view_divider);
        tvDelete = (TextView) popWindowView.findViewById(R.id.tv_delete);
        viewDelete = popWindowView.findViewById(R.id.view_delete);

        tvExit.setText("举报");
        // setCompoundDrawables needs explicit bounds, so the icon is sized to its minimum width
        // and height first.
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_report);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvExit.setCompoundDrawables(drawable, null, null, null);

        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sharePopupWindow is created at the end of this method, before any click can
                // reach this listener.
                sharePopupWindow.changeLight2Show();
                sharePopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                popupWindow.dismiss();
            }
        });
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DynamicDetailActivity.this, ReportActivity.class);
                // Fixed codes passed to ReportActivity. ywId identifies this post and reportId
                // stays empty.
                intent.putExtra("objectType", "01");
                intent.putExtra("reportRes", "02");
                intent.putExtra("reportId", "");
                intent.putExtra("ywId", dynamicId);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the menu, then asks for confirmation before deleting.
                popupWindow.dismiss();
                initMind();
            }
        });
        // Receives the activity window. Its platform choices come back through
        // sharePopupWindowListener, which initListener registers.
        sharePopupWindow = new SharePopupWindow(this, getWindow());

    }

    /**
     * 初始化对话框
     */
    private void initMind() {
        // The dialog cannot be cancelled, so it closes only through its two buttons.
        Dialog myDialog = new Dialog(this, R.style.myDialogStyle); // 得到Dialog对象
        myDialog.show();
        myDialog.setCancelable(false);
        myDialog.getWindow().setContentView(R.layout.mydialog_two_sim);
        TextView md_tv1 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv1);
        TextView md_tv2 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv2);
        TextView md_tv3 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv3);
        md_tv1.setText("确定删除该条动态？");
        md_tv2.setText("取消");
        md_tv3.setText("确定");
        md_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        md_tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                // Deletion runs only after the user presses the confirm button.
                deleteDynamic();
            }
        });
    }

    private void deleteDynamic() {
        // On success the activity finishes and the message is shown. On failure the progress is
        // hidden and the server's message is displayed.
        dialogShow();
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());
        // The token header is passed as a key/value map, the same shape used by every request
        // here.
        HttpActionImpl.getInstance().get_Action_Headers(this, URLAPI.dynamicCancel + "?dtbh=" + dynamicId, headMap, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                DynamicDetailActivity.this.finish();
                displayMessage("删除成功!");
            }

            @Override
            public void onLogin(String result) {
                // onLogin opens LoginActivity and finishes this screen.
                startActivity(new Intent(DynamicDetailActivity.this, LoginActivity.class));
                DynamicDetailActivity.this.finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
            }
        });
    }

    private void iniView() {
        // The header is inflated without a parent and handed to rvComment, so it scrolls together
        // with the comments.
        View headerView = LayoutInflater.from(this).inflate(R.layout.activity_dynamic_detail_header, null);
        friendsHeadImg = (RoundImageView) headerView.findViewById(R.id.friends_head_img);
        friendsHeadLevel = (RoundImageView) headerView.findViewById(R.id.friends_head_level);
        friendsCarLogo = (ImageView) headerView.findViewById(R.id.friends_car_logo);

        friendsCenterDashang = (LinearLayout) headerView.findViewById(R.id.friends_center_dashang);
        friendsCenterDashangNum = (TextView) headerView.findViewById(R.id.friends_center_dashang_num);
        friendsCenterDashangTitle = (TextView) headerView.findViewById(R.id.friends_center_dashang_title);

        friendsCenterDianzan = (LinearLayout) headerView.findViewById(R.id.friends_center_dianzan);
        friendsCenterComment = (LinearLayout) headerView.findViewById(R.id.friends_center_comment);

        friendsCenterDianzanNum = (TextView) headerView.findViewById(R.id.friends_center_dianzan_num);
        friendsCenterDianzanTitle = (TextView) headerView.findViewById(R.id.friends_center_dianzan_title);

        friendsCenterCommentNum = (TextView) headerView.findViewById(R.id.friends_center_comment_num);
        friendsCenterCommentTitle = (TextView) headerView.findViewById(R.id.friends_center_comment_title);

        friendsCommentImg = (MGridView) headerView.findViewById(R.id.friends_comment_img);
        friendsCommentContent = (TextView) headerView.findViewById(R.id.friends_comment_content);
        friendsType = (TextView) headerView.findViewById(R.id.friends_type);
        friendsTime = (TextView) headerView.findViewById(R.id.friends_time);
        friendsName = (TextView) headerView.findViewById(R.id.friends_name);
        friendsHead = (RelativeLayout) headerView.findViewById(R.id.friends_head);
        // Stays hidden until fitdynamic finds a non-empty type description.
        friendsType.setVisibility(View.GONE);

        rvComment.setHeaderView(headerView);
        rvComment.setNoDateText("你还没有评论喔");
        // A one-column GridLayoutManager lays the comments out as a plain vertical list.
        GridLayoutManager gm = new GridLayoutManager(this, 1);
        rvComment.setLayoutManager(gm);
        //默认关闭上拉加载更多，开启下拉刷新
        rvComment.setLoadMore(false);
        rvComment.setRefresh(true);

        // The adapter receives detailCommentData itself, so in-place changes followed by
        // notifyDataSetChanged are enough to redraw.
        detailCommentAdapter = new DynamicDetailCommentAdapter(this, detailCommentData);
        rvComment.setAdapter(detailCommentAdapter);
        // The callbacks of this second adapter open the inline comment popup. A tap on ll_comment
        // becomes a top-level reply (isMainReply true, childItem -1), and its reply callback
        // passes item and child index for a nested reply.
        dynamicCommentAdapter = new DynamicCommentAdapter(this);
        dynamicCommentAdapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View childView, int position) {
                switch (childView.getId()) {
                    case R.id.ll_comment:
                        LogUtils.e(TAG, "...回复:" + position);
                        initCommentWindow(false, true, position, -1);
                        break;
                }
            }
        });
        dynamicCommentAdapter.setOnDoDynamicReply(new DynamicCommentAdapter.DoDynamicReply() {
            @Override
            public void doReply(int item, int itemChild) {
                LogUtils.e(TAG, "...doChildComment:" + item + "...childItem:" + itemChild);
                initCommentWindow(false, false, item, itemChild);
            }
        });
        // Both popups must exist before initData, because loadDetail's callback touches tvDelete,
        // viewDelete, tvExit and iv_head.
        initPopupWindow();
        initDashang();

    }

    private void initRefresh() {
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);

        // 设置下拉刷新和上拉加载更多的风格
        //上拉提示
        refreshViewHolder.setReleaseRefreshText("上拉加载更多");

        //加载更多背景
        refreshViewHolder.setLoadMoreBackgroundColorRes(R.color.textBlack2);
        refreshViewHolder.setLoadMoreBackgroundDrawableRes(R.drawable.progressbar_loading_icon);
        // 设置刷新背景颜色
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.white);
    }


    private void clickHead() {
        // cyhId is the author id last set by loadDetail, or the intent's value before the first
        // response.
        Intent intent = new Intent(this, FriendInfoActivity.class);
        intent.putExtra("fcyhid", cyhId);
        startActivity(intent);
    }

    /**
     * 点击评论，去评论页面
     */
    private void popComment(int flag, int item, int childItem) {
        // flag 1 comments on the post and skips the check. flag 2 checks the top-level comment at
        // item. Any other flag checks the nested reply at childItem inside that comment.
        boolean canReply = true;
        if (flag != 1) {
            if (flag == 2) {
                canReply = detailCommentData.get(item).isKyhf();
            } else {
                canReply = detailCommentData.get(item).getHfplList().get(childItem).isKyhf();
            }
        }
        // When isKyhf is false the tap ends with no message.
        if (!canReply)
            return;
        Intent intent = new Intent(this, DynamicCommentActivity.class);
        intent.putExtra("flag", flag);
        intent.putExtra("item", item);
        intent.putExtra("childItem", childItem);
        // onActivityResult matches request code 1001 and reads back flag, item and childItem to
        // route the text.
        startActivityForResult(intent, 1001);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("kkk", "...requestCode:" + requestCode + "...resultCode:" + resultCode);
        // Only a RESULT_OK answer to 1001 that carries data posts anything. Any other result does
        // nothing here.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            if (data == null) {
                return;
            }
            String emotion = data.getStringExtra("emotion");
            // flag defaults to 1, so a result without it posts a plain comment. For example, flag
            // 3 with item 2 and childItem 0 replies to the first nested reply under the third
            // comment.
            int flags = data.getIntExtra("flag", 1);
            int item = data.getIntExtra("item", -1);
            int childItem = data.getIntExtra("childItem", -1);
            if (flags == 1) {
                postComment(emotion);
            } else if (flags == 2) {
                postReply(true, emotion, item, -1);
            } else {
                postReply(false, emotion, item, childItem);
            }
            LogUtils.e("kkk", "...emotion:" + emotion);
        }
    }

    /**
     * 操作分享
     */
    private void qiDoShare(String namestr) {
        // Checks that the target platform's client is usable before filling in the parameters.
        boolean isInstall = JShareInterface.isClientValid(namestr);
        if (isInstall) {
            shareParams.setText("没时间跟你解释了，赶紧上车，我在车友汇等你");
            // The text, share type, link and logo thumbnail are the same for every platform. The
            // title is the only difference, and the caller sets it.
            shareParams.setShareType(3);
            shareParams.setUrl(ConstantForString.SHAREURL);
            // A new bitmap is decoded for each share. Each callback below recycles it and clears
            // the field.
            sharebitmap = SomeUtil.getBitmap(this, R.mipmap.icon_logo_thumbnail_share);
            shareParams.setImageData(sharebitmap);
            JShareInterface.share(namestr, shareParams, new PlatActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    if (sharebitmap != null) {
                        sharebitmap.recycle();
                        sharebitmap = null;
                    }
                }

                @Override
                public void onError(Platform platform, int i, int errorCode, Throwable throwable) {
                    if (sharebitmap != null) {
                        sharebitmap.recycle();
                        sharebitmap = null;
                    }
                    // Only this error code produces a platform-specific message. Other errors show
                    // nothing.
                    if (errorCode == 40009) {
                        //错误回调，判断错误类型
                        if (Wechat.Name.equals(platform.getName()) || WechatMoments.Name.equals(platform.getName())) {
                            ToastUtil.showShortToast(DynamicDetailActivity.this, getString(R.string.login_thirdlogin_wechat_fail));
                        } else if (QQ.Name.equals(platform.getName())) {
                            ToastUtil.showShortToast(DynamicDetailActivity.this, getString(R.string.login_thirdlogin_qq_fail));
                        } else if (SinaWeibo.Name.equals(platform.getName())) {
                            ToastUtil.showShortToast(DynamicDetailActivity.this, getString(R.string.login_thirdlogin_weibo_fail));
                        }
                    }
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    if (sharebitmap != null) {
                        sharebitmap.recycle();
                        sharebitmap = null;
                    }
                    ToastUtil.showShortToast(DynamicDetailActivity.this, getString(R.string.jshare_cancel));
                }
            });

        } else {

            // With no usable client, a message for the chosen platform is shown, and dialogDismiss
            // hides any progress still showing.
            dialogDismiss();

            if (Wechat.Name.equals(namestr) || WechatMoments.Name.equals(namestr)) {
                ToastUtil.showShortToast(this, getString(R.string.login_thirdlogin_wechat_fail));
            } else if (QQ.Name.equals(namestr)) {
                ToastUtil.showShortToast(this, getString(R.string.login_thirdlogin_qq_fail));
            } else if (SinaWeibo.Name.equals(namestr)) {
                ToastUtil.showShortToast(this, getString(R.string.login_thirdlogin_weibo_fail));
            }
        }
    }

    private void initListener() {
        // One shared listener handles the bottom bar and the header's author area, choosing by
        // view id.
        friendsDashang.setOnClickListener(listener);
        friendsComment.setOnClickListener(listener);
        friendsDianzan.setOnClickListener(listener);
        friendsHead.setOnClickListener(listener);
        // These registrations need detailCommentAdapter, sharePopupWindow and rvComment to be
        // ready, which iniView has already ensured.
        detailCommentAdapter.setDoActionInterface(detailCommentAdapterListener);
        sharePopupWindow.setDoActionInterface(sharePopupWindowListener);
        rvComment.setLFRecyclerViewListener(rvCommentLister);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.friends_dianzan:                     //点赞
                    // isDianZan "1" sends a cancel and "0" sends a like. Blank or any other value
                    // does nothing, so taps made before the detail loads are ignored.
                    if (!SomeUtil.isBlank(isDianZan)) {
                        if ("1".equals(isDianZan)) {
                            postDianzan(false);
                        } else if ("0".equals(isDianZan)) {
                            postDianzan(true);
                        }
                    }
                    break;
                case R.id.friends_dashang:                    //打赏
                    loadDashang();
                    break;
                case R.id.friends_comment:
                    // The -1 indexes are ignored for flag 1, which comments on the post itself.
                    popComment(1, -1, -1);
                    break;
                case R.id.friends_head:
                    clickHead();
                    break;

            }
        }
    };

    private void loadDashang() {
        // Each opening draws a new amount, then dims the window and centres the popup.
        generateRandom();
        changeDark();
        dashangWindow.showAtLocation(dahshangPopWindowView, Gravity.CENTER, 0, 0);
    }

    private void loadDetail(int dataType) {
        // The same token header as every other request. The progress dialog is shown before the
        // call and hidden in each callback.
        Map<String, String> map = new HashMap<>();
        map.put("key", "x-auth-token");
        map.put("value", MyApplication.getInstance().getToken());
        dialogShow();
        HttpActionImpl.getInstance().get_Action_Headers(this, URLAPI.dynamic_detail + "?dtbh=" + dynamicId, map, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                LogUtils.e(TAG, "...详情数据..result:" + result);
                DynamicDetailBean dynamicDetailBean = JsonUtil.getInstance().jsonObj(result, DynamicDetailBean.class);
                // A response without data leaves the screen unchanged.
                if (dynamicDetailBean.getData() != null) {
                    // The author id and avatar are refreshed from the server each time, so
                    // clickHead and the reward payment use the server's values.
                    cyhId = dynamicDetailBean.getData().getCyhid();
                    cyhHeadImg = dynamicDetailBean.getData().getCytx();
                    getMineState(cyhId);
                    // dataType 0 redraws the whole header and reloads comments at the current
                    // page. dataType 1 redraws only counts and like state. Other values update
                    // only ownership and the reward avatar.
                    if (dataType == 0) {
                        fitdynamic(dynamicDetailBean.getData(), 1);
                        loadComment();
                    } else if (dataType == 1) {
                        fitdynamic(dynamicDetailBean.getData(), 2);
                    }
                    // The reward popup's avatar shows the post author's picture, with a
                    // placeholder image while it loads.
                    if (!SomeUtil.isStrNull(cyhHeadImg)) {
                        GlideImageLoader.getInstance().displayImageForDefault(DynamicDetailActivity.this, cyhHeadImg, iv_head, true, R.mipmap.img_zhanwei);
                    }
                }
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                startActivity(new Intent(DynamicDetailActivity.this, LoginActivity.class));
                DynamicDetailActivity.this.finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage("请求失败");
            }
        });
    }

    private void fitdynamic(final DynamicDetailBean.DataBean bean, int dataType) {
        // The author block, text and photos are drawn only for dataType 1. The counts and like
        // icon further down are redrawn on every call.
        if (dataType == 1) {
            GlideImageLoader.getInstance().displayImageRadiu(this, bean.getCytx(), friendsHeadImg,
                    true, R.mipmap.img_zhanwei, ConstantForInt.RADIUSBIG);
            // Only the first ppList entry supplies the car logo. A null or empty list leaves the
            // logo as it was.
            if (bean.getPpList() != null && bean.getPpList().size() > 0) {
                GlideImageLoader.getInstance().displayImageForDefault(this, bean.getPpList().get(0).getPptp(), friendsCarLogo, false, 0);
            }

            // The same grade decoration is applied twice: once to the header's name and level
            // badge, and once to the reward popup's badge without a name view.
            DecorationViewUtil.qiMembershipGrade(bean.getSfcz(), bean.getHydj(), friendsName, friendsHeadLevel);
            DecorationViewUtil.qiMembershipGrade(bean.getSfcz(), bean.getHydj(), null, iv_level);      //设置会员等级

            friendsName.setText(bean.getCync());
            if (TextUtils.isEmpty(bean.getGclxDesc())) {
                friendsType.setVisibility(View.GONE);
            } else {
                friendsType.setVisibility(View.VISIBLE);
                friendsType.setText(bean.getGclxDesc());
            }
            friendsTime.setText(bean.getCreatetime());
            friendsCommentContent.setText(bean.getDtnr());
            // A new photo adapter is built on each full redraw. Tapping a photo opens the slide
            // viewer at that index.
            SquareFriendsPhotoAdapter squareFriendsPhotoAdapter = new SquareFriendsPhotoAdapter(this, bean.getFjxxList());
            friendsCommentImg.setAdapter(squareFriendsPhotoAdapter);
            squareFriendsPhotoAdapter.setDoActionInterface(new SquareFriendsPhotoAdapter.DoActionInterface() {
                @Override
                public void doItemAction(int item) {
                    qiViewPhoto(bean.getFjxxList(), item);
                }
            });
        }

        // The counts are shown exactly as the strings the server sends, with no formatting.
        friendsCenterCommentNum.setText(bean.getPls());
        friendsCenterDianzanNum.setText(bean.getDzs());
        friendsCenterDashangNum.setText(bean.getDsze());

        // isDianZan takes sfdz as it is. Only "1" and "0" change the icon; any other value leaves
        // the previous icon and also blocks like taps.
        isDianZan = bean.getSfdz();
        if ("1".equals(bean.getSfdz())) {
            friendsZanImg.setImageResource(R.drawable.square_friends_dianzan_selected);
        } else if ("0".equals(bean.getSfdz())) {
            friendsZanImg.setImageResource(R.drawable.square_friends_dianzan);
        }
    }

    /**
     * 查看图片
     */
    public void qiViewPhoto(List<FjxxListBean> bean, int photoItem) {
        // Collects each attachment's getYstpdz value in order, so the grid's photoItem matches the
        // same index here.
        List<String> friendsImageData = new ArrayList<>();
        for (int i = 0; i < bean.size(); i++) {
            friendsImageData.add(bean.get(i).getYstpdz());
        }
        // A new viewer is created for every tap.
        slideImagePopupWindow = new SlideImagePopupWindow(this, getWindow(), friendsImageData, photoItem);
        slideImagePopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }


    private void loadComment() {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());

        Map<String, Object> bodyMap = new HashMap<>();
        // page starts at 1 and pageSize is 10. A refresh sends page 1, and load-more sends the
        // already incremented page.
        bodyMap.put("dtbh", dynamicId);
        bodyMap.put("page", page);
        bodyMap.put("pageSize", pageSize);
        LogUtils.e(TAG, "...评论列表...bodyMap:" + new Gson().toJson(bodyMap));
        HttpActionImpl.getInstance().do_post_token2(this, URLAPI.dynamic_detail_comment, headMap, new Gson().toJson(bodyMap), false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(TAG, "...评论列表...result:" + result);
                dialogDismiss();
                // 获取数据
                DynamicDetailCommentBean dynamicDetailCommentBean = JsonUtil.getInstance().jsonObj(result, DynamicDetailCommentBean.class);

                // Both the refresh and load-more indicators are stopped, whichever one started the
                // call.
                rvComment.stopRefresh(true);
                rvComment.stopLoadMore();

                List<DynamicDetailCommentBean.RecordsBean> mList = dynamicDetailCommentBean.getRecords();
                // A missing or empty page turns load-more off. Only an empty first page shows the
                // no-data view.
                if (mList == null || mList.size() == 0) {
                    mList = new ArrayList<>();
                    rvComment.setLoadMore(false);
                    if (page == 1) {
                        rvComment.setNoDateShow();
                    }
                } else {
                    // Any non-empty page, even a short one, keeps load-more on, so the end of the
                    // list is found by the next empty page.
                    rvComment.setLoadMore(true);
                }
                // Page 1 replaces the list and later pages append to it. For example, a refresh
                // returning 10 records followed by page 2 returning 4 leaves 14.
                if (page == 1) {
                    detailCommentData.clear();
                }
                detailCommentData.addAll(mList);
                detailCommentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                startActivity(new Intent(DynamicDetailActivity.this, LoginActivity.class));
                DynamicDetailActivity.this.finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage("请求失败");
                // Stepping page back after a failed load-more makes the next attempt request the
                // same page again. Page 1 is never decremented.
                if (page > 1) {
                    page--;
                }
                rvComment.stopLoadMore();
                // The no-data view appears only when nothing has been loaded yet.
                if (detailCommentData != null && detailCommentData.size() <= 0) {
                    rvComment.setNoDateShow();
                }
            }
        });
    }

    /**
     * 评论发布
     */
    private void postComment(String str) {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());

        Map<String, String> bodyMap = new HashMap<>();
        // dtbh is the post id and xwnr is the typed text, which comes from either the inline popup
        // or DynamicCommentActivity.
        bodyMap.put("dtbh", dynamicId);
        bodyMap.put("xwnr", str);
        dialogShow();
        HttpActionImpl.getInstance().do_post_token(this, URLAPI.dynamic_detail_do_comment, headMap, new Gson().toJson(bodyMap), false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(TAG, "...发表评论...result:" + result);
                if (type == 1) {
                    AppConfig.isSquareDynamicRefresh = true;
                }
                // Redraws the counts, then reloads comments from page 1 so the new comment
                // appears. The callbacks of those requests call dialogDismiss.
                loadDetail(1);
                page = 1;
                loadComment();
                displayMessage("评论成功");
            }

            @Override
            public void onLogin(String result) {
                // Here onLogin opens LoginActivity but keeps this screen open, unlike loadDetail
                // and deleteDynamic.
                dialogDismiss();
                startActivity(new Intent(DynamicDetailActivity.this, LoginActivity.class));
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage("评论失败");
            }
        });

    }

    /**
     * 评论回复
     */
    private void postReply(boolean isMainReply, String replyStr, int item, int childItem) {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());

        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("dtbh", dynamicId);
        // item, and childItem for nested replies, must be valid indexes into the current
        // detailCommentData. For example, item 1 with childItem 0 uses comment 1's plid and the id
        // of its first hfplList entry.
        if (isMainReply) {
            //父类的xwid为自己，yjbh为自己
            bodyMap.put("xwid", detailCommentData.get(item).getPlid());
            bodyMap.put("yjbh", detailCommentData.get(item).getPlid());
        } else {
            //子类的xwid为subitem的id,yjbh为父类的plid
            bodyMap.put("yjbh", detailCommentData.get(item).getPlid());
            bodyMap.put("xwid", detailCommentData.get(item).getHfplList().get(childItem).getId());
        }
        bodyMap.put("xwnr", replyStr);

        LogUtils.e(TAG, "...reply:" + isMainReply + "...body:" + new Gson().toJson(bodyMap));
        LogUtils.e(TAG, "...reply..url:" + URLAPI.dynamic_detail_reply);
        dialogShow();


        HttpActionImpl.getInstance().do_post_token(this, URLAPI.dynamic_detail_reply, headMap, new Gson().toJson(bodyMap), false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(TAG, "...发表回复...result:" + result);
                if (type == 1) {
                    AppConfig.isSquareDynamicRefresh = true;
                }
                // Same refresh sequence as postComment, with an explicit dialogDismiss added here.
                loadDetail(1);
                page = 1;
                loadComment();
                dialogDismiss();
                displayMessage("回复成功");
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                startActivity(new Intent(DynamicDetailActivity.this, LoginActivity.class));
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage("请求失败");
            }
        });
    }




    private void postDianzan(final boolean isZan) {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());


        // isZan chooses the like or cancel endpoint, and both take the post id as dtbh. No
        // progress dialog is shown for this request.
        HttpActionImpl.getInstance().get_Action_Headers(this,
                (isZan ? URLAPI.dianzan : URLAPI.dianzanCancel) + "?dtbh=" + dynamicId,
                headMap, false, new ResponseLoginListener() {
                    @Override
                    public void onSuccess(String result) {
                        if (type == 1) {
                            AppConfig.isSquareDynamicRefresh = true;
                        }
                        // On success the local state and icon change right away. loadDetail(1)
                        // then brings the server's counts and sfdz.
                        if (isZan) {
                            isDianZan = "1";
                            friendsZanImg.setImageResource(R.drawable.square_friends_dianzan_selected);
                        } else {
                            isDianZan = "0";
                            friendsZanImg.setImageResource(R.drawable.square_friends_dianzan);
                        }
                        loadDetail(1);
                    }

                    @Override
                    public void onLogin(String result) {
                        startActivity(new Intent(DynamicDetailActivity.this, LoginActivity.class));
                        DynamicDetailActivity.this.finish();
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        // On failure isDianZan and the icon keep their old values, so the next tap
                        // retries the same action.
                        displayMessage("请求失败，请重试");
                    }
                });
    }

    /**
     * 评论详情适配器回调
     */
    DynamicDetailCommentAdapter.DoActionInterface detailCommentAdapterListener = new DynamicDetailCommentAdapter.DoActionInterface() {
        @Override
        public void doItemAction(int item) {
            LogUtils.e(TAG, "...doItem:" + item);
        }

        @Override
        public void doComment(int item) {
            LogUtils.e(TAG, "...doComment:" + item);
            // flag 2 is a reply to the top-level comment at item, allowed only if its isKyhf is
            // true.
            popComment(2, item, -1);

        }

        @Override
        public void doChildComment(int item, int childItem) {
            LogUtils.e(TAG, "...doChildComment:" + item + "...childItem:" + childItem);
            // flag 3 targets the nested reply childItem under comment item.
            popComment(3, item, childItem);
        }

        @Override
        public void doExpand(int item) {
            LogUtils.e(TAG, "...doExpand:" + item);
            // Sets the reply list to itself, then marks the row as expanded in the adapter and
            // redraws only that row.
            detailCommentData.get(item).setHfplList(detailCommentData.get(item).getHfplList());
            detailCommentAdapter.setExpandPosition(item, true);
            detailCommentAdapter.notifyItemChanged(item);
        }

        @Override
        public void doFriends(int item) {
            Intent intent = new Intent(DynamicDetailActivity.this, FriendInfoActivity.class);
            // Opens the commenter's profile, not the post author's.
            intent.putExtra("fcyhid", detailCommentData.get(item).getCyhid());
            startActivity(intent);
        }


    };
    /**
     * 分享
     */
    SharePopupWindow.DoActionInterface sharePopupWindowListener = new SharePopupWindow.DoActionInterface() {
        @Override
        public void doChoseAction(int type) {
            // A new ShareParams for each choice carries nothing over from an earlier share.
            // Choices 1 to 3 set a title, choice 4 sets none, and any other value creates the
            // params but shares nothing.
            shareParams = new ShareParams();
            switch (type) {
                case 1:
                    shareParams.setTitle("车友汇");
                    qiDoShare(Wechat.Name);
                    break;
                case 2:
                    shareParams.setTitle("车友汇");
                    qiDoShare(WechatMoments.Name);
                    break;
                case 3:
                    shareParams.setTitle("车友汇");
                    qiDoShare(SinaWeibo.Name);
                    break;
                case 4:
                    qiDoShare(QQ.Name);
                    break;
            }
        }
    };

    LFRecyclerView.LFRecyclerViewListener rvCommentLister = new LFRecyclerView.LFRecyclerViewListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh restarts at page 1, so loadComment replaces the list.
            page = 1;
            loadComment();
        }

        @Override
        public void onLoadMore() {
            // Load-more advances page before the call, and loadComment's failure path steps it
            // back.
            page++;
            loadComment();
        }
    };

    /**
     * A refresh ends immediately, and the load-more hook returns false.
     */
    BGARefreshLayout.BGARefreshLayoutDelegate rlRefreshListener = new BGARefreshLayout.BGARefreshLayoutDelegate() {
        @Override
        public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
            LogUtils.e("kkk", "...Refreshing");
            refreshLayout.endRefreshing();

        }

        @Override
        public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
            LogUtils.e("kkk", "...LoadingMore");
            return false;
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads the post and its comments using the stored dynamicId and the current page value.
        loadDetail(0);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resetting page first makes the comment reload replace the list. Coming back to this
        // screen therefore shows the first page of comments and updated counts.
        page = 1;
        loadDetail(0);

    }

    /**
     * Adapter whose callbacks open the inline comment popup; iniView builds it.
     */
    private DynamicCommentAdapter dynamicCommentAdapter;
    /**
     * page starts at 1 and is changed by the list listener and by reloads. pageSize stays 10. Both are set
     * at construction, so they hold these values before onCreate runs.
     */
    private int page = 1;
    private int pageSize = 10;
}
