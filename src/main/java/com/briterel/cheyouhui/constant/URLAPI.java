/*
 * Collects the server endpoints the app calls, each a public static string made by appending a
 * path to the base address in URL. Each string is concatenated once, when the class is first
 * initialised, so assigning a new value to URL afterwards leaves every endpoint built from it
 * pointing at the old address unless they are reassigned too. The fields are not final, so any
 * code can overwrite a single endpoint at runtime. Endpoints are grouped by screen or feature, and
 * the first path segment after the base (login, hyxx, jlbxx, hytxl, comm and so on) picks the
 * server module that handles the request.
 */
package com.briterel.cheyouhui.constant;

/**
 * app接口
 */

public class URLAPI {
    /**
     * 默认成员
     */
    //服务器地址
    public static String URL = "http://app-server.example/app";

    /**
     * 登录注册模块
     */
    //注册
    public static String register_getVerification = URL + "/login/getRegistICode";//注册→获取验证码
    /**
     * Although listed in the registration group, this and the following code and password entries
     * sit under the hyxx path rather than login, so they reach a different server module than the
     * registration calls.
     */
    public static String get_getSjhICode = URL + "/hyxx/getSjhICode";//我的→密码设置→获取验证码
    public static String get_getDlmmICode = URL + "/hyxx/getDlmmICode";//我的→密码设置→修改登录密码→获取验证码
    public static String get_getSetZfmmCode = URL + "/hyxx/getSetZfmmCode";//我的→密码设置→修改支付密码→获取验证码
    /**
     * Fetching a payment-password code and checking it are separate requests, get_getSetZfmmCode
     * and this one, on the same module.
     */
    public static String get_CheckZfYzm = URL + "/hyxx/CheckZfYzm";//我的→密码设置→设置支付密码→校验验证码
    public static String get_yzXgDlmmYzm = URL + "/hyxx/yzXgDlmmYzm";//我的→密码设置→修改登录密码→校验验证码
    public static String get_yzDlmm = URL + "/hyxx/yzDlmm";//我的→密码设置→修改登录密码→校验密码
    public static String get_setZfmm = URL + "/hyxx/setZfmm";//我的→密码设置→设置支付密码
    public static String get_xgDlmm = URL + "/hyxx/xgDlmm";//我的→密码设置→修改登录密码
    public static String get_xgSjh = URL + "/hyxx/xgSjh";//我的→密码设置→修改手机号
    /**
     * Shares the login prefix with register_getVerification, so the code request and the
     * registration itself go to the same module.
     */
    public static String register_postRegister = URL + "/login/registHyxx";//注册
    /**
     * 私信模块
     */
    public static String im_notice = URL + "/tzxx/listMyTzxx";//获取我的通知
    /**
     * 登录
     */
    public static String login_postLogin = URL + "/login/loginCheck";//登录
    /**
     * The third-party entries span two modules: the check, code and phone-binding calls go under
     * login, while removeThreeBind and addThreeBind go under hyxx.
     */
    public static String thirdLoginCheck = URL + "/login/thirdLoginCheck";//第三方登录验证
    public static String getBindICode = URL + "/login/getBindICode";//获取绑定手机号验证码
    public static String threepartBind = URL + "/login/threepartBind";//第三方手机注册
    public static String removeThreeBind = URL + "/hyxx/removeThreeBind";//解绑第三方登录
    public static String addThreeBind = URL + "/hyxx/addThreeBind";//第三方登录绑定

