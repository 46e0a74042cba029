/*
 * Binds the views of MineVipPayActivity: the constructor looks up each view id in the source view
 * and assigns it to the matching activity field, and unbind() sets those same fields back to null
 * so the activity no longer holds the views.
 */
package com.briterel.cheyouhui.activity.minevip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briterel.cheyouhui.R;

public class MineVipPayActivity_ViewBinding<T extends MineVipPayActivity> implements Unbinder {
	protected T target;

	@UiThread
	public MineVipPayActivity_ViewBinding(T target, View source) {
		this.target = target;

		target.ivVipType = Utils.findRequiredViewAsType(source, R.id.iv_vip_type, "field 'ivVipType'", ImageView.class);
		target.tvVipType = Utils.findRequiredViewAsType(source, R.id.tv_vip_type, "field 'tvVipType'", TextView.class);
		target.tvVipIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_vip_introduce, "field 'tvVipIntroduce'", TextView.class);
		target.tvXianPrice = Utils.findRequiredViewAsType(source, R.id.tv_xian_price, "field 'tvXianPrice'", TextView.class);
		target.tvYuanPrice = Utils.findRequiredViewAsType(source, R.id.tv_yuan_price, "field 'tvYuanPrice'", TextView.class);
		target.ivWeixin = Utils.findRequiredViewAsType(source, R.id.iv_weixin, "field 'ivWeixin'", ImageView.class);
		target.llWeixin = Utils.findRequiredViewAsType(source, R.id.ll_weixin, "field 'llWeixin'", LinearLayout.class);
		target.ivAli = Utils.findRequiredViewAsType(source, R.id.iv_ali, "field 'ivAli'", ImageView.class);
		target.llAlipay = Utils.findRequiredViewAsType(source, R.id.ll_alipay, "field 'llAlipay'", LinearLayout.class);
		target.tvYue = Utils.findRequiredViewAsType(source, R.id.tv_yue, "field 'tvYue'", TextView.class);
		target.ivYue = Utils.findRequiredViewAsType(source, R.id.iv_yue, "field 'ivYue'", ImageView.class);
		target.llYue = Utils.findRequiredViewAsType(source, R.id.ll_yue, "field 'llYue'", LinearLayout.class);
		target.btnDo = Utils.findRequiredViewAsType(source, R.id.btn_do, "field 'btnDo'", Button.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind call throws, because the last step below clears target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.ivVipType = null;
		target.tvVipType = null;
		target.tvVipIntroduce = null;
		target.tvXianPrice = null;
		target.tvYuanPrice = null;
		target.ivWeixin = null;
		target.llWeixin = null;
		target.ivAli = null;
		target.llAlipay = null;
		target.tvYue = null;
		target.ivYue = null;
		target.llYue = null;
		target.btnDo = null;

		// Clearing target marks this binding as released, which is what the check at the top
		// detects.
		this.target = null;
	}
}
