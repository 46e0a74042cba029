/*
 * Built fluently: with(activity), then setEmotionView, bindToContent, bindToEditText and
 * bindToEmotionButton, then build. The panel and the edit text must be set before build or any
 * click, since build and the handlers use them directly. Each swap runs lockContentHeight, then
 * the show or hide step, then unlockContentHeightDelayed, which puts the saved layout height back
 * 200 ms later, after the window has resized. The keyboard height measured from the visible frame
 * is stored in preferences and reused to size the panel when the keyboard is down.
 */
package com.briterel.cheyouhui.emotion.emotionkeyboardview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.briterel.cheyouhui.emotion.utils.SharedPreferencedUtils;

/**
 * Switches between the soft keyboard and the emotion panel under an input bar. The panel takes
 * the keyboard's last measured height, and the content view keeps its height while one replaces
 * the other, so the screen does not jump.
 */
public class EmotionKeyboard {
    /**
     * Preferences key under which the last measured keyboard height, in pixels, is kept.
     */
    private static final String SOFT_INPUT_HEIGHT = "soft_input_height";

    private Activity mActivity;
    private InputMethodManager mInputManager;
    private View mEmotionLayout;
    private EditText mEditText;
    private View mContentView;
    /**
     * The content view's own layout height, restored after a switch.
     */
    private int contentHeight;

    /**
     * Private, so instances come only from with(activity).
     */
    private EmotionKeyboard() {
    }

    public static EmotionKeyboard with(Activity activity) {
        EmotionKeyboard keyboard = new EmotionKeyboard();
        keyboard.mActivity = activity;
        keyboard.mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return keyboard;
    }

    public EmotionKeyboard setEmotionView(View emotionView) {
        mEmotionLayout = emotionView;
        return this;
    }

    public EmotionKeyboard bindToContent(View contentView) {
        mContentView = contentView;
        return this;
    }

    /**
     * Touching the edit text while the panel is open brings the keyboard back in its place.
     */
    public EmotionKeyboard bindToEditText(EditText editText) {
        mEditText = editText;
        mEditText.requestFocus();
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only on ACTION_UP, so the swap happens once per tap; returning false leaves
                // the edit text free to handle the touch and place the cursor.
                if (event.getAction() == MotionEvent.ACTION_UP && mEmotionLayout.isShown()) {
                    lockContentHeight();
                    hideEmotionLayout(true);
                    unlockContentHeightDelayed();
                }
                return false;
            }
        });
        return this;
    }

    /**
     * The emotion button opens the panel (in place of the keyboard if it is up) or closes it and
     * brings the keyboard back.
     */
    public EmotionKeyboard bindToEmotionButton(View emotionButton) {
        emotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEmotionLayout.isShown()) {
                    lockContentHeight();
                    hideEmotionLayout(true);
                    unlockContentHeightDelayed();
                } else if (getSupportSoftInputHeight() > 0) {
                    lockContentHeight();
                    showEmotionLayout();
                    unlockContentHeightDelayed();
                } else {
                    // Neither the keyboard nor the panel is up, so there is nothing to swap and no
                    // lock is needed.
                    showEmotionLayout();
                }
            }
        });
        return this;
    }

    public EmotionKeyboard build() {
        // ADJUST_RESIZE makes the window shrink for the keyboard, which is what lets the visible
        // frame reveal the keyboard's height; ALWAYS_HIDDEN keeps the keyboard from opening on
        // entry.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        hideSoftInput();
        return this;
    }

    /**
     * Back closes an open panel first: true when it did.
     */
    public boolean interceptBackPress() {
        if (mEmotionLayout.isShown()) {
            hideEmotionLayout(false);
            return true;
        }
        return false;
    }

    private void showEmotionLayout() {
        int softInputHeight = getSupportSoftInputHeight();
        if (softInputHeight == 0) {
            // No keyboard is visible now, so the stored height is used, or 250dp (750 px at
            // density 3) if none was ever measured.
            softInputHeight = SharedPreferencedUtils.getInteger(mActivity, SOFT_INPUT_HEIGHT, (int) (250 * mActivity.getResources().getDisplayMetrics().density));
        }
        hideSoftInput();
        // Changes the existing layout params in place; the visibility change below starts the
        // layout that applies the new height.
        mEmotionLayout.getLayoutParams().height = softInputHeight;
        mEmotionLayout.setVisibility(View.VISIBLE);
    }

    private void hideEmotionLayout(boolean showSoftInput) {
        if (mEmotionLayout.isShown()) {
            mEmotionLayout.setVisibility(View.GONE);
            if (showSoftInput) {
                // Focus comes first, since showSoftInput works on the view that has focus.
                mEditText.requestFocus();
                mInputManager.showSoftInput(mEditText, 0);
            }
        }
    }

    private void lockContentHeight() {
        if (mContentView != null) {
            ViewGroup.LayoutParams params = mContentView.getLayoutParams();
            // Saves the declared height, such as MATCH_PARENT or 0 under a weight, and pins the
            // current pixel height, so the resize caused by the keyboard or panel does not change
            // the content.
            contentHeight = params.height;
            params.height = mContentView.getHeight();
            mContentView.requestLayout();
        }
    }

    private void unlockContentHeightDelayed() {
        // Posted on the edit text, so it runs on the UI thread after the swap's layout pass; the
        // 200 ms delay is the wait before the saved height is put back.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mContentView != null) {
                    mContentView.getLayoutParams().height = contentHeight;
                    mContentView.requestLayout();
                }
            }
        }, 200L);
    }

    private void hideSoftInput() {
        mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * Height the soft keyboard covers now (0 when hidden); a measured height is remembered for
     * the panel.
     */
    private int getSupportSoftInputHeight() {
        Rect r = new Rect();
        View decorView = mActivity.getWindow().getDecorView();
        decorView.getWindowVisibleDisplayFrame(r);
        // Root height minus the visible frame's bottom minus the navigation bar; for example, a
        // root of 1920, a frame bottom of 1080 and a bar of 0 give 840 px of keyboard.
        int softInputHeight = decorView.getRootView().getHeight() - r.bottom - getSoftButtonsBarHeight();
        // Zero or a negative value means no keyboard, and only positive values are saved.
        if (softInputHeight > 0) {
            SharedPreferencedUtils.setInteger(mActivity, SOFT_INPUT_HEIGHT, softInputHeight);
            return softInputHeight;
        }
        return 0;
    }

    private int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        // Real height minus usable height is the soft button bar, for example 1920 - 1794 = 126
        // px; it is clamped at 0 where there is no such bar.
        return Math.max(metrics.heightPixels - usableHeight, 0);
    }
}
