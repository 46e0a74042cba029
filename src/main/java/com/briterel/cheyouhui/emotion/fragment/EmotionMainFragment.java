/*
 * Inflates the bar and panel layout, picks the edit text that receives emotions, and wires it both
 * to the shared GlobalOnItemClickManagerUtils and to a new EmotionKeyboard built around the panel,
 * the bound content view and the emotion button. initEmotionPages then fills the pager and its tab
 * strip; a tab click flips isSelected and moves the pager. bindToContentView must run before
 * onCreateView, which reads contentView once, while containInputContent is read at click time and
 * can be set at any point.
 */
package com.briterel.cheyouhui.emotion.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.emotion.adapter.HorizontalRecyclerviewAdapter;
import com.briterel.cheyouhui.emotion.adapter.NoHorizontalScrollerVPAdapter;
import com.briterel.cheyouhui.emotion.emotionkeyboardview.EmotionKeyboard;
import com.briterel.cheyouhui.emotion.emotionkeyboardview.NoHorizontalScrollerViewPager;
import com.briterel.cheyouhui.emotion.model.ImageModel;
import com.briterel.cheyouhui.emotion.utils.EmotionUtils;
import com.briterel.cheyouhui.emotion.utils.GlobalOnItemClickManagerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Input bar (edit text, emotion button, send) with the emotion panel below it. Arguments:
 * "bind_to_edittext" (true: emotions go into the bar's edit text, false: into the first edit text
 * of the bound content view) and "hide bar's editText and btn". Send hands the text to
 * ContainInputContent; back closes an open panel first (isInterceptBackPress).
 */
public class EmotionMainFragment extends BaseFragment {
    public static final String BIND_TO_EDITTEXT = "bind_to_edittext";
    public static final String HIDE_BAR_EDITTEXT_AND_BTN = "hide bar's editText and btn";

    /**
     * Read only in onCreateView, both to find the content edit text and to lock its height during
     * swaps; null is allowed, and then the locking is skipped.
     */
    private View contentView;
    private EmotionKeyboard mEmotionKeyboard;
    private ContainInputContent containInputContent;

    public interface ContainInputContent {
        void containContent(String content);
    }

    /**
     * The view whose height stays fixed while the keyboard and the panel swap. Set before the
     * fragment is shown.
     */
    public void bindToContentView(View contentView) {
        this.contentView = contentView;
    }

    public void setContainInputContent(ContainInputContent containInputContent) {
        this.containInputContent = containInputContent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emotion_main, container, false);
        EditText barEditText = (EditText) view.findViewById(R.id.et_emotion_bar);
        View sendButton = view.findViewById(R.id.tv_emotion_send);
        if (args.getBoolean(HIDE_BAR_EDITTEXT_AND_BTN, false)) {
            barEditText.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
        }
        // When the argument is false, the first EditText found depth-first in the content view is
        // used; if the content view is null or holds none, the bar's own edit text is used
        // instead.
        EditText contentEditText = args.getBoolean(BIND_TO_EDITTEXT, true) ? null : findEditText(contentView);
        final EditText editText = contentEditText == null ? barEditText : contentEditText;
        // The helper is a process-wide singleton, so the last fragment to attach wins, and emotion
        // clicks from any grid go to this edit text.
        GlobalOnItemClickManagerUtils.getInstance(getActivity()).attachToEditText(editText);
        mEmotionKeyboard = EmotionKeyboard.with(getActivity())
                .setEmotionView(view.findViewById(R.id.ll_emotion_panel))
                .bindToContent(contentView)
                .bindToEditText(editText)
                .bindToEmotionButton(view.findViewById(R.id.iv_emotion_button))
                .build();
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (containInputContent != null) {
                    // toString hands over plain text without spans, and the edit text is not
                    // cleared here.
                    containInputContent.containContent(editText.getText().toString());
                }
            }
        });
        initEmotionPages(view);
        return view;
    }

    /**
     * One page (and one tab) per emotion type; today only the classic emotions.
     */
    private void initEmotionPages(View view) {
        List<Fragment> fragments = new ArrayList<>();
        // The factory makes a new page fragment on each call, and the child fragment manager then
        // owns it.
        fragments.add(FragmentFactory.getSingleFactoryInstance().getFragment(EmotionUtils.EMOTION_CLASSIC_TYPE));
        final NoHorizontalScrollerViewPager pager = (NoHorizontalScrollerViewPager) view.findViewById(R.id.vp_emotion_pager);
        // Uses the child fragment manager because the pages live inside this fragment.
        pager.setAdapter(new NoHorizontalScrollerVPAdapter(getChildFragmentManager(), fragments));

        List<ImageModel> tabs = new ArrayList<>();
        ImageModel classic = new ImageModel();
        classic.icon = getResources().getDrawable(R.drawable.ic_emotion);
        classic.flag = "经典笑脸";
        // The first tab starts selected to match the pager's initial page, 0.
        classic.isSelected = true;
        tabs.add(classic);
        final HorizontalRecyclerviewAdapter tabAdapter = new HorizontalRecyclerviewAdapter(getActivity(), tabs);
        tabAdapter.setOnClickItemListener(new HorizontalRecyclerviewAdapter.OnClickItemListener() {
            @Override
            public void onItemClick(View v, int position, List<ImageModel> datas) {
                for (int i = 0; i < datas.size(); i++) {
                    // Exactly one tab ends up selected: the clicked one is set true and all the
                    // others false.
                    datas.get(i).isSelected = i == position;
                }
                tabAdapter.notifyDataSetChanged();
                // Passing false skips the scroll animation; the pager cannot be swiped, so tab
                // clicks are the only way to change page.
                pager.setCurrentItem(position, false);
            }

            @Override
            public void onItemLongClick(View v, int position, List<ImageModel> datas) {
            }
        });
        RecyclerView tabList = (RecyclerView) view.findViewById(R.id.rv_emotion_tabs);
        tabList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        tabList.setAdapter(tabAdapter);
    }

    /**
     * Searches depth-first with children in order: it returns the view itself if it is an
     * EditText, otherwise the first one found, or null for a null view or when there is none.
     */
    private EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * True when back only closed the emotion panel.
     */
    public boolean isInterceptBackPress() {
        // Returns false until onCreateView has built the keyboard.
        return mEmotionKeyboard != null && mEmotionKeyboard.interceptBackPress();
    }
}
