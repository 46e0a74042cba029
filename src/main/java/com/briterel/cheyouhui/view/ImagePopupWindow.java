package com.briterel.cheyouhui.view;

import android.app.Activity;
import android.view.Window;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Full-screen popup showing one image (URL or local path); a tap closes it. It is the one-image
 * case of SlideImagePopupWindow.
 */
public class ImagePopupWindow extends SlideImagePopupWindow {

    public ImagePopupWindow(Activity context, Window window, String imageUrl) {
        super(context, window, new ArrayList<>(Collections.singletonList(imageUrl)), 0);
    }
}
