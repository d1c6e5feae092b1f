/*
 * Holds a parsed server reply: error code and message strings, plus a data object that carries a
 * uuid and a token, all exposed only through getters.
 */
package com.brisadex.zz.xianbingduozhi2.Mode;

public class YanzhengmaBean {
    private String errcode;
    private String errmsg;
    private DataBean data;

    public String getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String uuid;
        private String token;

        public String getUuid() {
            return uuid;
        }

        public String getToken() {
            return token;
        }
    }
}
