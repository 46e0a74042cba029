package com.briterel.cheyouhui.bean;

import android.text.TextUtils;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * Reply of Communicate: the own friends list, indexed by name.
 */
public class CommunicateBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Shown name: the note bz when set, else the nickname hync.
     */
    public static class DataBean extends BaseIndexPinyinBean {

        private String cyhid;
        private String hytx;
        private String sfcz;
        private String hydj;
        private String bz;
        private String hync;

        public String getCyhid() {
            return cyhid;
        }

        public String getHytx() {
            return hytx;
        }

        public String getSfcz() {
            return sfcz;
        }

        public String getHydj() {
            return hydj;
        }

        public String getBz() {
            return bz;
        }

        public String getHync() {
            return hync;
        }

        @Override
        public String getTarget() {
            // The index bar takes the first letter of the pinyin, so the target is never empty.
            return !TextUtils.isEmpty(bz) ? bz : (!TextUtils.isEmpty(hync) ? hync : "#");
        }
    }
}
