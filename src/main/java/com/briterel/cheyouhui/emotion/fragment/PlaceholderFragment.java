/*
 * Builds a centred TextView in code and sets it to the string argument taken from the args Bundle
 * that BaseFragment fills in onCreate; a missing argument gives null, which the TextView shows as
 * empty text.
 */
package com.briterel.cheyouhui.emotion.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Placeholder page of the emotion pager: shows the text given under "Interge".
 */
public class PlaceholderFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(getActivity());
        textView.setGravity(Gravity.CENTER);
        textView.setText(args.getString("Interge"));
        return textView;
    }
}
