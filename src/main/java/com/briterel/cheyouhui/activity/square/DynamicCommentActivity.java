/*
 * Collects a comment from the user on a screen built around an emotion-picker fragment, then
 * returns the text to the caller. onCreate wires the clicks for the blank area and the emoticon
 * icon. configView then reads three integer extras and installs EmotionMainFragment. That
 * fragment's content callback either shows a message for blank input, or packs the text and those
 * three integers into the result and finishes. A separate tab strip and ViewPager setup keeps the
 * selected tab index both in CurrentPosition and in shared preferences under
 * CURRENT_POSITION_FLAG.
 */
package com.briterel.cheyouhui.activity.square;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.emotion.adapter.HorizontalRecyclerviewAdapter;
import com.briterel.cheyouhui.emotion.adapter.NoHorizontalScrollerVPAdapter;
import com.briterel.cheyouhui.emotion.emotionkeyboardview.EmotionKeyboard;
import com.briterel.cheyouhui.emotion.emotionkeyboardview.NoHorizontalScrollerViewPager;
import com.briterel.cheyouhui.emotion.fragment.EmotiomComplateFragment;
import com.briterel.cheyouhui.emotion.fragment.EmotionMainFragment;
import com.briterel.cheyouhui.emotion.fragment.PlaceholderFragment;
import com.briterel.cheyouhui.emotion.fragment.FragmentFactory;
import com.briterel.cheyouhui.emotion.model.ImageModel;
import com.briterel.cheyouhui.emotion.utils.EmotionUtils;
import com.briterel.cheyouhui.emotion.utils.GlobalOnItemClickManagerUtils;
import com.briterel.cheyouhui.emotion.utils.SharedPreferencedUtils;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.SomeUtil;

import java.util.ArrayList;
import java.util.List;

public class DynamicCommentActivity extends BaseActivity {
    /**
     * Shared-preferences key for the index of the selected tab in the horizontal strip; the click
     * handler reads the previous selection from here, not from CurrentPosition.
     */
    private static final String CURRENT_POSITION_FLAG = "CURRENT_POSITION_FLAG";
    @BindView(R.id.view_blank)
    View viewBlank;
    @BindView(R.id.edit_comment)
    EditText editComment;
    @BindView(R.id.emoticon_comment)
    ImageView emoticonComment;
    @BindView(R.id.tv_send_comment)
    TextView tvSendComment;
    @BindView(R.id.fl_send_toggle)
    FrameLayout flSendToggle;
    @BindView(R.id.ll_emotion)
    LinearLayout llEmotion;
    @BindView(R.id.vp_emotionview_layout)
    NoHorizontalScrollerViewPager vpEmotionviewLayout;
    @BindView(R.id.recyclerview_horizontal)
    RecyclerView recyclerviewHorizontal;
    @BindView(R.id.ll_emotion_layout)
    LinearLayout llEmotionLayout;
    @BindView(R.id.root_view)
    LinearLayout rootView;

