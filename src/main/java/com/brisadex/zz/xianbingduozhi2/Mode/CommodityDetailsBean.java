/*
 * Gson target for a detail reply: errcode, errmsg and a data object with name, two prices, image
 * url, picture list, specifications, three text fields and productsNum. Fields have getters only,
 * so the object is read-only after parsing.
 */
package com.brisadex.zz.xianbingduozhi2.Mode;

import java.util.List;

/**
 * 商品详情（appProductsApi/findProductsDetails）；加入购物车的返回也只用其中的 productsNum
 */
public class CommodityDetailsBean {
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
        private String productsName;
        /**
         * Both prices are doubles, so decimal amounts are held in binary floating point; 0.1 + 0.2
         * gives 0.30000000000000004, so format the value before display.
         */
        private double costPrice;
        private double originalPrice;
        private String url;
        private List<String> pictures;
        private List<SpecificationsBean> specifications;
        private String remark;
        private String delivery;
        private String details;
        /**
         * An int that defaults to 0 when absent; a reply that sends only this key still parses,
         * leaving every other field null.
         */
        private int productsNum;

        public String getProductsName() {
            return productsName;
        }

        public double getCostPrice() {
            return costPrice;
        }

        public double getOriginalPrice() {
            return originalPrice;
        }

        public String getUrl() {
            return url;
        }

        public List<String> getPictures() {
            return pictures;
        }

        public List<SpecificationsBean> getSpecifications() {
            return specifications;
        }

        public String getRemark() {
            return remark;
        }

        public String getDelivery() {
            return delivery;
        }

        public String getDetails() {
            return details;
        }

        public int getProductsNum() {
            return productsNum;
        }

        public static class SpecificationsBean {
            private String id;
            private String specificationSize;

            public String getId() {
                return id;
            }

            public String getSpecificationSize() {
                return specificationSize;
            }
        }
    }
}
