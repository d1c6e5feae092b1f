package com.brisadex.zz.xianbingduozhi2.Mode;

/**
 * Keeps the second (epoch seconds) at which the code screen's 60 s countdown started, so that a
 * code screen opened again later goes on counting from there.
 */
public class SecondMode {
    private static long second;

    public static long getSecond() {
        return second;
    }

    public static void setSecond(long second) {
        SecondMode.second = second;
    }
}
