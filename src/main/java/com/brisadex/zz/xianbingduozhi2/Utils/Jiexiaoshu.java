/*
 * Rounds half up to the given number of decimals through the double's decimal string; e.g. 2.345
 * at scale 2 gives 2.35.
 */
package com.brisadex.zz.xianbingduozhi2.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 保留小数（四舍五入）
 */
public class Jiexiaoshu {

    public static double round(double v, int scale) {
        return BigDecimal.valueOf(v).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
