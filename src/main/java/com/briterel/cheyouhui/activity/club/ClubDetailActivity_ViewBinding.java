/*
 * Connects the layout's views to ClubDetailActivity's fields. The constructor looks up each view
 * by id inside the given root and assigns it, with its type, to the matching field of the target.
 * unbind() later sets every one of those fields, and its own target reference, to null.
 * Construction must happen before the fields are used, and unbind() may run only once per binding.
 */
package com.briterel.cheyouhui.activity.club;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briterel.cheyouhui.R;

import org.raphets.roundimageview.RoundImageView;

/**
 * The binding is declared over T instead of a concrete class, so it serves ClubDetailActivity and
 * any subclass of it.
 */
public class ClubDetailActivity_ViewBinding<T extends ClubDetailActivity> implements Unbinder {
    /**
     * The activity whose fields were filled. It is null after unbind(), which is how a second
     * unbind() is detected.
     */
    protected T target;

    /**
     * source is the root view searched for every id. Each lookup is required, so a missing id, or
     * a view of another class, makes ButterKnife throw instead of leaving a field null.
     */
    @UiThread
    public ClubDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The string argument names the field in the error message raised when the lookup fails.
        target.tvClubName = Utils.findRequiredViewAsType(source, R.id.tv_club_name, "field 'tvClubName'", TextView.class);
        target.tvClubNum = Utils.findRequiredViewAsType(source, R.id.tv_club_num, "field 'tvClubNum'", TextView.class);
        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
        target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
        target.rlToolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
        target.ivClubHead = Utils.findRequiredViewAsType(source, R.id.iv_club_head, "field 'ivClubHead'", ImageView.class);
        target.ivClubActive = Utils.findRequiredViewAsType(source, R.id.iv_club_active, "field 'ivClubActive'", ImageView.class);
        target.tvClubActive = Utils.findRequiredViewAsType(source, R.id.tv_club_active, "field 'tvClubActive'", TextView.class);
        target.ivClubMember1 = Utils.findRequiredViewAsType(source, R.id.iv_club_member1, "field 'ivClubMember1'", ImageView.class);
        target.ivClubMember2 = Utils.findRequiredViewAsType(source, R.id.iv_club_member2, "field 'ivClubMember2'", ImageView.class);
        target.ivClubMember3 = Utils.findRequiredViewAsType(source, R.id.iv_club_member3, "field 'ivClubMember3'", ImageView.class);
        target.tvClubMemberNum = Utils.findRequiredViewAsType(source, R.id.tv_club_member_num, "field 'tvClubMemberNum'", TextView.class);
        // The owner avatar and the active round image are bound as RoundImageView, so the layout
        // must declare those ids with that class or the type check fails.
        target.ivClubQunzhuHead = Utils.findRequiredViewAsType(source, R.id.iv_club_qunzhu_head, "field 'ivClubQunzhuHead'", RoundImageView.class);
        target.tvClubQunzhuName = Utils.findRequiredViewAsType(source, R.id.tv_club_qunzhu_name, "field 'tvClubQunzhuName'", TextView.class);
        target.ivClubQunzhuLogo = Utils.findRequiredViewAsType(source, R.id.iv_club_qunzhu_logo, "field 'ivClubQunzhuLogo'", ImageView.class);
        target.tvClubLabel1 = Utils.findRequiredViewAsType(source, R.id.tv_club_label1, "field 'tvClubLabel1'", TextView.class);
        target.tvClubLabel2 = Utils.findRequiredViewAsType(source, R.id.tv_club_label2, "field 'tvClubLabel2'", TextView.class);
        target.tvClubLabel3 = Utils.findRequiredViewAsType(source, R.id.tv_club_label3, "field 'tvClubLabel3'", TextView.class);
        target.tvClubArea = Utils.findRequiredViewAsType(source, R.id.tv_club_area, "field 'tvClubArea'", TextView.class);
        target.tvClubIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_club_introduce, "field 'tvClubIntroduce'", TextView.class);
        target.tvClubCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_club_create_time, "field 'tvClubCreateTime'", TextView.class);
        target.tvEnterOrJoinClub = Utils.findRequiredViewAsType(source, R.id.tv_enterOrJoin_club, "field 'tvEnterOrJoinClub'", TextView.class);
        // rootView is looked up by id like the others, not taken from source, so source must
        // contain R.id.root_view.
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
        target.llClubDynamic = Utils.findRequiredViewAsType(source, R.id.ll_club_dynamic, "field 'llClubDynamic'", LinearLayout.class);
        target.llClubMember = Utils.findRequiredViewAsType(source, R.id.ll_club_member, "field 'llClubMember'", LinearLayout.class);
        target.llClubQunzhu = Utils.findRequiredViewAsType(source, R.id.ll_club_qunzhu, "field 'llClubQunzhu'", LinearLayout.class);
        target.ivClubActiveRound = Utils.findRequiredViewAsType(source, R.id.iv_club_active_round, "field 'ivClubActiveRound'", RoundImageView.class);
        target.rlClubMember1 = Utils.findRequiredViewAsType(source, R.id.rl_club_member1, "field 'rlClubMember1'", RelativeLayout.class);
        target.rlClubMember2 = Utils.findRequiredViewAsType(source, R.id.rl_club_member2, "field 'rlClubMember2'", RelativeLayout.class);
        target.rlClubMember3 = Utils.findRequiredViewAsType(source, R.id.rl_club_member3, "field 'rlClubMember3'", RelativeLayout.class);
        // llLoadSet is the last required view. Adding a bound field means adding both a lookup
        // here and a null assignment in unbind().
        target.llLoadSet = Utils.findRequiredViewAsType(source, R.id.ll_load_set, "field 'llLoadSet'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Reading the field into a local first lets the check and the clearing use one reference.
        // A repeat call finds null and throws IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // The clearing mirrors the constructor field for field and releases each view, so the
        // activity no longer references its view tree.
        target.tvClubName = null;
        target.tvClubNum = null;
        target.rlTop = null;
        target.imgBack = null;
        target.imgRight = null;
        target.rlToolbar = null;
        target.ivClubHead = null;
        target.ivClubActive = null;
        target.tvClubActive = null;
        target.ivClubMember1 = null;
        target.ivClubMember2 = null;
        target.ivClubMember3 = null;
        target.tvClubMemberNum = null;
        target.ivClubQunzhuHead = null;
        target.tvClubQunzhuName = null;
        target.ivClubQunzhuLogo = null;
        target.tvClubLabel1 = null;
        target.tvClubLabel2 = null;
        target.tvClubLabel3 = null;
        target.tvClubArea = null;
        target.tvClubIntroduce = null;
        target.tvClubCreateTime = null;
        target.tvEnterOrJoinClub = null;
        target.rootView = null;
        target.llClubDynamic = null;
        target.llClubMember = null;
        target.llClubQunzhu = null;
        target.ivClubActiveRound = null;
        target.rlClubMember1 = null;
        target.rlClubMember2 = null;
        target.rlClubMember3 = null;
        target.llLoadSet = null;

        // Cleared last, after the fields, which marks the binding as spent for the check above.
        this.target = null;
    }
}
