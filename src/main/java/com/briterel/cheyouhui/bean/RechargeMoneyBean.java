package com.briterel.cheyouhui.bean;

/**
 * One recharge amount of the grid (not parsed); isChose 1 is the chosen one.
 */
public class RechargeMoneyBean {

    private String money;
    private int isChose;

    public RechargeMoneyBean(String money) {
        this.money = money;
    }

    public String getMoney() {
        return money;
    }

    public int getIsChose() {
        return isChose;
    }

    public void setIsChose(int isChose) {
        this.isChose = isChose;
    }
}
