/*
 * Holds a parsed server reply: an error code and message as strings, plus a data object whose one
 * field is a type string, each read through a getter.
 */
package com.brisadex.zz.xianbingduozhi2.Mode;

public class YanzhenBean {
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
        private String type;

        public String getType() {
            return type;
        }
    }
}