    /**
     * Index of the selected tab; initData resets it to 0, and the code keeps it equal to the value
     * stored under CURRENT_POSITION_FLAG.
     */
    private int CurrentPosition = 0;
    private EmotionKeyboard mEmotionKeyboard;
    private EmotionMainFragment emotionMainFragment;
    /**
     * Bundle key read by EmotionMainFragment; initEmotionMainFragment always passes true under it.
     */
    public static final String BIND_TO_EDITTEXT = "bind_to_edittext";
    private boolean isBindToBarEditText = true;
    /**
     * Bundle key read by EmotionMainFragment; initEmotionMainFragment always passes false under
     * it.
     */
    public static final String HIDE_BAR_EDITTEXT_AND_BTN = "hide bar's editText and btn";
    private boolean isHidenBarEditTextAndBtn = false;
    private HorizontalRecyclerviewAdapter horizontalRecyclerviewAdapter;
    /**
     * Pages for vpEmotionviewLayout, filled by replaceFragment with the classic emotion fragment
     * at index 0 and seven placeholders after it, so initData builds eight tabs.
     */
    List<Fragment> fragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_dynamic_comment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initListener dereferences viewBlank and emoticonComment, so those fields must already
        // hold views when it runs after super.onCreate.
        super.onCreate(savedInstanceState);
        initListener();
        configView();
    }

    private void configView() {
        // Each extra falls back to 1 when absent; for example, a caller sending flag=3 and item=5
        // but no childItem gets back flag=3, item=5, childItem=1.
        flags = getIntent().getIntExtra("flag",1);
        operateItem = getIntent().getIntExtra("item",1);
        childItem = getIntent().getIntExtra("childItem",1);
        initEmotionMainFragment();
    }

    public void initEmotionMainFragment() {

        Bundle bundle = new Bundle();
        bundle.putBoolean(BIND_TO_EDITTEXT, true);
        bundle.putBoolean(HIDE_BAR_EDITTEXT_AND_BTN, false);
        emotionMainFragment = EmotionMainFragment.newInstance(EmotionMainFragment.class, bundle);
        // The content view is bound on the fragment instance before the fragment is committed.
        emotionMainFragment.bindToContentView(rootView);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_emotionview_main, emotionMainFragment);
        // With the transaction on the back stack, a back press that reaches super.onBackPressed
        // pops this entry instead of finishing the activity.
        transaction.addToBackStack(null);
        // commit schedules the replacement to run later on the main thread rather than at once.
        transaction.commit();

        // When SomeUtil.isBlank(content) is true, only a message is shown and the screen stays
        // open. Any other content is returned.
        emotionMainFragment.setContainInputContent(new EmotionMainFragment.ContainInputContent() {
            @Override
            public void containContent(String content) {
                if (SomeUtil.isBlank(content)) {
                    displayMessage("\u5185\u5bb9\u4e0d\u53ef\u4e3a\u7a7a");
                } else {
                    LogUtils.e("kkk","...\u8bc4\u8bba\u5185\u5bb9:"+content);
                    // Hand the comment text and the caller's position extras back as the result
                    Intent intent = new Intent();
                    intent.putExtra("emotion",content);
                    intent.putExtra("flag",flags);
                    intent.putExtra("item",operateItem);
                    intent.putExtra("childItem",childItem);
                    // -1 is Activity.RESULT_OK; the caller receives the text under "emotion", with
                    // its own three extras echoed back.
                    setResult(-1,intent);
                    finish();
                }
            }
        });
    }

    private void initGlobal() {
        GlobalOnItemClickManagerUtils.getInstance(DynamicCommentActivity.this);
    }

    private void initData() {
        // The pages must exist first, because the loop below makes one tab per entry in fragments.
        replaceFragment();
        List<ImageModel> datas = new ArrayList<>();
        ImageModel imageModel;
        for (int i = 0; i < fragments.size(); i++) {
            // Only the first tab gets the emotion icon and starts selected; the others get the
            // plus icon and a label ending in their index, 1 through 7.
            if (i == 0) {
                imageModel = new ImageModel();
                imageModel.icon = getResources().getDrawable(R.drawable.ic_emotion);
                imageModel.flag = "\u7ecf\u5178\u7b11\u8138";
                imageModel.isSelected = true;
                datas.add(imageModel);
            } else {
                imageModel = new ImageModel();
                imageModel.icon = getResources().getDrawable(R.drawable.ic_plus);
                imageModel.flag = "\u5176\u4ed6\u7b11\u8138" + i;
                imageModel.isSelected = false;
                datas.add(imageModel);
            }
        }

        // Tab 0 starts selected both in memory and in preferences, so the first click has a valid
        // previous index to clear.
        CurrentPosition = 0;
        SharedPreferencedUtils.setInteger(this, CURRENT_POSITION_FLAG, CurrentPosition);
        horizontalRecyclerviewAdapter = new HorizontalRecyclerviewAdapter(this, datas);
        recyclerviewHorizontal.setHasFixedSize(true);
        recyclerviewHorizontal.setAdapter(horizontalRecyclerviewAdapter);
        // One span laid out horizontally gives a single scrolling row of tabs.
        recyclerviewHorizontal.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        horizontalRecyclerviewAdapter.setOnClickItemListener(new HorizontalRecyclerviewAdapter.OnClickItemListener() {
            @Override
            public void onItemClick(View view, int position, List<ImageModel> datas) {
                // Example: with tab 0 selected and tab 3 tapped, oldPosition is 0, item 0 is
                // cleared, item 3 is marked, 3 is stored, both rows are redrawn and the pager
                // jumps to page 3; tapping the selected tab clears and re-marks the same item.
                int oldPosition = SharedPreferencedUtils.getInteger(DynamicCommentActivity.this, CURRENT_POSITION_FLAG, 0);
                datas.get(oldPosition).isSelected = false;
                CurrentPosition = position;
                datas.get(CurrentPosition).isSelected = true;
                SharedPreferencedUtils.setInteger(DynamicCommentActivity.this, CURRENT_POSITION_FLAG, CurrentPosition);
                horizontalRecyclerviewAdapter.notifyItemChanged(oldPosition);
                horizontalRecyclerviewAdapter.notifyItemChanged(CurrentPosition);
                // false switches the page without a smooth-scroll animation.
                vpEmotionviewLayout.setCurrentItem(position, false);
            }

            @Override
            public void onItemLongClick(View view, int position, List<ImageModel> datas) {

            }
        });
    }

    private void replaceFragment() {
        // The factory result is cast to EmotiomComplateFragment, so it must return that type for
        // EMOTION_CLASSIC_TYPE or a ClassCastException is thrown.
        EmotiomComplateFragment emotiomComplateFragment = (EmotiomComplateFragment) FragmentFactory.getSingleFactoryInstance().getFragment(EmotionUtils.EMOTION_CLASSIC_TYPE);
        fragments.add(emotiomComplateFragment);

        // Seven placeholder pages follow, each tagged with its loop index under the "Interge" key,
        // for eight pages in total.
        for (int x = 0; x < 7; x++) {
            Bundle bundle = new Bundle();
            bundle.putString("Interge", "Fragment-" + x);
            PlaceholderFragment myFragment = PlaceholderFragment.newInstance(PlaceholderFragment.class, bundle);
            fragments.add(myFragment);
        }
        NoHorizontalScrollerVPAdapter adapter = new NoHorizontalScrollerVPAdapter(getSupportFragmentManager(), fragments);
        vpEmotionviewLayout.setAdapter(adapter);
    }

    private void initView() {
        if (isHidenBarEditTextAndBtn) {
        }
        // Builds the keyboard controller, which ties llEmotionLayout as the emotion panel to
        // rootView and editComment, with tvSendComment as its toggle button.
        mEmotionKeyboard = EmotionKeyboard.with(this)
                .setEmotionView(llEmotionLayout)
                .bindToContent(rootView)
                .bindToEditText(editComment)
                .bindToEmotionButton(tvSendComment)
                .build();
    }

    @Override
    public void onBackPressed() {
        // The emotion fragment gets the first chance to handle back; default handling runs only
        // when the fragment does not intercept.
        if (!emotionMainFragment.isInterceptBackPress()) {
            super.onBackPressed();
        }
    }

    private void popEmotion() {

    }


    private void initListener() {
        viewBlank.setOnClickListener(listener);
        emoticonComment.setOnClickListener(listener);
    }

    /**
     * Created during field initialization, so it is non-null by the time initListener attaches it
     * in onCreate.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.view_blank:
                    // A tap on the blank area closes the screen with no result set, so the caller
                    // sees a cancelled result; a fade replaces the default transition.
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    break;
                case R.id.emoticon_comment:
                    popEmotion();
                    break;
            }
        }
    };
    /**
     * Caller extras echoed back in the result; each stays 1 until configView overwrites it from
     * the intent.
     */
    private int flags = 1;
    private int operateItem = 1;
    private int childItem = 1;
}
