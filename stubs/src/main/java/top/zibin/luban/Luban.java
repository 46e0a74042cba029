// Replacement for the Luban image compressor: re-encodes large images smaller with BitmapFactory, off the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    /** Longest side, in pixels, a compressed image keeps at most. */
    private static final int MAX_SIDE = 1920;
    /**
     * Every image above the size limit is re-encoded at this fixed quality after downsampling to
     * MAX_SIDE. Luban itself sizes images by its own ratio rule and encodes at quality 60.
     */
    private static final int QUALITY = 70;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /**
     * Each input gets onStart and then exactly one onSuccess or onError, on the main thread. Files of at most
     * ignoreBy KB come back unchanged; larger ones are written as JPEG into the target folder (the app's cache
     * folder when none is given).
     */
    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreBy = 100;
        private String targetDir;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            paths.add(path);
            return this;
        }

        public Builder load(List<String> list) {
            paths.addAll(list);
            return this;
        }

        public Builder ignoreBy(int kb) {
            ignoreBy = kb;
            return this;
        }

        public Builder setTargetDir(String dir) {
            targetDir = dir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final File dir = TextUtils.isEmpty(targetDir) ? context.getCacheDir() : new File(targetDir);
            final List<String> inputs = new ArrayList<>(paths);
            final OnCompressListener l = listener;
            new Thread(() -> {
                for (int i = 0; i < inputs.size(); i++) {
                    String path = inputs.get(i);
                    main.post(() -> {
                        if (l != null) {
                            l.onStart();
                        }
                    });
                    try {
                        final File out = compress(path, dir, i);
                        main.post(() -> {
                            if (l != null) {
                                l.onSuccess(out);
                            }
                        });
                    } catch (final Exception e) {
                        main.post(() -> {
                            if (l != null) {
                                l.onError(e);
                            }
                        });
                    }
                }
            }, "luban").start();
        }

        private File compress(String path, File dir, int index) throws IOException {
            File src = new File(path == null ? "" : path);
            if (!src.isFile()) {
                throw new FileNotFoundException(path);
            }
            if (src.length() <= ignoreBy * 1024L) {
                return src;
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            // The EXIF orientation is never read, so the output keeps the stored pixel
            // orientation. Luban instead rotates JPEGs according to their orientation tag.
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                throw new IOException("not an image: " + path);
            }
            dir.mkdirs();
            File out = new File(dir, System.currentTimeMillis() + "_" + index + ".jpg");
            try (FileOutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
            } finally {
                bitmap.recycle();
            }
            return out;
        }
    }
}
