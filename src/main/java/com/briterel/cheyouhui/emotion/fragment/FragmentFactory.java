package com.briterel.cheyouhui.emotion.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Creates the emotion page fragment for an emotion type (EmotionUtils.EMOTION_CLASSIC_TYPE, ...).
 */
public class FragmentFactory {
    public static final String EMOTION_MAP_TYPE = "EMOTION_MAP_TYPE";
    private static FragmentFactory factory;

    public static FragmentFactory getSingleFactoryInstance() {
        if (factory == null) {
            factory = new FragmentFactory();
        }
        return factory;
    }

    /**
     * A new page each call, since a fragment can be added only once.
     */
    public Fragment getFragment(int emotionType) {
        Bundle bundle = new Bundle();
        bundle.putInt(EMOTION_MAP_TYPE, emotionType);
        return EmotiomComplateFragment.newInstance(EmotiomComplateFragment.class, bundle);
    }
}
