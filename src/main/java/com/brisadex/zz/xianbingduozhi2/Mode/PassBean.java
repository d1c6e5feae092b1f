/*
 * Gson target for a reply carrying only errcode and errmsg strings.
 */
package com.brisadex.zz.xianbingduozhi2.Mode;

public class PassBean {
    private String errcode;
    private String errmsg;

    public String getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
