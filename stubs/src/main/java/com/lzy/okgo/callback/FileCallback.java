// Replacement for the OkGo library (com.lzy.okgo): writes the body to destDir/destFileName and hands that File.
package com.lzy.okgo.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destDir;
    private final String destFileName;

    public FileCallback(String destDir, String destFileName) {
        this.destDir = destDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convert(okhttp3.Response response, ProgressSink progress) throws Exception {
        String name = destFileName;
        // When no name is given, this stub takes the last URL path segment, while OkGo first tries
        // the Content-Disposition header.
        if (name == null || name.isEmpty()) {
            name = response.request().url().pathSegments().get(response.request().url().pathSize() - 1);
        }
        File dir = new File(destDir);
        dir.mkdirs();
        File file = new File(dir, name);
        ResponseBody body = response.body();
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                progress.add(n, body.contentLength());
            }
        }
        return file;
    }
}
