// Replacement for the OkGo library (com.lzy.okgo): upload/download progress handed to the callbacks.
package com.lzy.okgo.model;

public class Progress {
    public long currentSize;
    public long totalSize;
    /** 0..1 */
    public float fraction;
    /** bytes per second since the transfer began */
    public long speed;

    private final long start = System.currentTimeMillis();

    /** Counts bytes more of totalSize (-1 when unknown) and returns a copy for the callback. */
    public Progress add(long bytes, long totalSize) {
        currentSize += bytes;
        this.totalSize = totalSize;
        fraction = totalSize > 0 ? (float) currentSize / totalSize : 0;
        speed = currentSize * 1000 / Math.max(1, System.currentTimeMillis() - start);
        Progress copy = new Progress();
        copy.currentSize = currentSize;
        copy.totalSize = totalSize;
        copy.fraction = fraction;
        copy.speed = speed;
        return copy;
    }
}
