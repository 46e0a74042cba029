/*
 * Abstract base for fragments: onCreateView inflates the subclass layout without attaching it,
 * binds ButterKnife to that view and looks up the shared title bar, hiding all of its optional
 * parts, including the back button. Clicks on the title bar controls go through onClick to
 * overridable hooks, and the set... helpers reveal individual parts. onDestroy dismisses the
 * dialog and cancels HTTP work using the host activity as the key, the same value BaseActivity
 * passes for itself.
 */
package com.briterel.cheyouhui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.util.DialogUtil;
import com.briterel.cheyouhui.util.ToastUtil;

/**
 * @说明:   fragment基类
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * These fields are null until initTitle finds them, and they stay null when the layout has no
     * title bar.
     */
    public RelativeLayout mRlTitleBar;
    public ImageView mImgBack, mImgTitle, mImgRight;
    public TextView mTvTitle, mTvRight;

    public abstract int getLayoutId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = null;
        // getLayoutId is read twice, so it must return the same value each time; 0 falls back to
        // the framework's default view.
        if (getLayoutId() != 0) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            mView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, mView);
            // The title lookup runs inside onCreateView, before onViewCreated, so subclasses can
            // use the set... helpers from onViewCreated onward.
            initTitle(mView);
        } else {
            mView = super.onCreateView(inflater, container, savedInstanceState);
        }
        return mView;
    }

    protected void initTitle(View mView) {
        // A missing title bar view makes a setVisibility call throw. The catch swallows it, so the
        // remaining hiding and listener wiring are skipped and the fields found so far keep their
        // values.
        try {
            mRlTitleBar = (RelativeLayout) mView.findViewById(R.id.titlebar);
            mImgBack = (ImageView) mView.findViewById(R.id.titlebar_img_back);
            mImgTitle = (ImageView) mView.findViewById(R.id.titlebar_image_title);
            mTvTitle = (TextView) mView.findViewById(R.id.titlebar_text_title);
            mTvRight = (TextView) mView.findViewById(R.id.titlebar_tv_right);
            mImgRight = (ImageView) mView.findViewById(R.id.titlebar_img_right);

            // Unlike the activity base, the back button starts hidden here; setBackImage is what
            // shows it.
            mImgBack.setVisibility(View.GONE);
            mImgTitle.setVisibility(View.GONE);
            mTvRight.setVisibility(View.GONE);
            mImgRight.setVisibility(View.GONE);
            mImgBack.setOnClickListener(this);
            mImgRight.setOnClickListener(this);
            mTvRight.setOnClickListener(this);
        } catch (Exception e) {
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                onBackClick();
                break;
            case R.id.titlebar_img_right:
                onImgRClick();
                break;
            case R.id.titlebar_tv_right:
                onTvRClick();
                break;
        }
    }

    /**
     * Public, unlike the other hooks, so code outside the subclass can trigger the back action.
     */
    public void onBackClick() {
    }

    protected void onTvRClick() {
    }

    protected void onImgRClick() {

    }

    /**
     * These helpers dereference the title bar fields directly. They need a layout that contains
     * the title bar views and must run after onCreateView has filled the fields.
     */
    protected void setTitle(String title) {
        mTvTitle.setText(title);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    protected void setTitleColor(int color) {
        mTvTitle.setTextColor(color);
    }

    /**
     * res is a drawable resource id; the button becomes visible whatever its previous state was.
     */
    protected void setBackImage(int res) {
        mImgBack.setImageResource(res);
        mImgBack.setVisibility(View.VISIBLE);
    }

    protected void setTitleBackground(int res) {
        mRlTitleBar.setBackgroundResource(res);
    }

    protected void setImgTitle(int res) {
        mImgTitle.setImageResource(res);
        mImgTitle.setVisibility(View.VISIBLE);
    }

    protected void setImgRight(int res) {
        mImgRight.setImageResource(res);
        mImgRight.setVisibility(View.VISIBLE);
    }

    protected void setTvRight(String text) {
        mTvRight.setText(text);
        mTvRight.setVisibility(View.VISIBLE);
    }

    protected void displayNoData() {
        ToastUtil.showShortToast(getActivity(), getString(R.string.display_no_data));
    }

    protected void displayPoorNet() {
        ToastUtil.showShortToast(getActivity(), getString(R.string.display_poor_net));
    }

    protected void displayNoNet() {
        ToastUtil.showShortToast(getActivity(), getString(R.string.display_no_net));
    }

    /**
     * Passes msg straight to the toast helper with no emptiness check.
     */
    protected void displayMessage(String msg) {
        ToastUtil.showShortToast(getActivity(), msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both calls use getActivity(), so they act on the host activity's key rather than on
        // anything owned by the fragment alone.
        DialogUtil.getInstance().dismissDialog(getActivity());
        HttpActionImpl.getInstance().cancelHttp(getActivity());
    }

    /**
     * Shows the dialog against the host activity, so the fragment and its activity use one key.
     */
    public void dialogShow() {
        DialogUtil.getInstance().showDialog(getActivity());
    }

    public void dialogDismiss() {
        DialogUtil.getInstance().dismissDialog(getActivity());
    }
}
