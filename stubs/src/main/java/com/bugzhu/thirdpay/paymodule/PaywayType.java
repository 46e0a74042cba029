// Stand-in for the third-pay module's pay-way enum.
package com.bugzhu.thirdpay.paymodule;

public enum PaywayType {
    WECHAT_PAY(1), ALI_PAY(2);

    private final int type;

    PaywayType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
