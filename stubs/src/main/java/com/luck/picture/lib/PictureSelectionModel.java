// Stand-in for PictureSelector's option chain: keeps the media kind and the limit; display options have no effect.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

public class PictureSelectionModel {
    private final Activity activity;
    private final int mimeType;
    private int maxSelectNum = 9;

    PictureSelectionModel(Activity activity, int mimeType) {
        this.activity = activity;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public void forResult(int requestCode) {
        activity.startActivityForResult(new Intent(activity, PictureSelectorActivity.class)
                .putExtra(PictureSelectorActivity.EXTRA_MIME_TYPE, mimeType)
                .putExtra(PictureSelectorActivity.EXTRA_MAX_SELECT_NUM, maxSelectNum), requestCode);
    }

    /**
     * In this stub these options ignore their arguments and only return the chain, unlike
     * PictureSelector, which applies them to the picker (crop, compress, camera, preview, span
     * count and so on). Only the media kind and maxSelectNum reach the picker screen.
     */
    public PictureSelectionModel minSelectNum(int value) { return this; }
    public PictureSelectionModel imageSpanCount(int value) { return this; }
    public PictureSelectionModel selectionMode(int value) { return this; }
    public PictureSelectionModel previewImage(boolean value) { return this; }
    public PictureSelectionModel previewVideo(boolean value) { return this; }
    public PictureSelectionModel enablePreviewAudio(boolean value) { return this; }
    public PictureSelectionModel isCamera(boolean value) { return this; }
    public PictureSelectionModel imageFormat(String value) { return this; }
    public PictureSelectionModel isZoomAnim(boolean value) { return this; }
    public PictureSelectionModel sizeMultiplier(float value) { return this; }
    public PictureSelectionModel setOutputCameraPath(String value) { return this; }
    public PictureSelectionModel enableCrop(boolean value) { return this; }
    public PictureSelectionModel compress(boolean value) { return this; }
    public PictureSelectionModel glideOverride(int a, int b) { return this; }
    public PictureSelectionModel withAspectRatio(int a, int b) { return this; }
    public PictureSelectionModel hideBottomControls(boolean value) { return this; }
    public PictureSelectionModel isGif(boolean value) { return this; }
    public PictureSelectionModel freeStyleCropEnabled(boolean value) { return this; }
    public PictureSelectionModel circleDimmedLayer(boolean value) { return this; }
    public PictureSelectionModel showCropFrame(boolean value) { return this; }
    public PictureSelectionModel showCropGrid(boolean value) { return this; }
    public PictureSelectionModel openClickSound(boolean value) { return this; }
    public PictureSelectionModel previewEggs(boolean value) { return this; }
    public PictureSelectionModel minimumCompressSize(int value) { return this; }
    public PictureSelectionModel synOrAsy(boolean value) { return this; }
    public PictureSelectionModel cropWH(int a, int b) { return this; }
    public PictureSelectionModel rotateEnabled(boolean value) { return this; }
    public PictureSelectionModel scaleEnabled(boolean value) { return this; }
    public PictureSelectionModel videoQuality(int value) { return this; }
    public PictureSelectionModel videoMaxSecond(int value) { return this; }
    public PictureSelectionModel videoMinSecond(int value) { return this; }
    public PictureSelectionModel recordVideoSecond(int value) { return this; }
    public PictureSelectionModel isDragFrame(boolean value) { return this; }
}

