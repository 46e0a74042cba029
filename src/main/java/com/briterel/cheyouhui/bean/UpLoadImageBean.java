/*
 * Holds the parsed reply of a file upload as a list of DataBean entries, one per stored file, each
 * with string fields exposed through getters only; nothing in these classes sets a value.
 */
package com.briterel.cheyouhui.bean;

import java.util.List;

/**
 * Reply of fileUpload: the stored files.
 */
public class UpLoadImageBean {

    private List<DataBean> data;

    /**
     * Null until something assigns the field, since no code here does; callers iterate it only
     * after checking.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * fjdz is the stored path, xsdz the display URL.
     */
    public static class DataBean {

        private String dx;
        private String gs;
        private String ljm;
        private String fjdz;
        private String sx;
        private String xsdz;

        public String getDx() {
            return dx;
        }

        public String getGs() {
            return gs;
        }

        public String getLjm() {
            return ljm;
        }

        public String getFjdz() {
            return fjdz;
        }

        public String getSx() {
            return sx;
        }

        public String getXsdz() {
            return xsdz;
        }
    }
}
