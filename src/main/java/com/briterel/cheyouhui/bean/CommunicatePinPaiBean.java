package com.briterel.cheyouhui.bean;

import android.text.TextUtils;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * Reply of listAllpp: all car brands, indexed by name.
 */
public class CommunicatePinPaiBean {

    private String message;
    private List<DataBean> data;

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * selected is a UI flag of the brand filter.
     */
    public static class DataBean extends BaseIndexPinyinBean {

        private String id;
        private String mc;
        private boolean selected;

        public String getId() {
            return id;
        }

        public String getMc() {
            return mc;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        @Override
        public String getTarget() {
            // The index bar takes the first letter of the pinyin, so the target is never empty.
            return TextUtils.isEmpty(mc) ? "#" : mc;
        }
    }
}
