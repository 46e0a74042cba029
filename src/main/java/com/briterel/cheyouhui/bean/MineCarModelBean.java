/*
 * Maps the models of one brand as a data list of id and mc pairs, both Strings with no setters; a
 * missing data key leaves getData() null.
 */
package com.briterel.cheyouhui.bean;

import java.util.List;

/**
 * Reply of mine_comm_listAllxh: the models of a brand.
 */
public class MineCarModelBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String mc;

        public String getId() {
            return id;
        }

        public String getMc() {
            return mc;
        }
    }
}
