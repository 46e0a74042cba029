/*
 * Holds a detail response: code, message and success at the top and one DataBean. The DataBean
 * carries string fields, a nested JlbdtBean with its own fjxxList, a QzBean, a list of CysBean and
 * a list of BqListBean. DataBean and all its nested types are inner, not static, classes, so each
 * instance must be created through an enclosing instance, as in outer.new DataBean(). Getters and
 * setters store and return values unchanged, including list references.
 */
package com.briterel.cheyouhui.bean;

import java.util.List;

public class ClubDetailBean {

    /**
     * code is text, so comparisons need equals rather than ==.
     */
    private String code;
    private DataBean data;
    private String message;
    /**
     * false by default when never set.
     */
    private boolean success;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Non-static inner class: each instance holds a reference to its ClubDetailBean and cannot be
     * built with new DataBean() outside it.
     */
    public class DataBean {

        private String cjr;
        private String createtime;
        private JlbdtBean jlbdt;
        private String jlbh;
        /**
         * This jlbid is a String while QzBean.jlbid is an int, so matching them needs a
         * conversion, e.g. "12".equals(String.valueOf(12)) is true.
         */
        private String jlbid;
        private String jlbjs;
        private String jlbmc;
        private String jlbrs;
        private String jlbtx;
        private String jlbtype;
        private QzBean qz;
        private String sfjr;
        private String sspDesc;
        private String ssqDesc;
        private String sssDesc;
        private String wdjs;
        /**
         * Each list field is null until set; an empty list and null are different states for
         * callers.
         */
        private List<CysBean> cys;
        /**
         * bqmc : 标签名称
         * id : ID
         */

        private List<BqListBean> bqList;

        public String getWdjs() {
            return wdjs;
        }

        public void setWdjs(String wdjs) {
            this.wdjs = wdjs;
        }

        public String getCjr() {
            return cjr;
        }

        public void setCjr(String cjr) {
            this.cjr = cjr;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public List<CysBean> getCys() {
            return cys;
        }

        public void setCys(List<CysBean> cys) {
            this.cys = cys;
        }

        public JlbdtBean getJlbdt() {
            return jlbdt;
        }

        public void setJlbdt(JlbdtBean jlbdt) {
            this.jlbdt = jlbdt;
        }

        public String getJlbh() {
            return jlbh;
        }

        public void setJlbh(String jlbh) {
            this.jlbh = jlbh;
        }

        public String getJlbid() {
            return jlbid;
        }

        public void setJlbid(String jlbid) {
            this.jlbid = jlbid;
        }

        public String getJlbjs() {
            return jlbjs;
        }

        public void setJlbjs(String jlbjs) {
            this.jlbjs = jlbjs;
        }

        public String getJlbmc() {
            return jlbmc;
        }

        public void setJlbmc(String jlbmc) {
            this.jlbmc = jlbmc;
        }

        public String getJlbrs() {
            return jlbrs;
        }

        public void setJlbrs(String jlbrs) {
            this.jlbrs = jlbrs;
        }

        public String getJlbtx() {
            return jlbtx;
        }

        public void setJlbtx(String jlbtx) {
            this.jlbtx = jlbtx;
        }

        public String getJlbtype() {
            return jlbtype;
        }

        public void setJlbtype(String jlbtype) {
            this.jlbtype = jlbtype;
        }

        public QzBean getQz() {
            return qz;
        }

        public void setQz(QzBean qz) {
            this.qz = qz;
        }

        public String getSfjr() {
            return sfjr;
        }

        public void setSfjr(String sfjr) {
            this.sfjr = sfjr;
        }

        public String getSspDesc() {
            return sspDesc;
        }

        public void setSspDesc(String sspDesc) {
            this.sspDesc = sspDesc;
        }

        public String getSsqDesc() {
            return ssqDesc;
        }

        public void setSsqDesc(String ssqDesc) {
            this.ssqDesc = ssqDesc;
        }

        public String getSssDesc() {
            return sssDesc;
        }

        public void setSssDesc(String sssDesc) {
            this.sssDesc = sssDesc;
        }

        /**
         * Returns the stored list reference, or null if none was set.
         */
        public List<BqListBean> getBqList() {
            return bqList;
        }

        public void setBqList(List<BqListBean> bqList) {
            this.bqList = bqList;
        }

        /**
         * Inner class of DataBean, so creating one requires a DataBean instance, as in data.new
         * JlbdtBean().
         */
        public class JlbdtBean {

            private String dtnr;
            private String dtbh;
            private String sfbhfj;
            /**
             * Holds FjxxListBean entries; the list is stored and returned by reference.
             */
            private List<FjxxListBean> fjxxList;

            public String getDtnr() {
                return dtnr;
            }

            public void setDtnr(String dtnr) {
                this.dtnr = dtnr;
            }

            public String getSfbhfj() {
                return sfbhfj;
            }

            public void setSfbhfj(String sfbhfj) {
                this.sfbhfj = sfbhfj;
            }

            public String getDtbh() {
                return dtbh;
            }

            public void setDtbh(String dtbh) {
                this.dtbh = dtbh;
            }

            public List<FjxxListBean> getFjxxList() {
                return fjxxList;
            }

            public void setFjxxList(List<FjxxListBean> fjxxList) {
                this.fjxxList = fjxxList;
            }

        }

        /**
         * Inner class of DataBean; unlike DataBean, its jlbid is a primitive int.
         */
        public class QzBean {

            private String cyhid;
            private String cync;
            private String cytx;
            /**
             * Defaults to 0 when never set, and because the field is primitive, 0 cannot be told
             * apart from a missing value.
             */
            private int jlbid;
            private String js;
            /**
             * Typed Object, so callers must check the runtime type before casting.
             */
            private Object jsDesc;
            private String pptp;

            public String getPptp() {
                return pptp;
            }

            public void setPptp(String pptp) {
                this.pptp = pptp;
            }

            public String getCyhid() {
                return cyhid;
            }

            public void setCyhid(String cyhid) {
                this.cyhid = cyhid;
            }

            public String getCync() {
                return cync;
            }

            public void setCync(String cync) {
                this.cync = cync;
            }

            public String getCytx() {
                return cytx;
            }

            public void setCytx(String cytx) {
                this.cytx = cytx;
            }

            public int getJlbid() {
                return jlbid;
            }

            public void setJlbid(int jlbid) {
                this.jlbid = jlbid;
            }

            public String getJs() {
                return js;
            }

            public void setJs(String js) {
                this.js = js;
            }

            public Object getJsDesc() {
                return jsDesc;
            }

            public void setJsDesc(Object jsDesc) {
                this.jsDesc = jsDesc;
            }
        }

        /**
         * Holds cyhid, cync and cytx, the same three String fields by name as QzBean, but none of
         * QzBean's other fields.
         */
        public class CysBean {

            private String cyhid;
            private String cync;
            private String cytx;

            public String getCyhid() {
                return cyhid;
            }

            public void setCyhid(String cyhid) {
                this.cyhid = cyhid;
            }

            public String getCync() {
                return cync;
            }

            public void setCync(String cync) {
                this.cync = cync;
            }

            public String getCytx() {
                return cytx;
            }

            public void setCytx(String cytx) {
                this.cytx = cytx;
            }
        }

        /**
         * Inner class of DataBean; bqmc and id are both Strings, so a numeric id must be parsed
         * before any arithmetic.
         */
        public class BqListBean {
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

            public void setId(String id) {
                this.id = id;
            }
        }
    }
}
