package com.briterel.cheyouhui.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filters for amount fields: at most the given number of digits after the decimal point.
 */
public class DecimalLimit {

    public InputFilter[] getFilter(final int digits) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
                int dot = result.indexOf('.');
                // Refuse the edit when it leaves more decimals than allowed, or a second point.
                if (dot >= 0 && (result.length() - dot - 1 > digits || result.indexOf('.', dot + 1) >= 0)) {
                    return dest.subSequence(dstart, dend);
                }
                return null;
            }
        };
        return new InputFilter[]{filter};
    }
}
