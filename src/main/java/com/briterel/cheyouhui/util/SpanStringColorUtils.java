/*
 * Turns a comment or reply string into a styled SpannableString for display in a TextView. The
 * static method first replaces each "expression_" token that has two digits after it with an image
 * span, then colours the leading reply-author name and, for types other than 1, the name of the
 * person replied to. Image spans are sized to the TextView's text size, and colour choice depends
 * on a "1" recharge flag per name. The returned spannable is built fresh on each call, so nothing
 * is shared between calls.
 */
package com.briterel.cheyouhui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.emotion.utils.EmotionUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * 高亮文本颜色
 */

public class SpanStringColorUtils {

    /**
     * tv is read only for its text size, which sets the emoji bitmap edge in pixels. sourceStr
     * must begin with FromStr, and for non-1 types ToStr must start four characters after FromStr
     * ends. setSpan throws if a range runs past the string's end.
     */
    public static SpannableString getEmotionContentStr(TextView tv, Context context, String sourceStr, String FromStr, String ToStr, String FromStrIsRecharge, String ToStrIsRecharge, int type) {


        SpannableString spannableString = new SpannableString(sourceStr);

        // Matches exactly two digits, so "expression_05" is a key but "expression_5" is not; for
        // "expression_123" only the first two digits are taken.
        String EmojiRegx = "expression_[0-9][0-9]";
        Pattern patternEmoji = Pattern.compile(EmojiRegx);
        Matcher matcherEmoji = patternEmoji.matcher(spannableString);

        while (matcherEmoji.find()) {
            // 获取匹配到的具体字符
            String key = matcherEmoji.group();

            if (key == null) {
                continue;
            }

            // 返回第一字符的索引的文本匹配字符在字符串
            int start = matcherEmoji.start();
            // 取得匹配字符串的长度
            int end = start + key.length();

            // The image is picked by the matched key; if the resource can't be decoded, bitmap is
            // null and the token stays as plain text.
            int resId = EmotionUtils.getImgByName(key);
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            if (bitmap != null) {
                // Scales to a square as tall as the text, e.g. 42px text gives a 42x42 image, so
                // emojis line up with the surrounding glyphs.
                int size = (int) tv.getTextSize();
                bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
                ImageSpan imageSpan = new ImageSpan(context, bitmap);
                // EXCLUSIVE_EXCLUSIVE keeps the image from spreading onto characters inserted at
                // either edge of the token.
                spannableString.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // Type 1 colours only the author name; any other type also colours the name replied to.
        switch (type) {
            case 1:
                // An empty FromStr adds no span, which avoids a zero-length range at index 0.
                if (FromStr.length() > 0) {
                    // "1" picks textYellowLogin; any other value, null included, picks
                    // comment_reply.
                    if ("1".equals(FromStrIsRecharge)) {
                        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.textYellowLogin)),
                                0, FromStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.comment_reply)),
                                0, FromStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                break;
            default:
                if (FromStr.length() > 0) {
                    if ("1".equals(FromStrIsRecharge)) {
                        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.textYellowLogin)),
                                0, FromStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.comment_reply)),
                                0, FromStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                // Example: FromStr "Tom" (3) and ToStr "Amy" (3) colour 0..3 and 7..10, leaving
                // indexes 3..7 for the four-character separator.
                if (ToStr.length() > 0) {
                    // 被回复者的名字从回复者名字后 4 个字符处开始
                    if ("1".equals(ToStrIsRecharge)) {
                        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.textYellowLogin)),
                                FromStr.length() + 4, FromStr.length() + 4 + ToStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.comment_reply)),
                                FromStr.length() + 4, FromStr.length() + 4 + ToStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }
                break;
        }


        return spannableString;
    }
}
