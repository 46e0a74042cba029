/*
 * Maps a data list whose entries add nothing to MineInfoIndustryCBean.DataBean, so each entry has
 * just id and hymc.
 */
package com.briterel.cheyouhui.bean;

import java.util.List;

/**
 * Reply of mine_getMineDyjHyxxList: the first-level industries.
 */
public class MineInfoIndustryFBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends MineInfoIndustryCBean.DataBean {
    }
}
