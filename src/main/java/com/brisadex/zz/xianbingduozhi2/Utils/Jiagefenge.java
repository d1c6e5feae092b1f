/*
 * Wraps a price string so that its first ￥ sign is drawn at half the surrounding text size; a
 * string without that sign comes back unstyled.
 */
package com.brisadex.zz.xianbingduozhi2.Utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

/**
 * 价格里的“￥”用小字，金额保持原来的字号。
 */
public class Jiagefenge {

    public static SpannableString fenge(String money) {
        SpannableString textSpan = new SpannableString(money);
        int fu = money.indexOf("￥");
        if (fu >= 0) {
            textSpan.setSpan(new RelativeSizeSpan(0.5f), fu, fu + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return textSpan;
    }
}
