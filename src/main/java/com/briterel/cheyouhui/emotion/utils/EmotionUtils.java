/*
 * Maps emotion names to drawable resource ids and answers lookups by name or by emotion type. A
 * static initialiser fills the one classic table with sixty entries, keyed expression_01 to
 * expression_60, before any method here can run. Lookups return -1 for an unknown name or type,
 * and the map getter falls back to a shared empty map instead of null. Both maps are public,
 * static and mutable, so a write by any caller is seen by all others.
 */
package com.briterel.cheyouhui.emotion.utils;

import android.support.v4.util.ArrayMap;

import com.briterel.cheyouhui.emotion.R;

public class EmotionUtils {
    /**
     * Returned by getEmojiMap for any unknown type; since this is one shared instance, anything
     * put into it appears for every later unknown-type caller.
     */
    public static ArrayMap<String, Integer> EMPTY_MAP = new ArrayMap<>();

    /**
     * The only type with a table; any other value takes the fallback branch in both type-based
     * methods.
     */
    public static final int EMOTION_CLASSIC_TYPE = 1;
    /**
     * Keys use a two-digit suffix while the resource names do not, so "expression_1" finds nothing
     * and yields -1, whereas "expression_01" gives R.mipmap.expression_1.
     */
    public static ArrayMap<String, Integer> EMOTION_CLASSIC_MAP;

    static {
        // Each key below is distinct, so every put adds one entry and the map ends up holding 60.
        EMOTION_CLASSIC_MAP = new ArrayMap<>();
        EMOTION_CLASSIC_MAP.put("expression_01", R.mipmap.expression_1);
        EMOTION_CLASSIC_MAP.put("expression_02", R.mipmap.expression_2);
        EMOTION_CLASSIC_MAP.put("expression_03", R.mipmap.expression_3);
        EMOTION_CLASSIC_MAP.put("expression_04", R.mipmap.expression_4);
        EMOTION_CLASSIC_MAP.put("expression_05", R.mipmap.expression_5);
        EMOTION_CLASSIC_MAP.put("expression_06", R.mipmap.expression_6);
        EMOTION_CLASSIC_MAP.put("expression_07", R.mipmap.expression_7);
        EMOTION_CLASSIC_MAP.put("expression_08", R.mipmap.expression_8);
        EMOTION_CLASSIC_MAP.put("expression_09", R.mipmap.expression_9);
        EMOTION_CLASSIC_MAP.put("expression_10", R.mipmap.expression_10);
        EMOTION_CLASSIC_MAP.put("expression_11", R.mipmap.expression_11);
        EMOTION_CLASSIC_MAP.put("expression_12", R.mipmap.expression_12);
        EMOTION_CLASSIC_MAP.put("expression_13", R.mipmap.expression_13);
        EMOTION_CLASSIC_MAP.put("expression_14", R.mipmap.expression_14);
        EMOTION_CLASSIC_MAP.put("expression_15", R.mipmap.expression_15);
        EMOTION_CLASSIC_MAP.put("expression_16", R.mipmap.expression_16);
        EMOTION_CLASSIC_MAP.put("expression_17", R.mipmap.expression_17);
        EMOTION_CLASSIC_MAP.put("expression_18", R.mipmap.expression_18);
        EMOTION_CLASSIC_MAP.put("expression_19", R.mipmap.expression_19);
        EMOTION_CLASSIC_MAP.put("expression_20", R.mipmap.expression_20);
        EMOTION_CLASSIC_MAP.put("expression_21", R.mipmap.expression_21);
        EMOTION_CLASSIC_MAP.put("expression_22", R.mipmap.expression_22);
        EMOTION_CLASSIC_MAP.put("expression_23", R.mipmap.expression_23);
        EMOTION_CLASSIC_MAP.put("expression_24", R.mipmap.expression_24);
        EMOTION_CLASSIC_MAP.put("expression_25", R.mipmap.expression_25);
        EMOTION_CLASSIC_MAP.put("expression_26", R.mipmap.expression_26);
        EMOTION_CLASSIC_MAP.put("expression_27", R.mipmap.expression_27);
        EMOTION_CLASSIC_MAP.put("expression_28", R.mipmap.expression_28);
        EMOTION_CLASSIC_MAP.put("expression_29", R.mipmap.expression_29);
        EMOTION_CLASSIC_MAP.put("expression_30", R.mipmap.expression_30);
        EMOTION_CLASSIC_MAP.put("expression_31", R.mipmap.expression_31);
        EMOTION_CLASSIC_MAP.put("expression_32", R.mipmap.expression_32);
        EMOTION_CLASSIC_MAP.put("expression_33", R.mipmap.expression_33);
        EMOTION_CLASSIC_MAP.put("expression_34", R.mipmap.expression_34);
        EMOTION_CLASSIC_MAP.put("expression_35", R.mipmap.expression_35);
        EMOTION_CLASSIC_MAP.put("expression_36", R.mipmap.expression_36);
        EMOTION_CLASSIC_MAP.put("expression_37", R.mipmap.expression_37);
        EMOTION_CLASSIC_MAP.put("expression_38", R.mipmap.expression_38);
        EMOTION_CLASSIC_MAP.put("expression_39", R.mipmap.expression_39);
        EMOTION_CLASSIC_MAP.put("expression_40", R.mipmap.expression_40);
        EMOTION_CLASSIC_MAP.put("expression_41", R.mipmap.expression_41);
        EMOTION_CLASSIC_MAP.put("expression_42", R.mipmap.expression_42);
        EMOTION_CLASSIC_MAP.put("expression_43", R.mipmap.expression_43);
        EMOTION_CLASSIC_MAP.put("expression_44", R.mipmap.expression_44);
        EMOTION_CLASSIC_MAP.put("expression_45", R.mipmap.expression_45);
        EMOTION_CLASSIC_MAP.put("expression_46", R.mipmap.expression_46);
        EMOTION_CLASSIC_MAP.put("expression_47", R.mipmap.expression_47);
        EMOTION_CLASSIC_MAP.put("expression_48", R.mipmap.expression_48);
        EMOTION_CLASSIC_MAP.put("expression_49", R.mipmap.expression_49);
        EMOTION_CLASSIC_MAP.put("expression_50", R.mipmap.expression_50);
        EMOTION_CLASSIC_MAP.put("expression_51", R.mipmap.expression_51);
        EMOTION_CLASSIC_MAP.put("expression_52", R.mipmap.expression_52);
        EMOTION_CLASSIC_MAP.put("expression_53", R.mipmap.expression_53);
        EMOTION_CLASSIC_MAP.put("expression_54", R.mipmap.expression_54);
        EMOTION_CLASSIC_MAP.put("expression_55", R.mipmap.expression_55);
        EMOTION_CLASSIC_MAP.put("expression_56", R.mipmap.expression_56);
        EMOTION_CLASSIC_MAP.put("expression_57", R.mipmap.expression_57);
        EMOTION_CLASSIC_MAP.put("expression_58", R.mipmap.expression_58);
        EMOTION_CLASSIC_MAP.put("expression_59", R.mipmap.expression_59);
        EMOTION_CLASSIC_MAP.put("expression_60", R.mipmap.expression_60);

    }


