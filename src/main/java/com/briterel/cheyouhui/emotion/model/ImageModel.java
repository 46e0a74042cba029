/*
 * Mutable holder pairing a flag string with its icon and selection state.
 */
package com.briterel.cheyouhui.emotion.model;

import android.graphics.drawable.Drawable;

public class ImageModel {
    public String flag = null;
    public Drawable icon = null;
    public boolean isSelected = false;
}
