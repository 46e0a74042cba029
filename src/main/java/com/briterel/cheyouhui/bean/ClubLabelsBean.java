package com.briterel.cheyouhui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of jlbbqList: the club labels to choose from.
 */
public class ClubLabelsBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable: the chosen labels travel as the "resultarray" extra.
     */
    public static class DataBean implements Serializable {

        private String bqmc;
        private String id;

        public String getBqmc() {
            return bqmc;
        }

        public void setBqmc(String bqmc) {
            this.bqmc = bqmc;
        }

        public String getId() {
            return id;
        }
    }
}
