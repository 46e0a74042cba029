/*
 * Maps one page of comments as a records list of RecordsBean, and each record nests its own list
 * of HfplListBean replies. Only hfplList has a setter, so the replies of a comment can be swapped
 * after parsing, while every other field keeps its parsed value.
 */
package com.briterel.cheyouhui.bean;

import java.util.List;

/**
 * Paged reply of dynamic_detail_comment: the comments of a post with their replies.
 */
public class DynamicDetailCommentBean {

    /**
     * No page field is mapped here, unlike HomeSearchClubBean, so this bean gives no paging info.
     */
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {

        private String hytx;
        private String sfcz;
        private String hydj;
        private String hync;
        private String plsj;
        private String xwnr;
        private List<HfplListBean> hfplList;
        /**
         * kyhf is a primitive boolean, so it reads false when the key is missing, while the String
         * fields read null.
         */
        private boolean kyhf;
        private String plid;
        private String cyhid;
        private String plhfs;

        public String getHytx() {
            return hytx;
        }

        public String getSfcz() {
            return sfcz;
        }

        public String getHydj() {
            return hydj;
        }

        public String getHync() {
            return hync;
        }

        public String getPlsj() {
            return plsj;
        }

        public String getXwnr() {
            return xwnr;
        }

        public List<HfplListBean> getHfplList() {
            return hfplList;
        }

        /**
         * The only setter of the record: it replaces the reply list in place, and the other fields
         * stay as parsed.
         */
        public void setHfplList(List<HfplListBean> hfplList) {
            this.hfplList = hfplList;
        }

        public boolean isKyhf() {
            return kyhf;
        }

        public String getPlid() {
            return plid;
        }

        public String getCyhid() {
            return cyhid;
        }

        public String getPlhfs() {
            return plhfs;
        }

        /**
         * A reply; bhfhync is the nickname of the one replied to.
         */
        public static class HfplListBean {

            private String hfnr;
            private String hync;
            private String bhfhync;
            private String sfcz;
            private String bhfsfcz;
            /**
             * Same primitive-boolean default as the kyhf of the comment: false when the key is
             * absent.
             */
            private boolean kyhf;
            private String id;

            public String getHfnr() {
                return hfnr;
            }

            public String getHync() {
                return hync;
            }

            public String getBhfhync() {
                return bhfhync;
            }

            public String getSfcz() {
                return sfcz;
            }

            public String getBhfsfcz() {
                return bhfsfcz;
            }

            public boolean isKyhf() {
                return kyhf;
            }

            public String getId() {
                return id;
            }
        }
    }
}
