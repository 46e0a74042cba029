/*
 * Hosts a two-tab message screen: a message tab (index 0) and a notice tab (index 1), each backed
 * by a child fragment placed in one FrameLayout and switched by hiding one and showing the other.
 * initView builds or reuses the two children by tag and fills three parallel arrays indexed by
 * tab. initListener then wires the two tab rows and a static refresh hook on MainActivity, and
 * both lead to setShowFragment. currentIndex is the state that says which tab is highlighted and
 * visible, and the hook is cleared again when the view is destroyed.
 */
package com.briterel.cheyouhui.fragment.index;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.MainActivity;
import com.briterel.cheyouhui.base.BaseFragment;
import com.briterel.cheyouhui.fragment.im.ImMessageFragment;
import com.briterel.cheyouhui.fragment.im.ImNoticeFragment;
import com.briterel.cheyouhui.util.LogUtils;

/**
 * 消息fragment
 */

public class ImFragment extends BaseFragment {
    @BindView(R.id.ll_message)
    LinearLayout llMessage;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.vw_message)
    View vwMessage;
    @BindView(R.id.ll_notice)
    LinearLayout llNotice;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    @BindView(R.id.vw_notice)
    View vwNotice;
    @BindView(R.id.fragmentView)
    FrameLayout fragmentView;

    /**
     * Host activity captured in onAttach; the cast throws ClassCastException if the fragment is
     * attached to a context that is not an Activity.
     */
    private Activity context;
    /**
     * Selected tab, 0 for messages and 1 for notices; it starts at 0, so the message tab is shown
     * first.
     */
    private int currentIndex = 0;
    /**
     * Tab that was selected before the latest setShowFragment call, used to remove that tab's
     * highlight.
     */
    private int beforeIndex = 0;
    private ImMessageFragment imMessageFragment;
    private ImNoticeFragment imNoticeFragment;
    /**
     * textViews, views and fragments are parallel arrays indexed by tab number, so index 1
     * addresses the notice label, its underline and its fragment together.
     */
    private TextView[] textViews;
    private View[] views;
    private Fragment[] fragments;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_im;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs before initListener so that the fragments, textViews and views arrays
        // exist before any tab click or MainActivity refresh can reach setShowFragment.
        initView();
        initListener();
    }

    private void initViewPager() {

    }

    /**
     * Passes the index that is already selected, which setShowFragment treats as no change, so
     * apart from the log line only beforeIndex is updated.
     */
    public void onShow() {
        LogUtils.e("imFragment", "...刷新:" + currentIndex);
        setShowFragment(currentIndex);
    }

    private class ImViewPager extends FragmentPagerAdapter {
        private Fragment[] data;
        private String TAG = "imViewPager";

        public ImViewPager(FragmentManager fm, Fragment[] data) {
            super(fm);
            this.data = data;
        }

        @Override
        public Fragment getItem(int position) {
            return data[position];
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.length;
        }
    }

    private void initView() {
        Bundle bundle = new Bundle();
        // Looks up children kept by the child fragment manager under the tags used in the add
        // calls below, so a recreated fragment can reuse them.
        Fragment restoredMessage = getChildFragmentManager().findFragmentByTag("imMessage");
        Fragment restoredNotice = getChildFragmentManager().findFragmentByTag("imNotice");
        // Reuse happens only when both tags resolve to the expected types; otherwise two new
        // children are created, both given the same empty Bundle as arguments.
        boolean restored = restoredMessage instanceof ImMessageFragment && restoredNotice instanceof ImNoticeFragment;
        imMessageFragment = restored ? (ImMessageFragment) restoredMessage : new ImMessageFragment();
        imNoticeFragment = restored ? (ImNoticeFragment) restoredNotice : new ImNoticeFragment();
        if (!restored) {
            imMessageFragment.setArguments(bundle);
            imNoticeFragment.setArguments(bundle);
        }

        fragments = new Fragment[]{imMessageFragment, imNoticeFragment};
        textViews = new TextView[]{tvMessage, tvNotice};
        views = new View[]{vwMessage, vwNotice};

        // Both children are hidden first so that only the selected tab becomes visible.
        FragmentTransaction mTransaction = getChildFragmentManager().beginTransaction();
        mTransaction.hide(imMessageFragment);
        mTransaction.hide(imNoticeFragment);
        // New children go into the fragmentView container under the tags that the lookup above
        // searches for.
        if (!restored) {
            mTransaction.add(R.id.fragmentView, imMessageFragment, "imMessage");
            mTransaction.add(R.id.fragmentView, imNoticeFragment, "imNotice");
        }
        mTransaction.commitAllowingStateLoss();
        mTransaction.show(fragments[currentIndex]);
        // Highlights the selected tab with the textBlack1 colour and a visible underline.
        textViews[currentIndex].setTextColor(getResources().getColor(R.color.textBlack1));
        views[currentIndex].setVisibility(View.VISIBLE);
    }

    /**
     * Switches to tab i, which must be 0 or 1 because any other value overruns the arrays.
     * Example: from 0 with i = 1, the message child is hidden, its label turns textBlack3 and its
     * underline INVISIBLE, the notice child is shown with a textBlack1 label and a visible
     * underline, the transaction is committed, and ImNoticeFragment.onShow runs. Calling it with
     * the current index changes nothing but beforeIndex.
     */
    public void setShowFragment(int i) {
        beforeIndex = currentIndex;
        if (currentIndex != i) {
            currentIndex = i;
            FragmentTransaction mTransaction = getChildFragmentManager().beginTransaction();
            mTransaction.hide(fragments[beforeIndex]);
            textViews[beforeIndex].setTextColor(getResources().getColor(R.color.textBlack3));
            views[beforeIndex].setVisibility(View.INVISIBLE);
            mTransaction.show(fragments[currentIndex]);
            textViews[currentIndex].setTextColor(getResources().getColor(R.color.textBlack1));
            views[currentIndex].setVisibility(View.VISIBLE);
            mTransaction.commitAllowingStateLoss();
            // i selects the cast: 0 means the message child and any other value the notice child,
            // matching the order of the fragments array.
            if (i == 0) {
                ((ImMessageFragment) fragments[currentIndex]).onShow();
            } else {
                ((ImNoticeFragment) fragments[currentIndex]).onShow();
            }
        }
    }

    /**
     * Maps each tab row's id to its tab index; clicks from other views fall to the default branch
     * and are ignored.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_message:
                    setShowFragment(0);
                    break;
                case R.id.ll_notice:
                    setShowFragment(1);
                    break;
                default:
                    break;
            }
        }
    };

    private void initListener() {
        llMessage.setOnClickListener(listener);
        llNotice.setOnClickListener(listener);
        // Registers a static hook on MainActivity; a refresh of type 1 jumps to the notice tab,
        // and other types are ignored.
        MainActivity.setImNoticeFragmentRefesh(new MainActivity.ImNoticeFragmentRefesh() {
            @Override
            public void onRefresh(int type) {
                if (type == 1)
                    setShowFragment(1);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Clears the static hook before the view goes away, so MainActivity no longer calls
        // setShowFragment on this fragment's released views.
        MainActivity.setImNoticeFragmentRefesh(null);
        super.onDestroyView();
    }
}
