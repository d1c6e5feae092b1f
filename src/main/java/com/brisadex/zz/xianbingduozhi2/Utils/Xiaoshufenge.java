/*
 * Sizes a price in absolute pixels: the text before the first dot at 40 px, and the dot plus the
 * decimals at 30 px; e.g. "12.50" gets 40 px on "12" and 30 px on ".50".
 */
package com.brisadex.zz.xianbingduozhi2.Utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

/**
 * 价格按小数点分开：整数部分大字，小数部分小字。
 */
public class Xiaoshufenge {

    public static SpannableString division(String money) {
        int end = money.length();
        int mo = money.indexOf(".");
        // 没有小数部分：整段用大字
        if (mo < 0) {
            // With no dot, the whole string takes the large size and the second span is skipped.
            mo = end;
        }
        SpannableString textSpan = new SpannableString(money);
        textSpan.setSpan(new AbsoluteSizeSpan(40), 0, mo, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        if (mo < end) {
            textSpan.setSpan(new AbsoluteSizeSpan(30), mo, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return textSpan;
    }
}
