/*
 * Gson target for a reply with errcode, errmsg and data.listData, a list of entries each holding
 * state, member and mobile as strings.
 */
package com.brisadex.zz.xianbingduozhi2.Mode;

import java.util.List;

public class DadaBean {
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
        private List<ListDataBean> listData;

        public List<ListDataBean> getListData() {
            return listData;
        }

        /**
         * All three values are strings with no setters; any key absent from an entry stays null
         * rather than empty.
         */
        public static class ListDataBean {
            private String state;
            private String member;
            private String mobile;

            public String getState() {
                return state;
            }

            public String getMember() {
                return member;
            }

            public String getMobile() {
                return mobile;
            }
        }
    }
}
