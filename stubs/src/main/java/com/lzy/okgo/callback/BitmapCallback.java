// Replacement for the OkGo library (com.lzy.okgo): decodes the body to a Bitmap.
package com.lzy.okgo.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

public abstract class BitmapCallback extends AbsCallback<Bitmap> {

    /**
     * Always decodes at full size, unlike OkGo, which can cap width and height.
     */
    @Override
    public Bitmap convert(okhttp3.Response response, ProgressSink progress) throws Exception {
        byte[] bytes = response.body().bytes();
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            throw new IOException("not an image: " + response.request().url());
        }
        return bitmap;
    }
}
