/*
 * Gson target for a product listing: errcode plus data with a count and productsList, each entry
 * giving id, name, image url, costPrice and specificationSize. Getters only.
 */
package com.brisadex.zz.xianbingduozhi2.Mode;

import java.util.List;

public class FenleiTwo {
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
         * Taken as sent and not derived from productsList, so count and getProductsList().size()
         * are separate values; a missing key gives 0.
         */
        private int count;
        private List<ProductsListBean> productsList;

        public int getCount() {
            return count;
        }

        public List<ProductsListBean> getProductsList() {
            return productsList;
        }

        public static class ProductsListBean {
            private String id;
            private String productsName;
            private String url;
            /**
             * Held as a double, so a price like 19.9 is stored only approximately.
             */
            private double costPrice;
            private String specificationSize;

            public String getId() {
                return id;
            }

            public String getProductsName() {
                return productsName;
            }

            public String getUrl() {
                return url;
            }

            public double getCostPrice() {
                return costPrice;
            }

            public String getSpecificationSize() {
                return specificationSize;
            }
        }
    }
}
