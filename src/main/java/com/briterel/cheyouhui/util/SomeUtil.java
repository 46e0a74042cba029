/*
 * Static helpers for string checks and parsing, dp-to-px conversion, phone-number checks and
 * masking, and view positions. Each method stands alone.
 */
package com.briterel.cheyouhui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用工具类：字符串判断、类型转换、尺寸换算
 */
public class SomeUtil {

    /**
     * 是否为空：null 或 ""
     */
    public static boolean isStrNull(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * 是否为无效内容（true：null、"" 或只有空白；false：可以使用）
     */
    public static boolean isBlank(String str) {
        // Unlike isStrNull, whitespace counts as empty here: "  " is blank for this method but not
        // for isStrNull.
        return str == null || str.trim().length() == 0;
    }

    /**
     * dp 转 px
     */
    public static int convertToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int strToInt(String str, int def) {
        try {
            // Null, blank or non-integer text such as "1.5" lands in the catch and returns def;
            // surrounding spaces are trimmed first.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * 无法转换时为 0
     */
    public static Double strToDouble(String str) {
        try {
            return Double.valueOf(str.trim());
        } catch (Exception e) {
            return 0d;
        }
    }

    /**
     * 大陆手机号
     */
    public static boolean isMobileNum(String str) {
        // Accepts exactly eleven digits, starting with 1 and then a digit from 3 to 9; null is
        // rejected.
        return str != null && str.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 控件在屏幕上的位置和大小 {x, y, 宽, 高}
     */
    public static int[] getViewLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Width and height are 0 until the view has been laid out.
        return new int[]{location[0], location[1], view.getWidth(), view.getHeight()};
    }

    public static Bitmap getBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * 拼接输入的各位字符
     */
    public static String dataToString(String[] data) {
        StringBuilder sb = new StringBuilder();
        for (String s : data) {
            if (s != null) {
                sb.append(s);
            }
        }
        return sb.toString();
    }

    /**
     * 逗号分隔的图片地址转为列表
     */
    public static List<String> strToUrl(String str) {
        List<String> urls = new ArrayList<>();
        if (!isBlank(str)) {
            // Empty pieces are dropped, so "a, ,b " yields [a, b].
            for (String url : str.split(",")) {
                if (!isBlank(url)) {
                    urls.add(url.trim());
                }
            }
        }
        return urls;
    }

    /**
     * 手机号中间四位隐藏，如 138****1234
     */
    public static String anonymousMoble(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        // Keeps the first three and last four characters, so input longer than eleven characters
        // loses more than four to the four stars. Null or shorter input comes back unchanged.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
