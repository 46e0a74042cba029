// Stand-in for the ImagePicker library's picker screen: the gallery is the app's pictures folder; it returns the images found there.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks the newest images of {@code getExternalFilesDir(DIRECTORY_PICTURES)}: up to the select limit in multi
 * mode, one otherwise (cropped to the crop box and output size when crop is on). Nothing there = back.
 * {@link #EXTRAS_TAKE_PICKERS} (camera) takes the newest image, as a photo just taken.
 */
public class ImageGridActivity extends Activity {
    public static final String EXTRAS_TAKE_PICKERS = "TAKE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImagePicker picker = ImagePicker.getInstance();
        List<File> images = gallery(getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        int limit = picker.isMultiMode() ? picker.getSelectLimit() : 1;
        ArrayList<ImageItem> items = new ArrayList<>();
        boolean crop = !picker.isMultiMode() && picker.isCrop();
        for (File file : images.subList(0, Math.max(0, Math.min(limit, images.size())))) {
            items.add(new ImageItem(crop ? crop(file, picker) : file.getAbsolutePath()));
        }
        if (items.isEmpty()) {
            setResult(ImagePicker.RESULT_CODE_BACK);
        } else {
            setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        }
        finish();
    }

    /** Image files of the folder, newest first (same age: by name). */
    private static List<File> gallery(File dir) {
        List<File> images = new ArrayList<>();
        File[] files = dir == null ? null : dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            if (f.isFile() && f.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|webp|bmp)")) {
                images.add(f);
            }
        }
        Collections.sort(images, (a, b) -> a.lastModified() != b.lastModified()
                ? Long.compare(b.lastModified(), a.lastModified()) : a.getName().compareTo(b.getName()));
        return images;
    }

    /** The centre of the image in the crop box's proportions, scaled to the output size; the original if it can't be read. */
    private String crop(File file, ImagePicker picker) {
        Bitmap src = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (src == null || picker.getFocusWidth() <= 0 || picker.getFocusHeight() <= 0) {
            return file.getAbsolutePath();
        }
        float ratio = picker.getFocusWidth() / (float) picker.getFocusHeight();
        int w = Math.min(src.getWidth(), Math.round(src.getHeight() * ratio));
        int h = Math.min(src.getHeight(), Math.round(w / ratio));
        Bitmap region = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, Math.max(w, 1), Math.max(h, 1));
        Bitmap out = Bitmap.createScaledBitmap(region, picker.getOutPutX(), picker.getOutPutY(), true);
        File dir = new File(getCacheDir(), "cropTemp");
        File dst = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        dir.mkdirs();
        try (FileOutputStream os = new FileOutputStream(dst)) {
            out.compress(Bitmap.CompressFormat.JPEG, 90, os);
            return dst.getAbsolutePath();
        } catch (IOException e) {
            return file.getAbsolutePath();
        }
    }
}
