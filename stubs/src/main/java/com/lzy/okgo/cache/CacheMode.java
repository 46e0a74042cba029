// Replacement for the OkGo library (com.lzy.okgo): cache modes the app passes to a request.
package com.lzy.okgo.cache;

public enum CacheMode {
    /** never store, never read */
    NO_CACHE,
    /** store each answered body; when the request fails, answer from the stored body through onCacheSuccess */
    REQUEST_FAILED_READ_CACHE
}
