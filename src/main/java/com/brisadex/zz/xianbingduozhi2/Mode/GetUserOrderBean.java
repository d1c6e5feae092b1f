/*
 * Gson target for an order listing: errcode plus data with count and userOrderList. Each
 * UserOrderListBean carries its id, orderStatu, productsNum, salesPrice, shippingFee and a nested
 * orderDetailsList of line items, each with product id, name, photo url, price and quantity. Every
 * class has getters only.
 */
package com.brisadex.zz.xianbingduozhi2.Mode;

import java.util.List;

public class GetUserOrderBean {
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
         * Read as sent, not computed from userOrderList.size().
         */
        private int count;
        private List<UserOrderListBean> userOrderList;

        public int getCount() {
            return count;
        }

        public List<UserOrderListBean> getUserOrderList() {
            return userOrderList;
        }

        public static class UserOrderListBean {
            private String id;
            private String orderStatu;
            private int productsNum;
            /**
             * salesPrice is a String while shippingFee is a double, so adding them needs a parse
             * first, e.g. Double.parseDouble("12.50") + 8.0 gives 20.5.
             */
            private String salesPrice;
            private double shippingFee;
            private List<OrderDetailsListBean> orderDetailsList;

            public String getId() {
                return id;
            }

            public int getProductsNum() {
                return productsNum;
            }

            public String getSalesPrice() {
                return salesPrice;
            }

            public double getShippingFee() {
                return shippingFee;
            }

            public List<OrderDetailsListBean> getOrderDetailsList() {
                return orderDetailsList;
            }

            public String getOrderStatu() {
                return orderStatu;
            }

            public static class OrderDetailsListBean {
                private String productsId;
                private String productsName;
                private String photoUrl;
                private String salesPrice;
                /**
                 * Per line item; the order-level productsNum is a separate field and is not summed
                 * from these here.
                 */
                private int productsNum;

                public String getProductsId() {
                    return productsId;
                }

                public String getProductsName() {
                    return productsName;
                }

                public String getPhotoUrl() {
                    return photoUrl;
                }

                public String getSalesPrice() {
                    return salesPrice;
                }

                public int getProductsNum() {
                    return productsNum;
                }
            }
        }
    }
}
