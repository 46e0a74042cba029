package com.briterel.cheyouhui.bean;

/**
 * Reply of mine_carrzxx_detail: one car, the same record as in MineCarsBean.
 */
public class MineCarInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends MineCarsBean.RecordsBean {
    }
}
