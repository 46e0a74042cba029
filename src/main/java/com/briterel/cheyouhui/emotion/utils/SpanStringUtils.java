package com.briterel.cheyouhui.emotion.utils;

import android.content.Context;
import android.text.SpannableString;
import android.widget.TextView;

import com.briterel.cheyouhui.adapter.DynamicDetailCommentAdapter;

/**
 * Text with its emotion keys ("expression_NN") drawn as images the size of the view's text.
 */
public class SpanStringUtils {

    public static SpannableString getEmotionContentStr(TextView tv, Context context, String source) {
        // The comment adapter already holds this conversion; both share it.
        return DynamicDetailCommentAdapter.getEmotionContentStr(tv, context, source);
    }
}
