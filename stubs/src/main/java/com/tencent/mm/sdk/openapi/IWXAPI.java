// Stand-in for the WeChat SDK's API handle (old com.tencent.mm.sdk package).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
