// Stand-in for the third-pay module's WeChat order (passed as the "wechat" extra), read by its pay screen.
package com.bugzhu.thirdpay.paymodule;

import java.io.Serializable;

public class Wechat implements Serializable {
    String appid, partnerid, prepayid, packages, noncestr, timestamp, sign;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
