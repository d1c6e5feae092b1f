/*
 * Formats a Unix time, given as a decimal string of seconds, as year-month-day hour:minute in the
 * default time zone; a non-numeric string throws NumberFormatException.
 */
package com.brisadex.zz.xianbingduozhi2.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * 秒数（字符串）转成 “yyyy-MM-dd HH:mm”
     */
    public static String timedate(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        return format.format(new Date(Long.parseLong(time) * 1000L));
    }
}
