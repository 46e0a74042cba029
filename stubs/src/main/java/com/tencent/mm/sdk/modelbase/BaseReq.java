// Stand-in for the WeChat SDK's request base (old com.tencent.mm.sdk package).
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
}
