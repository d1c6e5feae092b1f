/*
 * Holds the JPUSH_MESSAGE custom permission name as a string constant.
 */
package com.brisadex.zz.xianbingduozhi2;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.example.xiangtaohui.permission.JPUSH_MESSAGE";
    }
}
