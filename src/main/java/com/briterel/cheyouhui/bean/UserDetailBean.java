/*
 * Holds a user detail response in four nested levels: the outer object carries a success flag and
 * one DataBean, the DataBean carries a dtxxList, and each DtxxListBean carries an fjxxList of
 * FjxxListBean entries. Every level only stores values through getter and setter pairs and checks
 * nothing, so any list or object at any level may be null. Code reading deep values, such as
 * getData().getDtxxList().get(0).getFjxxList(), must null-check each step.
 */
package com.briterel.cheyouhui.bean;

import java.util.List;

public class UserDetailBean {

    /**
     * success stays false until set, so an unfilled object reads as a failure.
     */
    private boolean success;
    /**
     * data is null until setData is called, so getData().getSfrz() on an unfilled object throws
     * NullPointerException.
     */
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The single data object of the response; it is static, so it can be created without an outer
     * instance.
     */
    public static class DataBean {

        /**
         * These flags are held as String rather than boolean, so callers compare text values, and
         * each reads null when unset.
         */
        private String sfrz;//是否认证
        private String sfgz;//是否关注
        private String sfshy;//是否私会员

        private String sspDesc;
        private String sssDesc;
        private String ssqDesc;
        private String bz;
        private String bjq;
        private String hync;
        private String hytx;
        /**
         * dtxxList is stored and returned by reference with no copy, so edits through the getter
         * change this object.
         */
        private List<DtxxListBean> dtxxList;

        public String getSfrz() {
            return sfrz;
        }

        public void setSfrz(String sfrz) {
            this.sfrz = sfrz;
        }

        public String getSfgz() {
            return sfgz;
        }

        public void setSfgz(String sfgz) {
            this.sfgz = sfgz;
        }

        public String getSfshy() {
            return sfshy;
        }

        public void setSfshy(String sfshy) {
            this.sfshy = sfshy;
        }

        public String getSspDesc() {
            return sspDesc;
        }

        public void setSspDesc(String sspDesc) {
            this.sspDesc = sspDesc;
        }

        public String getSssDesc() {
            return sssDesc;
        }

        public void setSssDesc(String sssDesc) {
            this.sssDesc = sssDesc;
        }

        public String getSsqDesc() {
            return ssqDesc;
        }

        public void setSsqDesc(String ssqDesc) {
            this.ssqDesc = ssqDesc;
        }

        public String getBz() {
            return bz;
        }

        public void setBz(String bz) {
            this.bz = bz;
        }

        public String getBjq() {
            return bjq;
        }

        public void setBjq(String bjq) {
            this.bjq = bjq;
        }

        public String getHync() {
            return hync;
        }

        public void setHync(String hync) {
            this.hync = hync;
        }

        public String getHytx() {
            return hytx;
        }

        public void setHytx(String hytx) {
            this.hytx = hytx;
        }

        public List<DtxxListBean> getDtxxList() {
            return dtxxList;
        }

        public void setDtxxList(List<DtxxListBean> dtxxList) {
            this.dtxxList = dtxxList;
        }

        /**
         * One entry of dtxxList, which can carry its own fjxxList.
         */
        public static class DtxxListBean {

            private String createtime;
            private String dtnr;
            /**
             * id is an int and reads 0 when never set.
             */
            private int id;
            /**
             * Nothing here ties sfbhfj to fjxxList; each is set on its own, so callers cannot
             * infer one from the other.
             */
            private String sfbhfj;
            /**
             * fjxxList is null until set and is returned by reference.
             */
            private List<FjxxListBean> fjxxList;

            public String getCreatetime() {
                return createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public String getDtnr() {
                return dtnr;
            }

            public void setDtnr(String dtnr) {
                this.dtnr = dtnr;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getSfbhfj() {
                return sfbhfj;
            }

            public void setSfbhfj(String sfbhfj) {
                this.sfbhfj = sfbhfj;
            }

            public List<FjxxListBean> getFjxxList() {
                return fjxxList;
            }

            public void setFjxxList(List<FjxxListBean> fjxxList) {
                this.fjxxList = fjxxList;
            }

            /**
             * Innermost level; each instance is one element of a DtxxListBean's fjxxList.
             */
            public static class FjxxListBean {

                private String dx;
                private String fjlx;
                private String gs;
                private String ljm;
                /**
                 * sx and ywid are ints and read 0 when unset, while the String fields read null.
                 */
                private int sx;
                private String tpdz;
                private String tplx;
                private int ywid;
                private String ywlx;

                public String getDx() {
                    return dx;
                }

                public void setDx(String dx) {
                    this.dx = dx;
                }

                public String getFjlx() {
                    return fjlx;
                }

                public void setFjlx(String fjlx) {
                    this.fjlx = fjlx;
                }

                public String getGs() {
                    return gs;
                }

                public void setGs(String gs) {
                    this.gs = gs;
                }

                public String getLjm() {
                    return ljm;
                }

                public void setLjm(String ljm) {
                    this.ljm = ljm;
                }

                public int getSx() {
                    return sx;
                }

                public void setSx(int sx) {
                    this.sx = sx;
                }

                public String getTpdz() {
                    return tpdz;
                }

                public void setTpdz(String tpdz) {
                    this.tpdz = tpdz;
                }

                public String getTplx() {
                    return tplx;
                }

                public void setTplx(String tplx) {
                    this.tplx = tplx;
                }

                public int getYwid() {
                    return ywid;
                }

                public void setYwid(int ywid) {
                    this.ywid = ywid;
                }

                public String getYwlx() {
                    return ywlx;
                }

                public void setYwlx(String ywlx) {
                    this.ywlx = ywlx;
                }
            }
        }
    }
}