    /**
     * 从经典表情中得到指定的图片
     *
     * @param imgName
     * @return 图片资源id,找不到时为-1
     */
    public static int getImgByName(String imgName) {
        // Returning a null Integer from an int method would throw on unboxing, so a missing key
        // becomes -1: "expression_05" returns R.mipmap.expression_5, and "foo" returns -1.
        Integer integer = EMOTION_CLASSIC_MAP.get(imgName);
        return integer == null ? -1 : integer;
    }

    /**
     * 得到指定的图片
     *
     * @param EmotionType
     * @param imgName
     * @return 图片资源id,找不到时为-1
     */
    public static int getImgByName(int EmotionType, String imgName) {
        // Starts as null so that an unrecognised type falls through to the -1 return after
        // logging.
        Integer integer = null;
        switch (EmotionType) {
            case EMOTION_CLASSIC_TYPE:
                integer = EMOTION_CLASSIC_MAP.get(imgName);
                break;


            default:
                // Only logs and does not throw, so the caller still gets -1 and cannot tell an
                // unknown type from an unknown name.
                LogUtils.e("the emojiMap is null!! Handle Yourself ");
                break;
        }
        return integer == null ? -1 : integer;
    }

    /**
     * 得到指定的map
     *
     * @param EmotionType
     * @return
     */
    public static ArrayMap<String, Integer> getEmojiMap(int EmotionType) {
        ArrayMap<String, Integer> EmojiMap;
        switch (EmotionType) {

            case EMOTION_CLASSIC_TYPE:
                // Hands back the live table itself, not a copy, so anything the caller puts or
                // removes changes what every later lookup sees.
                EmojiMap = EMOTION_CLASSIC_MAP;
                break;

            default:
                // Unknown types get the shared empty map rather than null, so the result can be
                // iterated without a null check.
                EmojiMap = EMPTY_MAP;
        }
        return EmojiMap;
    }

}
