package com.briterel.cheyouhui.emotion.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base of the emotion module's fragments: created with their arguments through newInstance, which
 * are kept in args.
 */
public class BaseFragment extends Fragment {
    protected Bundle args;

    public static <T extends Fragment> T newInstance(Class<T> clazz, Bundle args) {
        try {
            T fragment = clazz.newInstance();
            fragment.setArguments(args);
            return fragment;
        } catch (Exception e) {
            throw new RuntimeException("cannot create " + clazz.getName(), e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        args = getArguments() == null ? new Bundle() : getArguments();
    }
}