    /**
     * vip模块
     */
    public static String login_getVipInfo = URL + "/hyxx/getHyxx";//获取vip资料
    /**
     * 个人资料模块
     */
    public static String mine_getMineInfo = URL + "/hyxx/hqGrzl";//获取个人资料info
    /**
     * Reading and saving the profile use distinct paths, hqGrzl and gxGrzl, in the same module, so
     * an edit must be sent to this one and not to mine_getMineInfo.
     */
    public static String mine_postMineInfo = URL + "/hyxx/gxGrzl";//保存修改个人资料info
    public static String mine_getMineDyjHyxxList = URL + "/hyxx/dyjHyxxList";//获取粉丝
    public static String mine_getMineDejHyxxList = URL + "/hyxx/dejHyxxList";//获取关注
    public static String mine_hyxx_srjx = URL + "/hyxx/srjx";//我的足迹
    public static String mine_gzxxPageList = URL + "/hyxx/gzxxPageList";//获取个人资料gzxxlist
    public static String mine_bGzxxPageList = URL + "/hyxx/bGzxxPageList";//获取个人资料bGzxxPageList
    public static String mine_zyckxxPageList = URL + "/hyxx/zyckxxPageList";//获取个人资料zyckxxPageList
    /**
     * These two club lists come from the jlbxx module even though their field names carry the mine
     * prefix.
     */
    public static String mine_wjrdJlbPageList = URL + "/jlbxx/wjrdJlbPageList";//获取个人资料wjrdJlbPageList
    public static String mine_wcjdJlbPageList = URL + "/jlbxx/wcjdJlbPageList";//获取个人资料wcjdJlbPageList
    public static String mine_hydd_list = URL + "/hydd/list";//获取个人资料hydd
    /**
     * The car entries down to mine_carrzxx_detail share the carrzxx module, which listhycar in the
     * contacts group also uses.
     */
    public static String mine_carrzxx_listcar = URL + "/carrzxx/listcar";//获取个人资料carrzxx
    public static String mine_carrzxx_insertcar = URL + "/carrzxx/insertcar";//用户插入车辆认证信息
    public static String mine_carrzxx_updatecar = URL + "/carrzxx/updatecar";//用户修改车辆认证信息
    public static String mine_carrzxx_detail = URL + "/carrzxx/getonecar";//车详情
    /**
     * The model list is served by the shared comm module, the same one that serves listAllpp for
     * brands.
     */
    public static String mine_comm_listAllxh = URL + "/comm/listAllxh";//获取全部车型
    public static String mine_ye = URL + "/hyxx/ye";//获取余额
    /**
     * Top-up and the account detail list both live under szxx, withdrawal and its history under
     * txjl, and the balance is read from hyxx.
     */
    public static String mine_cz = URL + "/szxx/cz";//充值
    public static String mine_insert = URL + "/txjl/insert";//用户提现
    public static String mine_txjl_list = URL + "/txjl/list";//提现记录列表
    public static String mine_zhmx_list = URL + "/szxx/list";//账户明细列表

    /**
     * 忘记密码模块
     */
    public static String resetCode_getVerification = URL + "/login/getResetICode";//密码重置获取验证码
    /**
     * Pairs with resetCode_getVerification on the same login module: one fetches the reset code,
     * this one submits the new password.
     */
    public static String resetCode_postReset = URL + "/login/resetHyxx";//提交密码
    /**
     * 首页模块
     */
    public static String home_ad = URL + "/ggxx/list";//首页获取广告
    /**
     * Home recommendations draw on two modules: clubs from jlbxx and members from hyxx.
     */
    public static String home_club_recommend = URL + "/jlbxx/tjjlbPageList";//首页推荐俱乐部
    public static String home_vip_recommend = URL + "/hyxx/hyxxTjPageList";//首页推荐成员
    /**
     * 广场模块
     */
    public static String square_type = URL + "/mkxx/listmkxx";//广场模块分类
    /**
     * The comment says this list also feeds the home screen, so changing this path affects both
     * the square and the home page.
     */
    public static String square_recommend = URL + "/cygc/cygcDtxxPageList";//广场成员广场动态信息列表 首页出游广场用
    public static String square_release = URL + "/cygc/fbCygcDtxx";//发布广场动态

    /**
     * 通信录
     */

    public static String Communicate = URL + "/hytxl/getmytxl";//获取我的通信录列表
    /**
     * Every contact and friend endpoint from Communicate down to jrdJlbPageList sits under hytxl;
     * in this group only listhycar points elsewhere.
     */
    public static String mynewfriends = URL + "/hytxl/mynewfriends";//申请好友列表
    public static String sphy = URL + "/hytxl/sphy";//同意好友
    public static String insertfriend = URL + "/hytxl/insert";//发送好友请求等待验证
    public static String getZffsCs = URL + "/hytxl/getZffsCs";//获取支付方式参数
    public static String tjhyPageList = URL + "/hytxl/tjhyPageList";//推荐好友
    public static String ckhyxq = URL + "/hytxl/ckhyxq";//查看好友详情
    public static String tjbz = URL + "/hytxl/tjbz";//添加备注
    /**
     * Carries the same description as ckhyxq but targets a different path, so the two fields are
     * not interchangeable.
     */
    public static String ckHyXxzl = URL + "/hytxl/ckHyXxzl";//查看好友详情
    public static String jrdJlbPageList = URL + "/hytxl/jrdJlbPageList";//好友加入的俱乐部列表
    public static String listhycar = URL + "/carrzxx/listhycar";//好友车辆列表

