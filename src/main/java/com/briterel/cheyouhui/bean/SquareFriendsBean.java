/*
 * Holds a paged list of records with the same outer shape as MineCarsBean: a success flag, a
 * PageBean, a total and a records list. Each RecordsBean mixes strings, ints, Object-typed slots
 * and two lists, one of PpList items and one of FjxxListBean items. All members are plain fields
 * behind getters and setters with no validation or derived values, and list fields are stored and
 * returned by reference.
 */
package com.briterel.cheyouhui.bean;

import java.util.List;

public class SquareFriendsBean {

    /**
     * As in MineCarsBean, the is-prefixed field name gives the getter isIsSuccess, which
     * introspection reads as a property named isSuccess.
     */
    private boolean isSuccess;
    private PageBean page;
    /**
     * Kept apart from page.total; nothing here ties the two counts together.
     */
    private int total;
    private List<RecordsBean> records;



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
     * PpList is an inner class, not static, so each instance is bound to an enclosing
     * SquareFriendsBean and can only be created through one, as in outer.new PpList(); the static
     * RecordsBean holds these items in ppList.
     */
    public class PpList{
        private String mc;
        private String pptp;

        public void setMc(String mc) {
            this.mc = mc;
        }
        public String getMc() {
            return mc;
        }

        public void setPptp(String pptp) {
            this.pptp = pptp;
        }
        public String getPptp() {
            return pptp;
        }
    }

        /**
         * A separate class from MineCarsBean.PageBean with the same four int fields; all read 0
         * until set, and totalPage is not derived, so with total 25 and size 10 it reads 0 until
         * setTotalPage is called.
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
     * Static, so a RecordsBean can be created without an outer instance, unlike the PpList items
     * it refers to.
     */
    public static class RecordsBean {
        /**
         * emptystr is an ordinary string field; nothing here fills it, and it stays null until
         * setEmptystr runs.
         */
        private String emptystr;
        /**
         * gclxDesc is stored apart from gclx, so setting one leaves the other unchanged.
         */
        private String gclxDesc;
        private String createtime;
        private String cyhid;
        private String cync;
        private String cytx;
        private String dsze;
        private String dtnr;
        /**
         * dwmc, dwzb and jlbid are declared Object, so they accept any value, and a caller has to
         * check and cast what it reads from them.
         */
        private Object dwmc;
        private Object dwzb;
        /**
         * dzs and pls are ints and read 0 when unset, so a stored 0 and a value that was never set
         * look the same.
         */
        private int dzs;
        private String gclx;
        private String hydj;
        private String id;
        private Object jlbid;
        private int pls;
        private String sfbhfj;
        private String sfcz;
        private String sfdz;
        /**
         * Both lists are null until their setters run and are shared by reference, so a caller
         * that mutates the list returned by getPpList changes this record's contents.
         */
        private List<PpList> ppList;
        private List<FjxxListBean> fjxxList;

        public String getEmptystr() {
            return emptystr;
        }

        public void setEmptystr(String emptystr) {
            this.emptystr = emptystr;
        }

        public String getGclxDesc() {
            return gclxDesc;
        }

        public void setGclxDesc(String gclxDesc) {
            this.gclxDesc = gclxDesc;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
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

        public String getDsze() {
            return dsze;
        }

        public void setDsze(String dsze) {
            this.dsze = dsze;
        }

        public String getDtnr() {
            return dtnr;
        }

        public void setDtnr(String dtnr) {
            this.dtnr = dtnr;
        }

        public Object getDwmc() {
            return dwmc;
        }

        public void setDwmc(Object dwmc) {
            this.dwmc = dwmc;
        }

        public Object getDwzb() {
            return dwzb;
        }

        public void setDwzb(Object dwzb) {
            this.dwzb = dwzb;
        }

        public int getDzs() {
            return dzs;
        }

        public void setDzs(int dzs) {
            this.dzs = dzs;
        }

        public String getGclx() {
            return gclx;
        }

        public void setGclx(String gclx) {
            this.gclx = gclx;
        }

        public String getHydj() {
            return hydj;
        }

        public void setHydj(String hydj) {
            this.hydj = hydj;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Object getJlbid() {
            return jlbid;
        }

        public void setJlbid(Object jlbid) {
            this.jlbid = jlbid;
        }

        public int getPls() {
            return pls;
        }

        public void setPls(int pls) {
            this.pls = pls;
        }

        public List<PpList> getPpList() {
            return ppList;
        }

        public void setPpList(List<PpList> ppList) {
            this.ppList = ppList;
        }

        public String getSfbhfj() {
            return sfbhfj;
        }

        public void setSfbhfj(String sfbhfj) {
            this.sfbhfj = sfbhfj;
        }

        public String getSfcz() {
            return sfcz;
        }

        public void setSfcz(String sfcz) {
            this.sfcz = sfcz;
        }

        public String getSfdz() {
            return sfdz;
        }

        public void setSfdz(String sfdz) {
            this.sfdz = sfdz;
        }


        public List<FjxxListBean> getFjxxList() {
            return fjxxList;
        }

        public void setFjxxList(List<FjxxListBean> fjxxList) {
            this.fjxxList = fjxxList;
        }


    }




}
