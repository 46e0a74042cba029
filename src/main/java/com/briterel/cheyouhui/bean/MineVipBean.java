/*
 * Maps the plans as a data list of DataBean with four read-only String fields.
 */
package com.briterel.cheyouhui.bean;

import java.util.List;

/**
 * Reply of mine_vip_center: the membership plans.
 */
public class MineVipBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String hylx;
        /**
         * xj, yj and zkl are Strings, so they display as sent, and any arithmetic on them needs
         * parsing that can fail on null or bad text.
         */
        private String xj;
        private String yj;
        private String zkl;

        public String getHylx() {
            return hylx;
        }

        public String getXj() {
            return xj;
        }

        public String getYj() {
            return yj;
        }

        public String getZkl() {
            return zkl;
        }
    }
}
