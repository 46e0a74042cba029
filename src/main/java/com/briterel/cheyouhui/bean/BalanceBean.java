package com.briterel.cheyouhui.bean;

/**
 * Reply of mine_ye (balance) and mine_buy_vip via do_post_token2. data is the balance text, or the
 * order string / quick-pay page of a purchase.
 */
public class BalanceBean {

    private String data;

    public String getData() {
        return data;
    }
}
