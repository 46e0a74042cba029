/*
 * Maps a data list of id and hymc pairs; MineInfoIndustryFBean.DataBean extends this DataBean, so
 * both levels share the same two fields.
 */
package com.briterel.cheyouhui.bean;

import java.util.List;

/**
 * Reply of mine_getMineDejHyxxList: the second-level industries.
 */
public class MineInfoIndustryCBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String hymc;

        public String getId() {
            return id;
        }

        public String getHymc() {
            return hymc;
        }
    }
}
