/*
 * Shows the signed-in user's friend list as a RecyclerView. The list has a fixed header row (new
 * friends, club, same-city friends), sticky letter titles from SuspensionDecoration and an
 * IndexNewBar letter index laid over fl_content. initView builds the adapters and decorations
 * once; loadCommunicate then fetches the list with the stored token and hands it to addNavigation,
 * which refills the shared mSourceDatas list, sorts it and redraws the adapters, index bar and
 * titles. Loading runs on each onResume while visible, on every pull-down and whenever the
 * fragment is shown again; onResume also fetches the new-friend count for the header prompt and
 * the CommunicateNewFriends listener. Deleting a friend calls the server, clears the chat history
 * in RongIM, then reloads.
 */
package com.briterel.cheyouhui.fragment.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.club.ClubActivity;
import com.briterel.cheyouhui.activity.communicate.AddFriendActivity;
import com.briterel.cheyouhui.activity.communicate.FriendInfoActivity;
import com.briterel.cheyouhui.activity.communicate.NewFriendActivity;
import com.briterel.cheyouhui.activity.communicate.SearchUserOrFriendActivity;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.activity.samecityfriend.SameCityFriendActivity;
import com.briterel.cheyouhui.adapter.CommunicateAdapter;
import com.briterel.cheyouhui.adapter.WapHeaderAndFooterAdapter;
import com.briterel.cheyouhui.base.BaseFragment;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.CommunicateBean;
import com.briterel.cheyouhui.bean.MyNewFriendBean;
import com.briterel.cheyouhui.bean.NewFriendsMessageBean;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.SomeUtil;
import com.briterel.cheyouhui.util.ToastUtil;
import com.briterel.cheyouhui.view.IndexNewBar;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * describe:沟通好友Fragment
 */

public class CommunicateFragment extends BaseFragment implements View.OnClickListener, WapHeaderAndFooterAdapter.OnLoadMoreListener {
	
	@BindView(R.id.ll_search)
	LinearLayout ll_search;
	@BindView(R.id.iv_add)
	ImageView iv_add;
	@BindView(R.id.rv_communicate)
	RecyclerView rv_communicate;
	@BindView(R.id.fl_content)
	FrameLayout fl_content;
	//标题、悬停
	private SuspensionDecoration mDecoration;
	private LinearLayoutManager mManager;
	/**
	 * The one list object handed to the adapter and the decoration in initView and to the index
	 * bar in addNavigation; addNavigation clears and refills this same object rather than
	 * assigning a new list, and the item listeners subtract 1 from their position to index it.
	 */
	private List<CommunicateBean.DataBean> mSourceDatas;
	//headerview
	private View newfriendprompt;//新朋友通知view
	
	private Activity context;
	/**
	 * Created on the first addNavigation call and added to fl_content again on each call; the
	 * empty-data and onLogin paths take it off again.
	 */
	private IndexNewBar indexbar;
	@BindView(R.id.bg_refesh)
	BGARefreshLayout bgRefesh;//刷新
	//刷新
	private boolean isRefresh = true;
	
