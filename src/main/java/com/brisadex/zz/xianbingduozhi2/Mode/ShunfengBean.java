/*
 * Gson target for a reply with errcode, errmsg and data.listData, each entry holding a date string
 * and a logisticsInfo string.
 */
package com.brisadex.zz.xianbingduozhi2.Mode;

import java.util.List;

public class ShunfengBean {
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

        public static class ListDataBean {
            /**
             * The date stays the raw string sent by the server; nothing here parses or sorts it,
             * so list order is the JSON order.
             */
            private String date;
            private String logisticsInfo;

            public String getDate() {
                return date;
            }

            public String getLogisticsInfo() {
                return logisticsInfo;
            }
        }
    }
}
