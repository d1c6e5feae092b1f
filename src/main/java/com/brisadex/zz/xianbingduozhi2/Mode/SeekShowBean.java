/*
 * Gson target for a product listing: errcode plus data with count, productsNum and productsList,
 * each entry giving id, productsName, url, remark and costPrice.
 */
package com.brisadex.zz.xianbingduozhi2.Mode;

import java.util.List;

public class SeekShowBean {
    private String errcode;
    private DataBean data;

    public String getErrcode() {
        return errcode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Two independent ints taken as sent; neither is computed from productsList, and each
         * reads 0 when absent.
         */
        private int count;
        private int productsNum;
        private List<ProductsListBean> productsList;

        public int getCount() {
            return count;
        }

        public int getProductsNum() {
            return productsNum;
        }

        public List<ProductsListBean> getProductsList() {
            return productsList;
        }

        public static class ProductsListBean {
            private String id;
            private String productsName;
            private String url;
            /**
             * A free-form string, null when the key is missing.
             */
            private String remark;
            /**
             * A double, so decimal prices are stored approximately; format the value before
             * display.
             */
            private double costPrice;

            public String getId() {
                return id;
            }

            public String getProductsName() {
                return productsName;
            }

            public String getUrl() {
                return url;
            }

            public String getRemark() {
                return remark;
            }

            public double getCostPrice() {
                return costPrice;
            }
        }
    }
}