	private CommunicateAdapter.MasonryItemOnClickListener masonryItemOnClickListener;
	private WapHeaderAndFooterAdapter wapHeaderAndFooterAdapter;
	private CommunicateAdapter communicateAdapter;
	private DividerItemDecoration dividerItemDecoration;
	private String mynewfriends;
	//fragment是否隐藏
	private boolean ishidden;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.fragment_communicate;
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Cast so startActivity and the header inflation can use an Activity; a host context that
		// is not an Activity throws ClassCastException here.
		this.context = (Activity) context;
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	private boolean isfirst;
	
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView reads the @BindView fields, so it runs here, after onCreateView has produced
		// the layout.
		initView();
	}
	
	private void initView() {
		iv_add.setOnClickListener(this);
		ll_search.setOnClickListener(this);
		//数据源
		mSourceDatas = new ArrayList<>();
		mManager = new LinearLayoutManager(context);
		rv_communicate.setLayoutManager(mManager);
		
		masonryItemOnClickListener = new CommunicateAdapter.MasonryItemOnClickListener() {
			@Override
			public void masonryOnItemClick(View view, int postion) {
				Intent intentto = new Intent();
				intentto.setClass(context, FriendInfoActivity.class);
				// Subtracting 1 maps postion 1 to mSourceDatas index 0, the same shift
				// masonryOnItemDelete applies.
				intentto.putExtra("fcyhid", mSourceDatas.get(postion - 1).getCyhid());
				startActivity(intentto);
			}
			
			@Override
			public void masonryOnLongItemClick(View view, int postion) {
			
			}
			
			
			@Override
			public void masonryOnItemDelete(View view, int postion) {
				LogUtils.e("kkk", "...删除好友:" + postion);
				if (postion > -1) {
					// Passes the list index, not the adapter position, so removeFriends can read
					// the same friend back from mSourceDatas after the request returns.
					removeFriends(mSourceDatas.get(postion - 1).getCyhid(), postion - 1);
				}
			}
		};
		communicateAdapter = new CommunicateAdapter(mSourceDatas, context, masonryItemOnClickListener);
		wapHeaderAndFooterAdapter = new WapHeaderAndFooterAdapter(communicateAdapter);
		wapHeaderAndFooterAdapter.setOnloadMoreListener(this, rv_communicate);
		//header
		View headerview = LayoutInflater.from(context).inflate(R.layout.item_communicate_header, null);
		wapHeaderAndFooterAdapter.addHeader(headerview);
		//点击事件
		headerview.findViewById(R.id.ll_newfriend).setOnClickListener(this);//新朋友
		headerview.findViewById(R.id.ll_club).setOnClickListener(this);//俱乐部
		headerview.findViewById(R.id.ll_cityfriends).setOnClickListener(this);//同城好友
		newfriendprompt = headerview.findViewById(R.id.newfriendprompt);//新朋友提示消息
		// Stays hidden until getNewFriendsMessageCount reports more than zero new-friend messages.
		newfriendprompt.setVisibility(View.GONE);
		rv_communicate.setAdapter(wapHeaderAndFooterAdapter);
		
		// Both sizes are converted to pixels, e.g. 35dp becomes 70px on a 2.0-density screen; the
		// header count is read while mSourceDatas is still empty, so it holds no friend rows and
		// gives the decoration the number of rows ahead of the friends.
		mDecoration = new SuspensionDecoration(context, mSourceDatas).setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics())).setColorTitleBg(0xffefefef).setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics())).setColorTitleFont(context.getResources().getColor(android.R.color.black)).setHeaderViewCount(wapHeaderAndFooterAdapter.getItemCount());
		dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
		// Added in this order, so the sticky titles draw before the dividers.
		rv_communicate.addItemDecoration(mDecoration);
		rv_communicate.addItemDecoration(dividerItemDecoration);
		initRefresh();
	}
	
	private void initRefresh() {
		// 设置下拉刷新和上拉加载更多的风格
		BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, false);
		// 设置下拉刷新文本和加载更多的提示消息
		refreshViewHolder.setReleaseRefreshText("松开刷新数据");
		//加载更多控件的背景颜色资源 id
		refreshViewHolder.setLoadMoreBackgroundColorRes(R.color.textBlack2);
		//加载更多控件的背景颜色drawable资源id
		refreshViewHolder.setLoadMoreBackgroundDrawableRes(R.drawable.progressbar_loading_icon);
		//下拉刷新控件的背景颜色资源id
		refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_activity);
		//下拉刷新控件下拉动画持续时长
		refreshViewHolder.setTopAnimDuration(500);
		bgRefesh.setRefreshViewHolder(refreshViewHolder);
		
		// 为BGARefreshLayout设置代理
		bgRefesh.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
			@Override
			public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
				// Every pull-down reloads the whole list; there is no paging.
				loadCommunicate();
			}
			
			@Override
			public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
				// Pull-up starts no request, since the list always arrives whole.
				return false;
			}
		});
	}
	
	private void loadCommunicate() {
		// Shows the refresh header only for the first load; isRefresh is cleared after the first
		// successful reply.
		if (isRefresh)
			bgRefesh.beginRefreshing();
		Map<String, String> map = new HashMap<>();
		// The map names the x-auth-token header under "key" and the stored token under "value";
		// every request in this class builds it the same way.
		map.put("key", "x-auth-token");
		map.put("value", MyApplication.getInstance().getToken());
		Map<String, String> mappars = new HashMap<>();
		// The body is an empty JSON object, "{}" as Gson writes an empty map, so only the token
		// header carries data.
		HttpActionImpl.getInstance().do_post_token(context, URLAPI.Communicate, map, new Gson().toJson(mappars), false, new ResponseLoginListener() {
			@Override
			public void onSuccess(String result) {
				bgRefesh.endRefreshing();
				isRefresh = false;
				LogUtils.e("kkk", "...communicayte.result:" + result);
				JsonUtil.getInstance();
				CommunicateBean communicateBean = JsonUtil.jsonObj(result, CommunicateBean.class);
				// A reply that does not parse leaves the current list on screen and only shows the
				// no-data message.
				if (communicateBean == null) {
					dialogDismiss();
					displayMessage(getResources().getString(R.string.display_no_data));
				} else {
					if (communicateBean.getData() != null && communicateBean.getData().size() > 0) {
						addNavigation(communicateBean.getData());
					} else {
						dialogDismiss();
						List<CommunicateBean.DataBean> dataBeans = new ArrayList<CommunicateBean.DataBean>();
						addNavigation(dataBeans);
						if (indexbar != null) {
							fl_content.removeView(indexbar);
						}
					}
				}
			}
			
			@Override
			public void onLogin(String result) {
				// Same reset as an empty reply: the list is emptied, the index bar removed and the
				// refresh header closed.
				dialogDismiss();
				List<CommunicateBean.DataBean> dataBeans = new ArrayList<CommunicateBean.DataBean>();
				addNavigation(dataBeans);
				if (indexbar != null) {
					fl_content.removeView(indexbar);
				}
				bgRefesh.endRefreshing();
			}
			
			@Override
			public void onFailure(String strMsg) {
				// A failed request keeps the old list and only closes the dialog and refresh
				// header.
				dialogDismiss();
				bgRefesh.endRefreshing();
			}
		});
	}
	
	/**
	 * 获取新朋友列表
	 */
	private void loadMynewfriends() {
		final Map<String, String> map = new HashMap<String, String>();
		map.put("key", "x-auth-token");
		map.put("value", MyApplication.getInstance().getToken());
		HttpActionImpl.getInstance().get_Action_Headers(context, URLAPI.mynewfriends, map, false, new ResponseLoginListener() {
			@Override
			public void onSuccess(String result) {
				JsonUtil.getInstance();
				MyNewFriendBean myNewFriendBean = JsonUtil.jsonObj(result, MyNewFriendBean.class);
				if (myNewFriendBean == null) {
					ToastUtil.showShortToast(context, getResources().getString(R.string.display_no_data));
				} else {
					if (myNewFriendBean.getData() != null && myNewFriendBean.getData().size() > 0) {
						// The raw reply is kept only when it carries at least one new friend; an
						// empty list shows the server's message instead and leaves the earlier
						// value in place.
						mynewfriends = result;
					} else {
						dialogDismiss();
						ToastUtil.showShortToast(context, myNewFriendBean.getMessage() + "");
					}
				}
			}
			
			@Override
			public void onLogin(String result) {
			}
			
			@Override
			public void onFailure(String strMsg) {
				dialogDismiss();
				ToastUtil.showShortToast(context, strMsg);
			}
		});
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Each header item and top-bar control opens its own activity; any other id does nothing
		// here beyond super.onClick.
		switch (view.getId()) {
			case R.id.ll_search://搜索
				context.startActivity(new Intent(context, SearchUserOrFriendActivity.class));
				break;
			case R.id.iv_add://添加好友
				context.startActivity(new Intent(context, AddFriendActivity.class));
				break;
			case R.id.ll_newfriend://新朋友
				context.startActivity(new Intent(context, NewFriendActivity.class));
				break;
			case R.id.ll_club://俱乐部
				context.startActivity(new Intent(context, ClubActivity.class));
				break;
			case R.id.ll_cityfriends://同城好友
				context.startActivity(new Intent(context, SameCityFriendActivity.class));
				break;
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Recorded so onResume knows whether to load; hiding leaves the list as it is.
		ishidden = hidden;
		if (!hidden) {
			loadCommunicate();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//消息数
		getNewFriendsMessageCount();
		if (!ishidden) {
			loadCommunicate();
		}
	}
	
	/**
	 * 加载数据
	 */
	private void addNavigation(List<CommunicateBean.DataBean> dataBeans) {
		// Built once; on this first call mSourceDatas is still empty, so the header count taken
		// below covers no friend rows.
		if (indexbar == null) {
			indexbar = new IndexNewBar(context);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(SomeUtil.convertToPx(context, 30), ViewGroup.LayoutParams.WRAP_CONTENT);
			// Pins the bar to the right edge, centred vertically over the list.
			layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			indexbar.setLayoutParams(layoutParams);
			indexbar.setTextSize(getResources().getDimension(R.dimen.textSizeBig));
			indexbar.setmPressedShowTextView(null).//设置放大显示的TextView
					setNeedRealIndex(true).//设置需要真实的索引
					setmLayoutManager(mManager).//设置RecyclerView的LayoutManager
					setHeaderViewCount(wapHeaderAndFooterAdapter.getItemCount());
		} else {
			// Removed before the addView below, because addView throws if the bar already has a
			// parent; on a bar already taken off, the remove does nothing.
			fl_content.removeView(indexbar);
		}
		//源数据
		mSourceDatas.clear();
		mSourceDatas.addAll(dataBeans);
		// Sorted before the adapters are notified, so the rows, the index letters and the sticky
		// titles all follow one order.
		indexbar.getDataHelper().sortSourceDatas(mSourceDatas);
		communicateAdapter.notifyDataSetChanged();
		wapHeaderAndFooterAdapter.notifyDataSetChanged();
		indexbar.setmSourceDatas(mSourceDatas).invalidate();
		mDecoration.setmDatas(mSourceDatas);
		// Re-added last, so the bar sits above the list in fl_content.
		fl_content.addView(indexbar);
		dialogDismiss();
	}
	
	/**
	 * 获取消息数量
	 */
	private void getNewFriendsMessageCount() {
		Map<String, String> map = new HashMap<>();
		map.put("key", "x-auth-token");
		map.put("value", MyApplication.getInstance().getToken());
		HttpActionImpl.getInstance().get_Action_Headers(context, URLAPI.communicate_new_friends_count, map, false, new ResponseLoginListener() {
			@Override
			public void onSuccess(String result) {
				LogUtils.e("kkk", "...新朋友消息数.result:" + result);
				JsonUtil.getInstance();
				NewFriendsMessageBean newFriendsMessageBean = JsonUtil.jsonObj(result, NewFriendsMessageBean.class);
				if (newFriendsMessageBean != null) {
					// The data field is a string; SomeUtil.strToInt turns it into a count, given 0
					// as the fallback.
					int messageCount = SomeUtil.strToInt(newFriendsMessageBean.getData(), 0);//新消息数量
					if (communicateNewFriends != null) {
						communicateNewFriends.newFriendsCount(messageCount);
					}
					// Any positive count shows the prompt; zero or the fallback hides it.
					if (messageCount > 0) {
						newfriendprompt.setVisibility(View.VISIBLE);
					} else {
						newfriendprompt.setVisibility(View.GONE);
					}
				}
			}
			
			@Override
			public void onLogin(String result) {
				// The prompt is hidden only when a listener is set; without one it keeps its last
				// state.
				if (communicateNewFriends != null) {
					communicateNewFriends.newFriendsCount(0);
					newfriendprompt.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onFailure(String strMsg) {
				dialogDismiss();
			}
		});
	}
	
	/**
	 * 新朋友接口
	 */
	public interface CommunicateNewFriends {
		/**
		 * Called with the latest new-friend message count, or with 0 on the onLogin path.
		 */
		void newFriendsCount(int count);
	}
	
	//新朋友接口
	public CommunicateNewFriends communicateNewFriends;
	
	public void setCommunicateNewFriends(CommunicateNewFriends communicateNewFriends) {
		this.communicateNewFriends = communicateNewFriends;
	}
	
	@Override
	public void onLoadMore() {
	}
	
	@Override
	public void onClickLoadMore() {
	}
	
	@Override
	public void onItemClick(View view, int position) {
		// Opens the friend's profile with its cyhid as the fcyhid extra; position is used directly
		// as the mSourceDatas index.
		Intent intentto = new Intent();
		intentto.setClass(context, FriendInfoActivity.class);
		intentto.putExtra("fcyhid", mSourceDatas.get(position).getCyhid());
		startActivity(intentto);
	}
	
	//删除好友
	private void removeFriends(String friendsCyhid, final int position) {
		Map<String, String> headMap = new HashMap<>();
		headMap.put("key", "x-auth-token");
		headMap.put("value", MyApplication.getInstance().getToken());
		// The friend is named by the cyhid query parameter of a GET request.
		LogUtils.e("kkk", "..delete.url:" + URLAPI.communicate_delete_friends + "?cyhid=" + friendsCyhid);
		// The dialog shown here is closed by dialogDismiss in each of the three callbacks.
		dialogShow();
		HttpActionImpl.getInstance().get_Action_Headers(context, URLAPI.communicate_delete_friends + "?cyhid=" + friendsCyhid,
				headMap, false, new ResponseLoginListener() {
					@Override
					public void onSuccess(String result) {
						dialogDismiss();
						LogUtils.e("kkk", "...result.removeFriends:" + result);
						// A blank reply ends here, with the dialog closed and the list not
						// reloaded.
						if (!SomeUtil.isBlank(result)) {
							// position is the mSourceDatas index from masonryOnItemDelete; the
							// private RongIM history with that friend is cleared, and the list
							// reloads whether clearing succeeds or fails.
							RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, mSourceDatas.get(position).getCyhid(), new RongIMClient.ResultCallback<Boolean>() {
								@Override
								public void onSuccess(Boolean aBoolean) {
									loadCommunicate();
								}
								
								@Override
								public void onError(RongIMClient.ErrorCode errorCode) {
									loadCommunicate();
								}
							});
						}
					}
					
					@Override
					public void onLogin(String result) {
						// This path sends the user to LoginActivity rather than clearing the list
						// as loadCommunicate's onLogin does.
						dialogDismiss();
						startActivity(new Intent(context, LoginActivity.class));
					}
					
					@Override
					public void onFailure(String strMsg) {
						dialogDismiss();
						displayMessage(strMsg);
					}
				});
	}
}
