/*
 * Measures and empties the app's internal and external cache directories. getTotalCacheSize adds
 * up file lengths under both trees recursively and formats the byte total in binary units.
 * clearAllCache deletes the contents of both trees but keeps the two top directories, and it tells
 * the listener whether every delete succeeded.
 */
package com.brisadex.zz.xianbingduozhi2.Utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小与清理（内部缓存目录和外部缓存目录）
 */
public class CacheUtil {

    public interface ShowClearResultListener {
        void Clear(boolean is);
    }

    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context, ShowClearResultListener listener) {
        boolean ok = clearDir(context.getCacheDir());
        // clearDir runs before the && check, so the external directory is cleared even when the
        // internal one failed.
        ok = clearDir(context.getExternalCacheDir()) && ok;
        if (listener != null) {
            listener.Clear(ok);
        }
    }

    // 删除目录里的内容，目录本身保留
    private static boolean clearDir(File dir) {
        boolean ok = true;
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // A subdirectory is emptied first, because File.delete fails on a directory that
                // is not empty.
                if (file.isDirectory()) {
                    ok = clearDir(file) && ok;
                }
                ok = file.delete() && ok;
            }
        }
        return ok;
    }

    private static long getFolderSize(File file) {
        // A missing or null directory, such as an unavailable external cache, counts as zero
        // bytes.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    private static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int i = 0;
        // Divides by 1024 until the value is below 1024 or the unit is TB; e.g. 1536 bytes gives
        // "1.50KB", while 900 gives "900B".
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        if (i == 0) {
            return (long) size + units[0];
        }
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }
}