    /**
     * 其他 没想好放哪
     * 全都是公共的
     */
    public static String grDtxxPageList = URL + "/hyxx/grDtxxPageList";//会员相关动态
    public static String fileUpload = URL + "/comm/fileUpload";//文件上传
    public static String getCityTreeList = URL + "/comm/getCityTreeList";//省市级联列表
    /**
     * Liking and cancelling a like are separate paths, dtDz and dtQxDz, so undoing a like is its
     * own request rather than a toggle.
     */
    public static String dianzan = URL + "/comm/dtDz";//动态点赞
    public static String dianzanCancel = URL + "/comm/dtQxDz";//动态点赞取消
    public static String dynamicCancel = URL + "/comm/deleteDtxxByDtbh";//删除动态
    public static String listAllpp = URL + "/comm/listAllpp";//车品牌接口
    /**
     * The club tag list and club creation go to jlbxx even though they sit in the common group.
     */
    public static String jlbbqList = URL + "/jlbxx/jlbbqList";//俱乐部标签列表
    public static String cjJlb = URL + "/jlbxx/cjJlb";//创建俱乐部
    public static String getCityList = URL + "/comm/getCityList";//获取城市列表
    /**
     * Homepage Module
     */
    //User
    public static String home_search_user = URL + "/hyxx/hyxxPageList";//用户搜索
    //Club
    public static String home_search_club = URL + "/jlbxx/jlbPageList";//俱乐部搜索
    /**
     * im
     * 姓氏,全拼,首字母   是姓:昵称:名字
     */
    public static String searchCyByCondition = URL + "/hytxl/searchCyByCondition";//会员sousuo
    /**
     * 人员相关
     */
    //关注会员
    public static String hygz = URL + "/hyxx/hygz";//关注会员
    /**
     * Follow and unfollow are two separate requests, hygz and qxhygz, in the hyxx module.
     */
    public static String qxhygz = URL + "/hyxx/qxhygz";//取消关注会员
    /**
     * 俱乐部相关
     */
    public static String club_detail = URL + "/jlbxx/jlbxq";//俱乐部详情
    /**
     * All club entries down to club_release_dynamic target jlbxx; adding and removing an admin use
     * separate paths, szgly and qxgly.
     */
    public static String club_dynamic = URL + "/jlbxx/jlbDtxxPageList";//俱乐部动态
    public static String club_apply_join = URL + "/jlbxx/jrjlb";//申请加入俱乐部
    public static String club_exit = URL + "/jlbxx/tcjlb";//退出俱乐部
    public static String club_admin = URL + "/jlbxx/jlbGlyList";//俱乐部管理员列表
    public static String club_member = URL + "/jlbxx/jlbcyPageList";//俱乐部成员
    public static String club_cancel_admin = URL + "/jlbxx/qxgly";//取消管理员
    public static String club_set_admin = URL + "/jlbxx/szgly";//设置管理员
    public static String club_remove_member = URL + "/jlbxx/ycjlbcy";//移除俱乐部成员
    public static String club_release_dynamic = URL + "/jlbxx/fbJlbDtxx";//发布俱乐部动态信息
    /**
     * mine Module
     */
    //Dynamic
    public static String mine_dynamic_release = URL + "/hyxx/fbWdDtxx";//发布我得动态
    public static String mine_dynamic_info = URL + "/hyxx/wdDtxxPageList";//我的动态信息
    public static String mine_friends_quan = URL + "/hyxx/wdpyqPageList";//我的朋友圈
    //Vip
    public static String mine_vip_center = URL + "/hyjg/list";//Vip中心信息
    /**
     * The VIP order goes to the hydd module while the payment-password check goes to hyxx, so the
     * two steps reach different modules.
     */
    public static String mine_buy_vip = URL + "/hydd/insert";//购买vip
    public static String mine_buy_vip_check = URL + "/hyxx/checkSetZfmm";//购买vip支付密码验证


