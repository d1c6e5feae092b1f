/*
 * Gson target for a listing reply: errcode, errmsg and data with count, a flat sale list and
 * speciesProducts, the same kind of products grouped under a speciesId and speciesName. SaleBean
 * and ProductsBean carry overlapping fields but are distinct nested classes, so a list of one
 * cannot hold the other. Only ProductsBean has setters; every other class is read-only once
 * parsed.
 */
package com.brisadex.zz.xianbingduozhi2.Mode;

import java.util.List;

public class MainxialaBean {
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
         * An int taken as sent; not derived from either list's size, and 0 when absent.
         */
        private int count;
        private List<SaleBean> sale;
        private List<SpeciesProductsBean> speciesProducts;

        public int getCount() {
            return count;
        }

        public List<SaleBean> getSale() {
            return sale;
        }

        public List<SpeciesProductsBean> getSpeciesProducts() {
            return speciesProducts;
        }

        public static class SaleBean {
            private String id;
            private String productsName;
            private String url;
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

            public double getCostPrice() {
                return costPrice;
            }
        }

        public static class SpeciesProductsBean {
            private String speciesId;
            private String speciesName;
            /**
             * Each group carries its own products list; an empty JSON array gives an empty list, a
             * missing key gives null.
             */
            private List<ProductsBean> products;

            public String getSpeciesId() {
                return speciesId;
            }

            public String getSpeciesName() {
                return speciesName;
            }

            public List<ProductsBean> getProducts() {
                return products;
            }

            public static class ProductsBean {
                private String id;
                /**
                 * Stored again on each product beside the group's speciesId; Gson fills both as
                 * sent and nothing here checks that they match.
                 */
                private String speciesId;
                private String productsName;
                private String url;
                private double costPrice;

                public String getId() {
                    return id;
                }

                /**
                 * Unlike the other beans, ProductsBean has setters, so a caller can overwrite an
                 * item's fields after parsing, and the change is seen through every list that
                 * holds a reference to that item.
                 */
                public void setId(String id) {
                    this.id = id;
                }

                public String getSpeciesId() {
                    return speciesId;
                }

                public void setSpeciesId(String speciesId) {
                    this.speciesId = speciesId;
                }

                public String getProductsName() {
                    return productsName;
                }

                public void setProductsName(String productsName) {
                    this.productsName = productsName;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public double getCostPrice() {
                    return costPrice;
                }

                public void setCostPrice(double costPrice) {
                    this.costPrice = costPrice;
                }
            }
        }
    }
}
