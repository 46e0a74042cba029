// Stand-in for the WeChat SDK's response base (old com.tencent.mm.sdk package).
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
}
