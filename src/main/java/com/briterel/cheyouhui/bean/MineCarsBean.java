/*
 * Holds a paged list of records as plain mutable data: a success flag, a page descriptor, a total
 * count and a list of records, where each record may point to two nested info objects. Nothing
 * here parses, validates or computes; each getter returns the stored value or reference and each
 * setter overwrites it, so an object read before its setters run gives false, 0 or null. Reaching
 * nested data goes through getRecords, then a RecordsBean, then getPpInfo or getXhInfo, and any of
 * these may be null if never set.
 */
package com.briterel.cheyouhui.bean;

import java.util.List;

public class MineCarsBean {

    private boolean isSuccess;
    private PageBean page;
    /**
     * Kept apart from page.total; no code here keeps the two counts equal, so each has to be set
     * on its own.
     */
    private int total;
    /**
     * The list is stored and returned by reference with no copy, so changes made to it after
     * setRecords, or through getRecords, are seen by every holder of this object; null until set.
     */
    private List<RecordsBean> records;

    /**
     * The field is named isSuccess, so the boolean getter takes the is prefix on top of it; bean
     * introspection reads isIsSuccess as a property named isSuccess, which pairs with
     * setIsSuccess.
     */
    public boolean isIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    /**
     * All four ints read 0 until set, and nothing derives totalPage from total and size: with
     * total 25 and size 10, totalPage still reads 0 unless setTotalPage is called.
     */
    public static class PageBean {

        private int page;
        private int size;
        private int total;
        private int totalPage;

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }
    }

    /**
     * Every field is a string except ppInfo and xhInfo, which hold nested objects; the plain
     * strings pp and xh sit beside them, and no code ties a string to its nested object.
     */
    public static class RecordsBean {

        private String acms;
        private String acnc;
        private String bsx;
        private String cltpdz;
        private String clzmz;
        private String cph;
        private String cyhid;
        private String gcsj;
        private String id;
        private String pl;
        private String pp;
        /**
         * Null until setPpInfo runs, so calling a getter on the result of getPpInfo throws
         * NullPointerException on an unfilled record.
         */
        private PpInfoBean ppInfo;
        private String rzjg;
        private String rzzt;
        private String xh;
        /**
         * Same null rule as ppInfo: setXhInfo must have run before any getter is called on the
         * result of getXhInfo.
         */
        private XhInfoBean xhInfo;
        private String xsz;
        private String ys;

        public String getAcms() {
            return acms;
        }

        public void setAcms(String acms) {
            this.acms = acms;
        }

        public String getAcnc() {
            return acnc;
        }

        public void setAcnc(String acnc) {
            this.acnc = acnc;
        }

        public String getBsx() {
            return bsx;
        }

        public void setBsx(String bsx) {
            this.bsx = bsx;
        }

        public String getCltpdz() {
            return cltpdz;
        }

        public void setCltpdz(String cltpdz) {
            this.cltpdz = cltpdz;
        }

        public String getClzmz() {
            return clzmz;
        }

        public void setClzmz(String clzmz) {
            this.clzmz = clzmz;
        }

        public String getCph() {
            return cph;
        }

        public void setCph(String cph) {
            this.cph = cph;
        }

        public String getCyhid() {
            return cyhid;
        }

        public void setCyhid(String cyhid) {
            this.cyhid = cyhid;
        }

        public String getGcsj() {
            return gcsj;
        }

        public void setGcsj(String gcsj) {
            this.gcsj = gcsj;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPl() {
            return pl;
        }

        public void setPl(String pl) {
            this.pl = pl;
        }

        public String getPp() {
            return pp;
        }

        public void setPp(String pp) {
            this.pp = pp;
        }

        public PpInfoBean getPpInfo() {
            return ppInfo;
        }

        public void setPpInfo(PpInfoBean ppInfo) {
            this.ppInfo = ppInfo;
        }

        public String getRzjg() {
            return rzjg;
        }

        public void setRzjg(String rzjg) {
            this.rzjg = rzjg;
        }

        public String getRzzt() {
            return rzzt;
        }

        public void setRzzt(String rzzt) {
            this.rzzt = rzzt;
        }

        public String getXh() {
            return xh;
        }

        public void setXh(String xh) {
            this.xh = xh;
        }

        public XhInfoBean getXhInfo() {
            return xhInfo;
        }

        public void setXhInfo(XhInfoBean xhInfo) {
            this.xhInfo = xhInfo;
        }

        public String getXsz() {
            return xsz;
        }

        public void setXsz(String xsz) {
            this.xsz = xsz;
        }

        public String getYs() {
            return ys;
        }

        public void setYs(String ys) {
            this.ys = ys;
        }

        /**
         * Has the same six string fields as XhInfoBean, yet the two are distinct classes, so an
         * instance of one cannot be assigned where the other is declared, and any shared handling
         * has to be written for each.
         */
        public static class PpInfoBean {

            private String czrmc;
            private String mc;
            private String parentid;
            private String pptp;
            private String sx;
            private String zt;

            public String getCzrmc() {
                return czrmc;
            }

            public void setCzrmc(String czrmc) {
                this.czrmc = czrmc;
            }

            public String getMc() {
                return mc;
            }

            public void setMc(String mc) {
                this.mc = mc;
            }

            public String getParentid() {
                return parentid;
            }

            public void setParentid(String parentid) {
                this.parentid = parentid;
            }

            public String getPptp() {
                return pptp;
            }

            public void setPptp(String pptp) {
                this.pptp = pptp;
            }

            public String getSx() {
                return sx;
            }

            public void setSx(String sx) {
                this.sx = sx;
            }

            public String getZt() {
                return zt;
            }

            public void setZt(String zt) {
                this.zt = zt;
            }
        }

        /**
         * Mirrors PpInfoBean field for field; a field added to or removed from one class leaves
         * the other unchanged.
         */
        public static class XhInfoBean {

            private String czrmc;
            private String mc;
            private String parentid;
            private String pptp;
            private String sx;
            private String zt;

            public String getCzrmc() {
                return czrmc;
            }

            public void setCzrmc(String czrmc) {
                this.czrmc = czrmc;
            }

            public String getMc() {
                return mc;
            }

            public void setMc(String mc) {
                this.mc = mc;
            }

            public String getParentid() {
                return parentid;
            }

            public void setParentid(String parentid) {
                this.parentid = parentid;
            }

            public String getPptp() {
                return pptp;
            }

            public void setPptp(String pptp) {
                this.pptp = pptp;
            }

            public String getSx() {
                return sx;
            }

            public void setSx(String sx) {
                this.sx = sx;
            }

            public String getZt() {
                return zt;
            }

            public void setZt(String zt) {
                this.zt = zt;
            }
        }
    }
}
