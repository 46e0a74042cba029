// Stand-in for PictureSelector's picker screen: the gallery is the app's pictures folder; it returns the media found there.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Returns RESULT_OK with the newest files of {@code getExternalFilesDir(DIRECTORY_PICTURES)} (images, plus videos
 * for ofAll), at most maxSelectNum; RESULT_CANCELED when there is nothing to pick.
 */
public class PictureSelectorActivity extends Activity {
    static final String EXTRA_MIME_TYPE = "mimeType", EXTRA_MAX_SELECT_NUM = "maxSelectNum";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean videos = getIntent().getIntExtra(EXTRA_MIME_TYPE, PictureMimeType.ofAll()) == PictureMimeType.ofAll();
        int max = getIntent().getIntExtra(EXTRA_MAX_SELECT_NUM, 9);
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File[] files = dir == null ? null : dir.listFiles();
        List<File> list = new ArrayList<>(Arrays.asList(files == null ? new File[0] : files));
        Collections.sort(list, (a, b) -> a.lastModified() != b.lastModified()
                ? Long.compare(b.lastModified(), a.lastModified()) : a.getName().compareTo(b.getName()));
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (File f : list) {
            String type = f.isFile() ? typeOf(f.getName()) : null;
            if (picked.size() < max && type != null && (videos || type.startsWith("image"))) {
                picked.add(new LocalMedia(f.getAbsolutePath(), type));
            }
        }
        if (picked.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        }
        finish();
    }

    /** MIME type from the file name's extension; null for files that are neither image nor video. */
    private static String typeOf(String name) {
        String n = name.toLowerCase();
        String ext = n.substring(n.lastIndexOf('.') + 1);
        if (ext.matches("jpe?g")) {
            return "image/jpeg";
        } else if (ext.matches("png|gif|webp|bmp")) {
            return "image/" + ext;
        } else if (ext.matches("mp4|3gp|webm|mkv")) {
            return "video/" + (ext.equals("3gp") ? "3gpp" : ext);
        }
        return null;
    }
}
