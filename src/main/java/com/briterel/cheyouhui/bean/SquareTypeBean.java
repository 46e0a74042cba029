/*
 * Pairs the int imgRes with six other values, all stored in plain fields behind getters and
 * setters, with no checks or derived data.
 */
package com.briterel.cheyouhui.bean;

public class SquareTypeBean {

    private int imgRes; //自己的图标

    private String ggmc;
    private String id;
    /**
     * xgrmc is Object, so any value fits here, and a reader checks its type before use.
     */
    private Object xgrmc;
    /**
     * An int, so it reads 0 when unset and a stored 0 cannot be told apart from a missing value.
     */
    private int xssx;
    private String xswz;
    private String zt;

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public String getGgmc() {
        return ggmc;
    }

    public void setGgmc(String ggmc) {
        this.ggmc = ggmc;
    }

    public Object getXgrmc() {
        return xgrmc;
    }

    public void setXgrmc(Object xgrmc) {
        this.xgrmc = xgrmc;
    }

    public int getXssx() {
        return xssx;
    }

    public void setXssx(int xssx) {
        this.xssx = xssx;
    }

    public String getXswz() {
        return xswz;
    }

    public void setXswz(String xswz) {
        this.xswz = xswz;
    }

    public String getZt() {
        return zt;
    }

    public void setZt(String zt) {
        this.zt = zt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