    /**
     * dynamic
     */
    public static String report = URL + "/jbxx/addJbxx";//举报动态
    /**
     * Apart from report, which uses jbxx, every dynamic endpoint in this group is under comm.
     */
    public static String dynamic_reward = URL + "/comm/dtDs";//动态打赏
    public static String dynamic_detail = URL + "/comm/dtXq";//动态详情
    public static String dynamic_detail_comment = URL + "/comm/dtPlPageList";//动态详情评论列表
    public static String dynamic_detail_do_comment = URL + "/comm/dtPl";//动态详情评论
    /**
     * Replying to a comment uses hfPl, a separate path from posting a new comment with dtPl.
     */
    public static String dynamic_detail_reply = URL + "/comm/hfPl";//动态详情回复评论
    /**
     * test
     */
    public static String rong_cloud_token = URL + "/login/getRytoken";//融云令牌获取
    /**
     * Has no description; it sits in the tzxx module, alongside the notification list and the
     * notification delete call.
     */
    public static String red_package_refund = URL + "/tzxx/hqtkhbxq";
    /**
     * 俱乐部管理
     */
    public static String club_examine_new_memeber = URL + "/jlbxx/shSqxx";//审核新成员
    /**
     * 红包
     */
    public static String red_package_send = URL + "/hbxx/fhb";//发红包
    /**
     * The third-party variant is a separate path from red_package_send, so the caller picks the
     * endpoint according to how the packet is paid.
     */
    public static String red_package_send_third = URL + "/hbxx/checkZffsFhb";//第三方发红包
    public static String red_package_receive = URL + "/hbxx/lqhb";//领取红包
    /**
     * 通知
     */
    public static String mine_notice_dynamic = URL + "/comm/xgTzzt";//动态通知
    /**
     * Dynamic and system notification states are updated through two different comm paths, xgTzzt
     * and xgXttzzt.
     */
    public static String mine_notice_system = URL + "/comm/xgXttzzt";//系统通知
    public static String im_notice_delete = URL + "/tzxx/delete";//删除系统通知
    public static String mine_feedback = URL + "/fkxx/insertFkxx";//反馈信息
    /**
     * 聊天
     */
    public static String communicate_new_friends_count = URL + "/hytxl/getTotalYzhy";//好友验证总数
    /**
     * The read-state update goes to tzxx, while the club application status on the next field
     * comes from jlbxx.
     */
    public static String im_notice_update_read = URL + "/tzxx/gxydzt";//更新用户阅读状态
    public static String im_notice_club_apply_state = URL + "/jlbxx/getJlbsqzt";//俱乐部加入申请审核状态
    /**
     * 关联认证
     */
    public static String mine_link_auther_check = URL + "/login/checkThridSq";
    /**
     * 查看留痕会员主页
     */
    public static String mine_browse_homepage = URL + "/hyxx/llzy";
    /**
     * 俱乐部成员搜索
     */
    public static String club_member_search = URL + "/jlbxx/searchJlbhyByNc";//按昵称搜索俱乐部成员
    /**
     * 第三方支付方式
     */
    public static String mine_vip_buy_third = URL + "/hydd/gethyZffs";
    /**
     * 查看我加入的俱乐部
     */
    public static String mine_club_total = URL + "/jlbxx/getJlbListByCyhid";
    /**
     * 查看红包状态
     */
    public static String red_package_state = URL + "/hbxx/getHbxxByHbid";
    /**
     * 查看红包领取信息
     */
    public static String red_package_info = URL + "/hbxx/getHblqxxByHbid";
    /**
     * 礼物第三方支付
     */
    public static String red_package_third = URL + "/comm/checkZfcsDtds";
    /**
     * 删除好友
     */
    public static String communicate_delete_friends = URL + "/hytxl/deleteTxlhyByCyhid";


    /**
     * H5
     */
    public static String mine_about_us = URL + "/view/gywm/gywm.html";//关于我们
    /**
     * These HTML pages are built from the same base URL as the API calls, so they move with it.
     */
    public static String mine_agree = URL + "/view/yhxy/yhxy.html";//用户协议
    /**
     * Ends in ?id= with no value, so callers append the car's id directly: an id of 42 gives URL +
     * "/view/acxx/acxx.html?id=42". No encoding is applied here.
     */
    public static String mine_car_detail = URL + "/view/acxx/acxx.html?id=";//车辆详情
    public static String share_url = URL + "/view/share/share.html";//分享链接

    /**
     * 其他
     */
    public static String default_head_addr = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1524119548968&di=b14fd15ceb0a51cb283bcdad87fa3d68&imgtype=0&src=http%3A%2F%2Fimg.zcool.cn%2Fcommunity%2F01460b57e4a6fa0000012e7ed75e83.png%401280w_1l_2o_100sh.png";



}
