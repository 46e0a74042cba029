/*
 * Looks up the home screen's views under a given root and stores them in the matching HomeFragment
 * fields, then clears those fields on unbind. The constructor fills every field at once; unbind
 * nulls the same fields and may run only once per binding.
 */
package com.briterel.cheyouhui.fragment.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alley.flipper.AlleyFlipperView;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.view.MGridView;
import com.youth.banner.Banner;

/**
 * HomeFragment的控件绑定类
 */
public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
	/**
	 * Held until unbind and null afterwards, which is how a second unbind is detected.
	 */
	protected T target;
	
	@UiThread
	public HomeFragment_ViewBinding(T target, View source) {
		this.target = target;
		
		// Each lookup finds the id under source and casts it to the given class; ButterKnife's
		// Utils raises an error naming the quoted field when the view is missing or of another
		// type.
		target.tvHomeCity = Utils.findRequiredViewAsType(source, R.id.tv_home_city, "field 'tvHomeCity'", TextView.class);
		target.llHomeLocation = Utils.findRequiredViewAsType(source, R.id.ll_home_location, "field 'llHomeLocation'", LinearLayout.class);
		target.ivHomeTitle = Utils.findRequiredViewAsType(source, R.id.iv_home_title, "field 'ivHomeTitle'", ImageView.class);
		target.ivHomeSearch = Utils.findRequiredViewAsType(source, R.id.iv_home_search, "field 'ivHomeSearch'", ImageView.class);
		target.bnBanner = Utils.findRequiredViewAsType(source, R.id.bn_banner, "field 'bnBanner'", Banner.class);
		target.tvClubMore = Utils.findRequiredViewAsType(source, R.id.tv_club_more, "field 'tvClubMore'", TextView.class);
		target.gvClubImg = Utils.findRequiredViewAsType(source, R.id.gv_club_img, "field 'gvClubImg'", GridView.class);
		
		target.ivVipRefresh = Utils.findRequiredViewAsType(source, R.id.iv_vip_refresh, "field 'ivVipRefresh'", ImageView.class);
		target.gvVip = Utils.findRequiredViewAsType(source, R.id.gv_vip, "field 'gvVip'", MGridView.class);
		target.ivHomeInfo = Utils.findRequiredViewAsType(source, R.id.iv_home_info, "field 'ivHomeInfo'", ImageView.class);
		target.home_root = Utils.findRequiredViewAsType(source, R.id.home_root, "field 'home_root'", RelativeLayout.class);
		target.tv_hot_content2 = Utils.findRequiredViewAsType(source, R.id.tv_hot_content2, "field 'tv_hot_content2'", TextView.class);
		target.mFlipperView = Utils.findRequiredViewAsType(source, R.id.flipperview, "field 'mFlipperView'", AlleyFlipperView.class);
		target.hsl = Utils.findRequiredViewAsType(source, R.id.hsl, "field 'hsl'", HorizontalScrollView.class);
		target.rlChatLaba = Utils.findRequiredViewAsType(source, R.id.rl_chat_laba, "field 'rlChatLaba'", RelativeLayout.class);
	}
	
	@CallSuper
	@Override
	public void unbind() {
		T target = this.target;
		// A second call finds target already null and throws rather than clearing nothing.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		
		// Every field set in the constructor is nulled here, so the fragment no longer holds these
		// views.
		target.tvHomeCity = null;
		target.llHomeLocation = null;
		target.ivHomeTitle = null;
		target.ivHomeSearch = null;
		target.bnBanner = null;
		target.tvClubMore = null;
		target.gvClubImg = null;
		target.ivVipRefresh = null;
		target.gvVip = null;
		target.ivHomeInfo = null;
		target.home_root = null;
		target.tv_hot_content2 = null;
		target.mFlipperView = null;
		target.hsl = null;
		target.rlChatLaba = null;
		
		// Dropping the fragment makes a later unbind fail the null check above.
		this.target = null;
	}
}
