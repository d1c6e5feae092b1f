/*
 * Gson target for a reply with errcode, errmsg and data holding productsNum and mapList, a list of
 * lists of productsId/url pairs.
 */
package com.brisadex.zz.xianbingduozhi2.Mode;

import java.util.List;

public class LunboBean {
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
        /**
         * Defaults to 0 when the key is absent.
         */
        private int productsNum;
        /**
         * Nested lists: JSON [[a,b],[c]] gives getMapList().size() of 2 and
         * getMapList().get(0).size() of 2.
         */
        private List<List<MapListBean>> mapList;

        public int getProductsNum() {
            return productsNum;
        }

        public List<List<MapListBean>> getMapList() {
            return mapList;
        }

        public static class MapListBean {
            private String productsId;
            private String url;

            public String getProductsId() {
                return productsId;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
