/*
 * Shows another user's profile page, loaded from the friend-detail endpoint for the user id passed
 * in the launching intent's "fcyhid" extra. From this page the viewer can add or message the user,
 * follow or unfollow, set a remark, report or share. onCreate sizes the cover, wires the views and
 * starts two GET requests. The first is loadDetail, whose JSON parseData turns into the header,
 * buttons, remark, certification badge, up to three dynamic thumbnails and the location text; the
 * second is scanHomePage, which records the visit. The button tags carry the current relationship
 * state between parseData, onClick and toGuanZhu, and touch moves on the ScrollView switch the
 * title bar between transparent and white as the cover scrolls under it.
 */
package com.briterel.cheyouhui.activity.communicate;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.adapter.FriendInfoDynamicAdapter;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.PublicBean;
import com.briterel.cheyouhui.bean.UserDetailBean;
import com.briterel.cheyouhui.constant.ConstantForString;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.helper.AppInfoHelper;
import com.briterel.cheyouhui.helper.LoginHelper;
import com.briterel.cheyouhui.helper.imageloader.GlideImageLoader;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.SomeUtil;
import com.briterel.cheyouhui.util.ToastUtil;
import com.briterel.cheyouhui.view.ImagePopupWindow;
import com.briterel.cheyouhui.view.SharePopupWindow;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.raphets.roundimageview.RoundImageView;

/**
 * Acts as the click handler for every view wired in initListener, as the ScrollView's touch
 * listener for the title-bar effect, and as the dynamic adapter's callback for item taps.
 */
public class FriendInfoActivity extends BaseActivity implements View.OnTouchListener, FriendInfoDynamicAdapter.DoActionInterface{

