package com.briterel.cheyouhui.bean;

import android.text.TextUtils;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

/**
 * One city of getCityList (a bare JSON array), indexed by name.
 */
public class HomeCityBean extends BaseIndexPinyinBean {

    private String codedesc;

    public String getCodedesc() {
        return codedesc;
    }

    @Override
    public String getTarget() {
        // The index bar takes the first letter of the pinyin, so the target is never empty.
        return TextUtils.isEmpty(codedesc) ? "#" : codedesc;
    }
}
