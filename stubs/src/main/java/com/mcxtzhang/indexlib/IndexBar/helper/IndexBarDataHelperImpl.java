// Replacement for the SuspensionIndexBar library (com.mcxtzhang.indexlib): gives each row its group letter and sorts the rows A-Z, "#" last.
package com.mcxtzhang.indexlib.IndexBar.helper;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IndexBarDataHelperImpl {

    /**
     * The first-level Chinese characters of GB2312 (codes 0xB0A1-0xD7F9) are in pinyin order. Each
     * character below is the first one of GB2312 whose pinyin starts with the letter at the same
     * index (no pinyin starts with I, U or V).
     */
    private static final String FIRSTS = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    private static final int LAST_LEVEL1 = 0xD7F9;
    private static final int[] STARTS = new int[FIRSTS.length()];

    static {
        for (int i = 0; i < STARTS.length; i++) {
            STARTS[i] = gb2312(FIRSTS.charAt(i));
        }
    }

    private static final Comparator<BaseIndexPinyinBean> ORDER = new Comparator<BaseIndexPinyinBean>() {
        @Override
        public int compare(BaseIndexPinyinBean a, BaseIndexPinyinBean b) {
            boolean ha = "#".equals(a.getBaseIndexTag()), hb = "#".equals(b.getBaseIndexTag());
            if (ha != hb) {
                return ha ? 1 : -1;
            }
            int c = text(a.getBaseIndexTag()).compareTo(text(b.getBaseIndexTag()));
            if (c == 0) {
                c = text(a.getBaseIndexPinyin()).compareTo(text(b.getBaseIndexPinyin()));
            }
            return c != 0 ? c : text(a.getTarget()).compareTo(text(b.getTarget()));
        }
    };

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private static int gb2312(char c) {
        try {
            byte[] b = String.valueOf(c).getBytes("GB2312");
            return b.length == 2 ? ((b[0] & 0xFF) << 8) | (b[1] & 0xFF) : -1;
        } catch (UnsupportedEncodingException e) {
            return -1;
        }
    }

    /** Upper-case first letter of the character's pinyin (or the letter itself), '#' when unknown. */
    private static char firstLetter(char c) {
        if (c >= 'a' && c <= 'z') {
            return (char) (c - 'a' + 'A');
        }
        if (c >= 'A' && c <= 'Z') {
            return c;
        }
        int code = gb2312(c);
        if (code < STARTS[0] || code > LAST_LEVEL1) {
            return '#';
        }
        int i = STARTS.length - 1;
        while (code < STARTS[i]) {
            i--;
        }
        return LETTERS.charAt(i);
    }

    public void sortSourceDatas(List<? extends BaseIndexPinyinBean> datas) {
        if (datas == null) {
            return;
        }
        for (BaseIndexPinyinBean bean : datas) {
            String target = text(bean.getTarget());
            StringBuilder initials = new StringBuilder();
            for (int i = 0; i < target.length(); i++) {
                initials.append(firstLetter(target.charAt(i)));
            }
            bean.setBaseIndexPinyin(initials.toString());
            char first = initials.length() > 0 ? initials.charAt(0) : '#';
            bean.setBaseIndexTag(String.valueOf(first));
        }
        Collections.sort(datas, ORDER);
    }
}