    @BindView(R.id.sv)
    ScrollView sv;
    @BindView(R.id.rv_dynamic)
    RecyclerView rv_dynamic;
    private FriendInfoDynamicAdapter friendInfoDynamicAdapter;
    /**
     * Backing list handed to the adapter in initView; parseData clears and refills this same
     * instance before notifying, so the adapter only sees changes if the list is never replaced by
     * a new one.
     */
    private List<UserDetailBean.DataBean.DtxxListBean.FjxxListBean> dynamiclist;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_inCity)
    TextView tv_inCity;
    @BindView(R.id.iv_menu)
    ImageView iv_menu;
    @BindView(R.id.tv_notename)
    TextView tv_notename;
    @BindView(R.id.ll_setnote)
    LinearLayout ll_setnote;
    @BindView(R.id.ll_personaldynamic)
    LinearLayout ll_personaldynamic;
    @BindView(R.id.ll_loveCarCertification)
    LinearLayout ll_loveCarCertification;
    @BindView(R.id.ll_detailedinfo)
    LinearLayout ll_detailedinfo;
    @BindView(R.id.ll_joinclubs)
    LinearLayout ll_joinclubs;
    @BindView(R.id.ll_inCity)
    LinearLayout ll_inCity;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.tv_loveCarCertification)
    TextView tv_loveCarCertification;
    private PopupWindow popupWindow;
    private int titleh = 0;
    private TextView tvShare;
    private TextView tvExit;
    private SharePopupWindow sharePopupWindow;
    @BindView(R.id.root_view)
    LinearLayout rootView;
    @BindView(R.id.iv_cover)
    ImageView iv_cover;
    @BindView(R.id.rl_cover)
    RelativeLayout rl_cover;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.ll_btnbotoom)
    LinearLayout ll_btnbotoom;
    @BindView(R.id.v_titlediever)
    View v_titlediever;
    @BindView(R.id.btn_left)
    Button btn_left;
    @BindView(R.id.btn_right)
    Button btn_right;
    @BindView(R.id.iv_headportrait)
    RoundImageView iv_headportrait;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    private int titlebarh;
    /**
     * Latest location array of the cover image read in onTouch; its element 1 is compared with
     * hinth and its element 3 goes into hinth.
     */
    private int[] rlheaderarray;
    /**
     * Cached element 1 of the title bar's location, read on the first move event; 0 means not read
     * yet, so a real value of 0 is read again on every move.
     */
    private int yscreen=0;
    /**
     * Threshold for the cover's element 1: yscreen plus titlebarh minus the cover's element 3,
     * computed once and cached the same way, with 0 meaning unset.
     */
    private int hinth=0;
    private ShareParams shareParams;
    private Bitmap sharebitmap;
    /**
     * Avatar address with its query string removed by multiUrlToAddr; the full-screen viewer opens
     * only when this is non-blank.
     */
    private String hytx="";
    /**
     * Remark text captured when SetNoteActivity is opened, put back on the label if that screen
     * returns an empty remark.
     */
    private String notename;
    /**
     * Nickname from the detail response, used again as the chat name when the remark is cleared.
     */
    private String nickName="";
    private String fcyhid;//要跳转到个人资料页的朋友吹车用户id
    private View viewDivider;
    private int type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_communicate_friendinfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cover height keeps a 210:375 ratio to the screen width, multiplied before the integer
        // division, so a 1080-pixel-wide phone gives 1080*210/375 = 604 (604.8 truncated).
        LinearLayout.LayoutParams layoutParams_cover=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (AppInfoHelper.getPhoneWidth(this)*210/375));
        rl_cover.setLayoutParams(layoutParams_cover);
        // initView must run before the requests because it reads fcyhid from the intent, and
        // loadDetail and scanHomePage both put that id into their URLs.
        initView();
        initListener();
        loadDetail();
        //浏览主页
        scanHomePage();
    }

    private void initView() {
        dynamiclist=new ArrayList<>();
        fcyhid=getIntent().getStringExtra("fcyhid");
        // Both tags start at 1 until parseData sets them from the response; onClick and toGuanZhu
        // cast them to int, so they must always hold an Integer.
        btn_left.setTag(1);//私信
        btn_right.setTag(1);//取消关注
        // Three columns, matching the three thumbnails at most that parseData puts in the list.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this,3);
        rv_dynamic.setLayoutManager(gridLayoutManager);
        friendInfoDynamicAdapter=new FriendInfoDynamicAdapter(this,dynamiclist);
        friendInfoDynamicAdapter.setDoActionInterface(this);
        rv_dynamic.setAdapter(friendInfoDynamicAdapter);
        // The header stays hidden until the detail request either succeeds, in parseData, or
        // fails.
        rlHead.setVisibility(View.GONE);
        initPopupWindow();
    }

    private void initListener() {
        iv_back.setOnClickListener(this);
        iv_menu.setOnClickListener(this);
        ll_setnote.setOnClickListener(this);
        ll_personaldynamic.setOnClickListener(this);
        ll_loveCarCertification.setOnClickListener(this);
        ll_detailedinfo.setOnClickListener(this);
        ll_joinclubs.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        sv.setOnTouchListener(this);
        iv_headportrait.setOnClickListener(this);
    }
    private Intent intentto;
    /**
     * Each branch either launches a screen for the profile's user id, opens a popup or sends a
     * request; ids not listed here fall through to the base class handling only.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_left:
                // Tag 0 leads to the friend-request screen; any other value starts a private chat
                // titled chatName, which parseData or onActivityResult set to the remark or
                // nickname.
                int actiontype= (int) btn_left.getTag(); //0添加好友  1私信
                if(actiontype==0){
                    //添加好友
                    if(intentto==null){
                        // One Intent is shared by all navigation branches and created on first
                        // use; each branch resets its target class and puts its own extras before
                        // launching.
                        intentto=new Intent();
                    }
                    intentto.setClass(this,RequestFriendActivity.class);
                    intentto.putExtra("fcyhid",fcyhid);
                    startActivity(intentto);
                }else{
                    //发起单聊
                    RongIM.getInstance().startPrivateChat(FriendInfoActivity.this, fcyhid, chatName);
                }

                break;
            case R.id.btn_right:
                //关注或取消关注
                toGuanZhu();
                break;
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.iv_headportrait:
                // Opens the full-screen viewer with the query-stripped avatar address; taps before
                // parseData has stored one do nothing.
                if (!SomeUtil.isBlank(hytx)) {
                    imagePopupWindow = new ImagePopupWindow(this, getWindow(), hytx);
                    imagePopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.iv_menu:
                // The popup is built in initView, so it exists by the time the menu icon can be
                // tapped.
                if(popupWindow!=null){
                    popupWindow.showAsDropDown(iv_menu);
                }
                break;
            case R.id.ll_setnote:
                //设置备注
                if(intentto==null){
                    intentto=new Intent();
                }
                intentto.setClass(this,SetNoteActivity.class);
                // The current label is saved in notename so onActivityResult can restore it when
                // the remark comes back empty.
                notename = tv_notename.getText().toString();
                intentto.putExtra("notename", notename);
                intentto.putExtra("fcyhid",fcyhid);
                // Request code 0; onActivityResult doesn't check the code and acts on any returned
                // data.
                startActivityForResult(intentto,0);
                break;
            case R.id.ll_personaldynamic:
                //个人动态
                if(intentto==null){
                    intentto=new Intent();
                }
                intentto.setClass(this,PersonalDynamicActivity.class);
                intentto.putExtra("cyhid",fcyhid);
                startActivity(intentto);
                break;
            case R.id.ll_loveCarCertification:
                //爱车认证
                if(intentto==null){
                    intentto=new Intent();
                }
                intentto.setClass(this,LoveCarCertificationActivity.class);
                intentto.putExtra("cyhid",fcyhid);
                startActivity(intentto);
                break;
            case R.id.ll_detailedinfo:
                //详细信息
                if(intentto==null){
                    intentto=new Intent();
                }
                intentto.setClass(this,FriendInfoDetailActivity.class);
                intentto.putExtra("cyhid",fcyhid);
                intentto.putExtra("nickname",tv_nickname.getText().toString());
                startActivity(intentto);
                break;
            case R.id.ll_joinclubs:
                //加入俱乐部
                if(intentto==null){
                    intentto=new Intent();
                }
                intentto.setClass(this,FriendInfoJoinClubActivity.class);
                intentto.putExtra("cyhid",fcyhid);
                startActivity(intentto);
                break;
            default:
                break;
        }
    }
    /**
     * Name passed to the private chat, filled from the remark or, failing that, the nickname.
     */
    private String chatName="";
    private String chatHead="";


    private ImagePopupWindow imagePopupWindow;
    /**
     * 初始化菜单popupwindow
     */
    private void initPopupWindow() {

        // Reuses the club-detail popup layout: its first entry becomes Share, and its second,
        // relabelled and given a report icon, becomes Report.
        final View popWindowView = getLayoutInflater().inflate(R.layout.layout_club_detail_popup,null);
        popupWindow = new PopupWindow(popWindowView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,true);
        // A transparent drawable as background, so the focusable popup draws no frame of its own.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        tvShare = (TextView) popWindowView.findViewById(R.id.tv_search_club);
        tvExit = (TextView) popWindowView.findViewById(R.id.tv_search_user);
        viewDivider = popWindowView.findViewById(R.id.view_divider);
        tvExit.setText("举报");
        Drawable drawableright = getResources().getDrawable(R.mipmap.icon_report);
        // setCompoundDrawables needs explicit bounds, so they are set from the icon's minimum
        // size; the icon is then placed in the left slot.
        drawableright.setBounds(0, 0, drawableright.getMinimumWidth(), drawableright.getMinimumHeight());
        tvExit.setCompoundDrawables(drawableright, null, null, null);
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // changeLight2Show is called before the share sheet is shown at the bottom of the
                // root view, and the menu is dismissed afterwards.
                sharePopupWindow.changeLight2Show();
                sharePopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                popupWindow.dismiss();
            }
        });
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(FriendInfoActivity.this,ReportActivity.class);
                i.putExtra("objectType","01");//被举报对象类型，01用户，02俱乐部，03活动
                i.putExtra("reportRes","01");//举报来源，01主页，02其他
                i.putExtra("reportId",fcyhid);//举报对象id
                i.putExtra("ywId","");//业务id
                startActivity(i);
                popupWindow.dismiss();
            }
        });
        // Created at the end of initPopupWindow, which still runs in initView, so it exists before
        // any menu click can reach the share listener above.
        sharePopupWindow = new SharePopupWindow(this, getWindow());
        sharePopupWindow.setDoActionInterface(new SharePopupWindow.DoActionInterface() {
            @Override
            public void doChoseAction(int type) {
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
                    default:
                        break;
                }
            }
        });
    }
    /**
     * 接口请求，获取详情
     */
    private void loadDetail() {
        // Shows the progress dialog; each of the three callbacks below dismisses it.
        dialogShow();
        // The header is passed as a map holding the header name under "key" and the login token
        // under "value".
        Map<String, String> mapheader = new HashMap<>();
        mapheader.put("key", "x-auth-token");
        mapheader.put("value", MyApplication.getInstance().getToken());
        LogUtils.e("kkk", "...好友详情..head:" + mapheader.get("key"));
        LogUtils.e("kkk", "...好友详情..url:" + URLAPI.ckhyxq + "?cyhid=" + fcyhid);
        // Friend-detail GET with the user id as the cyhid query parameter; the success body goes
        // straight to parseData.
        HttpActionImpl.getInstance().get_Action_Headers(this, URLAPI.ckhyxq + "?cyhid=" + fcyhid, mapheader, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("kkk", "...好友详情:" + result);
                dialogDismiss();
                parseData(result);
            }

            @Override
            public void onLogin(String result) {

                dialogDismiss();
                //登录失效

                ToastUtil.showShortToast(FriendInfoActivity.this, result);

            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                ToastUtil.showShortToast(FriendInfoActivity.this, strMsg);
                // On failure the header is still made visible, with whatever it held before,
                // alongside the error toast.
                rlHead.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * 接口请求，关注好友或取消
     */
    private void toGuanZhu() {
        // Chooses the endpoint from the button tag: 0 means not followed yet, so the follow URL is
        // used; any other value uses the unfollow URL.
        String urlguanzhu="";
        if((int) btn_right.getTag()==0){
            //去关注
            urlguanzhu=URLAPI.hygz+"?cyhid="+fcyhid;
        }else{
            //取消
            urlguanzhu=URLAPI.qxhygz+"?cyhid="+fcyhid;
        }
        dialogShow();
        Map<String, String> mapheader = new HashMap<>();
        mapheader.put("key", "x-auth-token");
        mapheader.put("value", MyApplication.getInstance().getToken());
        HttpActionImpl.getInstance().get_Action_Headers(this, urlguanzhu, mapheader, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                // On success the tag is read again and flipped: 0 becomes 1 with the followed
                // label, anything else becomes 0 with the follow label. A body that doesn't parse
                // or reports no success leaves the tag as it was and shows a no-action toast.
                PublicBean bean = JsonUtil.getInstance().jsonObj(result, PublicBean.class);
                if (bean != null && bean.isSuccess()) {

                    //操作成功
                    if((int) btn_right.getTag()==0) {
                        //去关注
                        btn_right.setText(getString(R.string.focusOned));
                        btn_right.setTag(1);
                    }else{
                        //取消
                        btn_right.setText(getString(R.string.focusOn));
                        btn_right.setTag(0);
                    }

                    dialogDismiss();
                } else {
                    dialogDismiss();
                    ToastUtil.showShortToast(FriendInfoActivity.this,getResources().getString(R.string.display_no_action));

                }
            }

            @Override
            public void onLogin(String result) {

                dialogDismiss();
                //登录失效

                ToastUtil.showShortToast(FriendInfoActivity.this, result);

            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                ToastUtil.showShortToast(FriendInfoActivity.this, strMsg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the cached location array and closes any avatar viewer still held.
        rlheaderarray =null;
        if(imagePopupWindow!=null){
            imagePopupWindow.dismiss();
            imagePopupWindow=null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only move events are handled. Example: with the title bar's element 1 at 50, its element
        // 3 at 100 and the cover's element 3 at 400, hinth is 50+100-400 = -250. The cover's
        // element 1 at -300 turns the bar white, while at -200 it turns the bar transparent.
        if(event.getAction()== MotionEvent.ACTION_MOVE){
            if(yscreen==0){
                int[] titlebararray = SomeUtil.getViewLocation(rl_title);
                yscreen=titlebararray[1];
                titlebarh = titlebararray[3];
            }
             rlheaderarray = SomeUtil.getViewLocation(iv_cover);
            if(hinth==0){
                // hinth is computed from the cover's size on the first move and reused afterwards,
                // while the cover's position is read afresh on every move.
                hinth=yscreen+titlebarh-rlheaderarray[3];
            }
            // When the values are equal neither branch runs, so the current style stays.
            if (rlheaderarray[1] < hinth) {
                //背景显示白色
                changeTitleStyle(true);
            }else if(rlheaderarray[1]>hinth){
                changeTitleStyle(false);
            }
        }
        // Returning false leaves the event unconsumed, so the ScrollView still scrolls.
        return false;
    }

    private void changeTitleStyle(boolean isbg) {
        // true gives a white title bar, selected icon states and a visible divider; false gives a
        // transparent bar, unselected icons and no divider.
        if(isbg){
            rl_title.setBackgroundResource(R.color.white);
            iv_back.setSelected(true);
            iv_menu.setSelected(true);
            v_titlediever.setVisibility(View.VISIBLE);
        }else{
            rl_title.setBackgroundResource(R.color.transparent);
            iv_back.setSelected(false);
            iv_menu.setSelected(false);
            v_titlediever.setVisibility(View.GONE);
        }
    }

    /**
     * 解析好友详情数据
     * @param result
     */
    private void parseData(String result) {
        // The header is made visible whether or not the JSON parsed.
        UserDetailBean bean = JsonUtil.getInstance().jsonObj(result, UserDetailBean.class);
        rlHead.setVisibility(View.VISIBLE);
        if (bean != null && bean.getData()!=null) {
            UserDetailBean.DataBean dataBean = bean.getData();
            //加载封面
            GlideImageLoader.getInstance().displayImageForCover(this, dataBean.getBjq(), iv_cover, false, 0);
            // The stripped address feeds the full-screen viewer, while the avatar view itself
            // loads the address as received.
            hytx=multiUrlToAddr(dataBean.getHytx());
            //加载头像
            GlideImageLoader.getInstance().displayImageForDefault(this, dataBean.getHytx(), iv_headportrait, false, R.mipmap.img_zhanwei);
            // An empty nickname leaves both the label and nickName as they were.
            if(!TextUtils.isEmpty(dataBean.getHync())){
                nickName=dataBean.getHync();
                tv_nickname.setText(dataBean.getHync());
            }

            //获取登录用户信息
            if (LoginHelper.getUserInfo() != null && !SomeUtil.isBlank(LoginHelper.getUserInfo().getCyhid())) {
                if (LoginHelper.getUserInfo().getCyhid().equals(fcyhid)) {
                    //自己不显示底部按钮
                    ll_btnbotoom.setVisibility(View.GONE);
                } else {
                    ll_btnbotoom.setVisibility(View.VISIBLE);
                }
            }else{
                ll_btnbotoom.setVisibility(View.GONE);
            }
            // strToInt is given 0 as its fallback; a result of 0 hides the remark row and turns
            // the left button into add-friend with tag 0, anything else into send-message with tag
            // 1.
            if(SomeUtil.strToInt(dataBean.getSfshy(),0)==0){
                //0不是好友  1是好友
                ll_setnote.setVisibility(View.GONE);
                btn_left.setText(getString(R.string.addBuddy));
                btn_left.setTag(0);
            }else{

                ll_setnote.setVisibility(View.VISIBLE);
                btn_left.setText(getString(R.string.sendMessage));
                btn_left.setTag(1);//私信
                //是好友
                ll_setnote.setVisibility(View.VISIBLE);
                // The remark wins over the nickname for both the label and the chat name; an empty
                // remark falls back to the nickname.
                if(TextUtils.isEmpty(dataBean.getBz())){
                    chatName=dataBean.getHync();
                    tv_notename.setText(dataBean.getHync());
                }else{
                    chatName=dataBean.getBz();
                    tv_notename.setText(dataBean.getBz());
                }
            }
            // Sets the follow tag that toGuanZhu reads: 0 for not followed, 1 for followed.
            if(SomeUtil.strToInt(dataBean.getSfgz(),0)==0){
                //未关注
                btn_right.setText(getString(R.string.focusOn));
                btn_right.setTag(0);
            }else{
                //已关注
                btn_right.setText(getString(R.string.focusOned));
                btn_right.setTag(1);
            }
            // 是否认证,0未认证;1已认证
            tv_loveCarCertification.setVisibility(View.VISIBLE);
            // The badge is always shown; its selected state and text tell certified from
            // uncertified, with 0 meaning uncertified.
            if(SomeUtil.strToInt(dataBean.getSfrz(),0)==0){
                //未认证

                tv_loveCarCertification.setSelected(false);
                tv_loveCarCertification.setText(getResources().getString(R.string.unauthorized));

            }else{
                //已认证

                tv_loveCarCertification.setSelected(true);
                tv_loveCarCertification.setText(getResources().getString(R.string.certified));

            }
            // Only the first entry of DtxxList is used, and its attachments are copied up to a cap
            // of three. Example: 5 attachments give 3 grid items, 2 give 2.
            if(bean.getData().getDtxxList()!=null
                    &&bean.getData().getDtxxList().size()>0
                    &&bean.getData().getDtxxList().get(0).getFjxxList()!=null
                    &&bean.getData().getDtxxList().get(0).getFjxxList().size()>0){
                dynamiclist.clear();
                int dynamicCount=bean.getData().getDtxxList().get(0).getFjxxList().size();
                if(bean.getData().getDtxxList().get(0).getFjxxList().size()>=3){
                    dynamicCount=3;
                }
                for(int i=0;i<dynamicCount;i++){
                    dynamiclist.add(bean.getData().getDtxxList().get(0).getFjxxList().get(i));
                }
                friendInfoDynamicAdapter.notifyDataSetChanged();
            }else{
                //没有动态时显示一条默认图片
                dynamiclist.clear();
                // With no attachments a single item with fixed field values is put in the list, so
                // the grid always has one entry.
                dynamiclist.add(new UserDetailBean.DataBean.DtxxListBean.FjxxListBean());
                dynamiclist.get(0).setDx("113824");
                dynamiclist.get(0).setFjlx("01");
                dynamiclist.get(0).setGs("jpg");
                dynamiclist.get(0).setLjm("ia0ey7kgmynqakej5gf1cs8yuumydx34");
                dynamiclist.get(0).setSx(1);
                dynamiclist.get(0).setTpdz("01");
                dynamiclist.get(0).setTplx("02");
                dynamiclist.get(0).setYwid(5);
                dynamiclist.get(0).setYwlx("01");
                friendInfoDynamicAdapter.notifyDataSetChanged();
            }
            // Province, city and district descriptions are joined, each of the first two followed
            // by four spaces when present. Example: all three give "A    B    C", while only the
            // first two give "A    B    " with the trailing spaces.
            String citystr="";
            if(!TextUtils.isEmpty(dataBean.getSspDesc())){
                citystr=citystr+dataBean.getSspDesc()+"    ";
            }
            if(!TextUtils.isEmpty(dataBean.getSssDesc())){
                citystr=citystr+dataBean.getSssDesc()+"    ";
            }
            if(!TextUtils.isEmpty(dataBean.getSsqDesc())){
                citystr=citystr+dataBean.getSsqDesc();
            }

            tv_inCity.setText(citystr);
        }else{
            // onSuccess has already dismissed the dialog; this branch runs when the body parsed to
            // nothing or carried no data, and only adds the no-data toast.
            dialogDismiss();
            ToastUtil.showShortToast(FriendInfoActivity.this,getResources().getString(R.string.display_no_data));
        }

    }
    //返回没有处理参数的url
    private String multiUrlToAddr(String url) {


        // Keeps the part before the first "?", so "a.jpg?w=100" becomes "a.jpg" and "?w=100"
        // becomes an empty string; blank or query-free input is returned unchanged.
        if (!(SomeUtil.isBlank(url)) && url.contains("?")) {
            String[] markSplit = url.split("\\?");
            if (markSplit != null && markSplit.length > 0) {
                url = markSplit[0];
            }
        }
        return url;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned data updates the remark whatever the request or result code. An empty
        // remark resets chatName to the nickname and restores the label captured in onClick;
        // otherwise the new remark becomes both the label and the chat name. With null data
        // nothing changes.
        if(data!=null){
            if(TextUtils.isEmpty(data.getStringExtra("notename"))){
                chatName=nickName;
                tv_notename.setText(notename);
            }else{
                chatName=data.getStringExtra("notename");
                tv_notename.setText(data.getStringExtra("notename"));
            }

        }
    }

    @Override
    public void doItemAction() {
        // Adapter item taps open the same personal-dynamic screen as the dynamic row, through the
        // shared Intent.
        if(intentto==null){
            intentto=new Intent();
        }
        intentto.setClass(this,PersonalDynamicActivity.class);
        intentto.putExtra("cyhid",fcyhid);
        startActivity(intentto);
    }

    private void qiDoShare(String namestr) {
        // Shares only if the chosen platform's client is valid; shareParams must already have been
        // created by the share popup callback.
        if (JShareInterface.isClientValid(namestr)) {
            shareParams.setText("没时间跟你解释了，赶紧上车，我在车友汇等你");
            // Share type 3, together with a link and a thumbnail image.
            shareParams.setShareType(3);
            shareParams.setUrl(ConstantForString.SHAREURL);
            // If loading the logo bitmap throws, the exception is swallowed and the share goes
            // ahead without image data.
            try {
                sharebitmap = SomeUtil.getBitmap(this, R.mipmap.icon_logo_thumbnail_share);
                shareParams.setImageData(sharebitmap);
            } catch (Exception e) {
            }
            JShareInterface.share(namestr, shareParams, new PlatActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    // Each result callback recycles and clears the thumbnail, so the next share
                    // loads a new one.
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
                    // Only error code 40009 produces a toast, chosen by platform name; other
                    // errors end without a message.
                    if (errorCode == 40009) {
                        if (Wechat.Name.equals(platform.getName()) || WechatMoments.Name.equals(platform.getName())) {
                            ToastUtil.showShortToast(FriendInfoActivity.this, getString(R.string.login_thirdlogin_wechat_fail));
                        } else if (QQ.Name.equals(platform.getName())) {
                            ToastUtil.showShortToast(FriendInfoActivity.this, getString(R.string.login_thirdlogin_qq_fail));

                        } else if (SinaWeibo.Name.equals(platform.getName())) {
                            ToastUtil.showShortToast(FriendInfoActivity.this, getString(R.string.login_thirdlogin_weibo_fail));

                        }
                    }
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    if (sharebitmap != null) {
                        sharebitmap.recycle();
                        sharebitmap = null;
                    }
                    ToastUtil.showShortToast(FriendInfoActivity.this, getString(R.string.jshare_cancel));
                }
            });
        } else {
            // When the client is not valid no share is attempted: the dialog is dismissed and a
            // failure toast is shown per platform, with Wechat and WechatMoments sharing one
            // message.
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
    /**
     * Records the visit to this profile with the same header map and user id; on success the
     * result is only logged.
     */
    private void scanHomePage(){
        Map<String, String> map = new HashMap<>();
        map.put("key", "x-auth-token");
        map.put("value", MyApplication.getInstance().getToken());
        // Runs right after loadDetail starts, each request calling dialogShow and dismissing the
        // dialog when it completes.
        dialogShow();
        HttpActionImpl.getInstance().get_Action_Headers(this, URLAPI.mine_browse_homepage +"?cyhid=" + fcyhid, map, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                LogUtils.e("kkk", "...浏览主页..result:" +result);
            }

            @Override
            public void onLogin(String result) {
                // Unlike loadDetail, an expired login here opens LoginActivity and closes this
                // page.
                dialogDismiss();
                //退出登录需要登录账户
                startActivity(new Intent(FriendInfoActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage("请求失败");
            }
        });
    }
}
