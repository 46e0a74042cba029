/*
 * Sets a member level badge. hydj picks one of ten icons, sfcz chooses between the normal set and
 * the "invalid" set, and tv's selected state follows the same paid or unpaid choice. An empty or
 * "0" level clears the badge instead.
 */
package com.briterel.cheyouhui.util;

import android.text.TextUtils;
import android.widget.TextView;

import com.briterel.cheyouhui.R;

import org.raphets.roundimageview.RoundImageView;

/**
 * 装饰控件工具类
 * 1、会员等级
 */
public class DecorationViewUtil {
    /**
     * 会员等级
     *
     * @param sfcz 是否充值成功（0、未充值，其他、已充值）
     * @param hydj 会员等级（1-10，空或0表示无等级）
     * @param tv   要显示的TextView对象
     * @param iv   要设置图标的ImageView对象
     */
    public static void qiMembershipGrade(String sfcz, String hydj, TextView tv, RoundImageView iv) {
        // An empty or "0" level goes to the final branch, where tv is unselected and the badge
        // image is removed.
        if (!TextUtils.isEmpty(hydj) && !"0".equals(hydj)) {//如果等级为正规等级
            // Takes the unpaid branch when SomeUtil.strToInt turns sfcz into 0; this branch uses
            // the invalid icon set and unselects tv.
            if (SomeUtil.strToInt(sfcz, 0) == 0) {//如果是未成功支付的会员
                // tv is optional and checked before each use; iv is used without a check, so it
                // must not be null.
                if (null != tv) {
                    tv.setSelected(false);
                }
                // Only the exact strings "1" to "10" match. Any other value, for example "11" or "
                // 3", leaves iv's current image in place, though tv's state has already been set.
                switch (hydj) {//设置圈子的会员等级图标
                    case "1":
                        iv.setImageResource(R.drawable.square_friends_leve_invalid1);
                        break;
                    case "2":
                        iv.setImageResource(R.drawable.square_friends_leve_invalid2);
                        break;
                    case "3":
                        iv.setImageResource(R.drawable.square_friends_leve_invalid3);
                        break;
                    case "4":
                        iv.setImageResource(R.drawable.square_friends_leve_invalid4);
                        break;
                    case "5":
                        iv.setImageResource(R.drawable.square_friends_leve_invalid5);
                        break;
                    case "6":
                        iv.setImageResource(R.drawable.square_friends_leve_invalid6);
                        break;
                    case "7":
                        iv.setImageResource(R.drawable.square_friends_leve_invalid7);
                        break;
                    case "8":
                        iv.setImageResource(R.drawable.square_friends_leve_invalid8);
                        break;
                    case "9":
                        iv.setImageResource(R.drawable.square_friends_leve_invalid9);
                        break;
                    case "10":
                        iv.setImageResource(R.drawable.square_friends_leve_invalid10);
                        break;
                }
            } else {//如果是已经成功支付的会员
                if (null != tv) {
                    tv.setSelected(true);
                }
                // The level string is first mapped to 0..9 and then to the icon. For example, a
                // nonzero sfcz with hydj "3" gives num 2 and square_friends_leve3. An unmatched
                // level keeps num at -1, and no icon is set.
                int num = -1;
                switch (hydj) {//设置圈子的会员等级图标
                    case "1":
                        num = 0;
                        break;
                    case "2":
                        num = 1;
                        break;
                    case "3":
                        num = 2;
                        break;
                    case "4":
                        num = 3;
                        break;
                    case "5":
                        num = 4;
                        break;
                    case "6":
                        num = 5;
                        break;
                    case "7":
                        num = 6;
                        break;
                    case "8":
                        num = 7;
                        break;
                    case "9":
                        num = 8;
                        break;
                    case "10":
                        num = 9;
                        break;
                }
                switch (num) {//设置圈子的会员等级图标
                    case 0:
                        iv.setImageResource(R.drawable.square_friends_leve1);
                        break;
                    case 1:
                        iv.setImageResource(R.drawable.square_friends_leve2);
                        break;
                    case 2:
                        iv.setImageResource(R.drawable.square_friends_leve3);
                        break;
                    case 3:
                        iv.setImageResource(R.drawable.square_friends_leve4);
                        break;
                    case 4:
                        iv.setImageResource(R.drawable.square_friends_leve5);
                        break;
                    case 5:
                        iv.setImageResource(R.drawable.square_friends_leve6);
                        break;
                    case 6:
                        iv.setImageResource(R.drawable.square_friends_leve7);
                        break;
                    case 7:
                        iv.setImageResource(R.drawable.square_friends_leve8);
                        break;
                    case 8:
                        iv.setImageResource(R.drawable.square_friends_leve9);
                        break;
                    case 9:
                        iv.setImageResource(R.drawable.square_friends_leve10);
                        break;
                }
            }
        } else {
            if (null != tv) {
                tv.setSelected(false);
            }
            iv.setImageDrawable(null);
        }
    }
}
