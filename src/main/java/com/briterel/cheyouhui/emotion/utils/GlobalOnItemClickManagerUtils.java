/*
 * One instance per process holds the current target EditText, and getInstance refreshes the stored
 * application context on every call. attachToEditText sets the target and follows its window
 * attachment: it clears the target on detach and restores it on reattach if no other view took its
 * place. The listener from getOnItemClickListener reads the target at click time and does nothing
 * while none is attached.
 */
package com.briterel.cheyouhui.emotion.utils;

import android.content.Context;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

/**
 * Routes clicks on the emotion grids to the attached edit text: an emotion key is inserted at the
 * cursor as an image, the delete cell (item null) removes the emotion or character before it.
 */
public class GlobalOnItemClickManagerUtils {
    private static GlobalOnItemClickManagerUtils instance;
    private Context context;
    private EditText mEditText;

    public static GlobalOnItemClickManagerUtils getInstance(Context context) {
        if (instance == null) {
            instance = new GlobalOnItemClickManagerUtils();
        }
        // Keeps the application context, so the static instance does not hold on to an activity.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void attachToEditText(EditText editText) {
        mEditText = editText;
        if (editText != null) {
            editText.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (mEditText == null) {
                        mEditText = (EditText) v;
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (mEditText == v) {
                        mEditText = null;
                    }
                }
            });
        }
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mEditText == null) {
                    return;
                }
                String key = (String) parent.getItemAtPosition(position);
                Editable editable = mEditText.getText();
                // The selection is -1 when there is no cursor; clamping it to 0 makes the insert
                // go at the start.
                int start = Math.max(mEditText.getSelectionStart(), 0);
                int end = Math.max(mEditText.getSelectionEnd(), 0);
                if (key != null) {
                    // A reversed selection is put in order with min and max, so a selected range
                    // is replaced by the emotion.
                    editable.replace(Math.min(start, end), Math.max(start, end), SpanStringUtils.getEmotionContentStr(mEditText, context, key));
                } else if (end > 0) {
                    // One emotion counts as one character for delete.
                    int from = end - 1;
                    // Checks the image spans that touch the character before the cursor; one that
                    // ends at the cursor widens the delete back to its start, so a span over 3..14
                    // with the cursor at 14 deletes 3..14.
                    for (ImageSpan span : editable.getSpans(end - 1, end, ImageSpan.class)) {
                        if (editable.getSpanEnd(span) == end) {
                            from = Math.min(from, editable.getSpanStart(span));
                        }
                    }
                    editable.delete(from, end);
                }
            }
        };
    }
}
