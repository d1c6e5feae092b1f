/*
 * Gson target for cart contents: data holds productsNum and shoppingCartList, one entry per cart
 * row. There is no errcode field, and Gson skips JSON keys with no matching field, so an errcode
 * sent by the server is dropped here. Rows expose two setters, for productsNum and isbl, so
 * screens can change them in place after parsing.
 */
package com.brisadex.zz.xianbingduozhi2.Mode;

import java.util.List;

public class ShoppingCartBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int productsNum;
        private List<ShoppingCartListBean> shoppingCartList;

        public int getProductsNum() {
            return productsNum;
        }

        public List<ShoppingCartListBean> getShoppingCartList() {
            return shoppingCartList;
        }

        public static class ShoppingCartListBean {
            private String id;
            private String productsId;
            private String productsName;
            private String photoUrl;
            /**
             * Price as a String; parse it before multiplying by productsNum, e.g. "2.50" and 3
             * give 7.5.
             */
            private String salesPrice;
            private String specificationSize;
            private String unit;
            private int productsNum;
            /**
             * false when the key is absent; the getter is named getIsbl rather than the usual
             * isIsbl form.
             */
            private boolean isbl;

            public String getId() {
                return id;
            }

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

            public String getSpecificationSize() {
                return specificationSize;
            }

            public String getUnit() {
                return unit;
            }

            public int getProductsNum() {
                return productsNum;
            }

            public void setProductsNum(int productsNum) {
                this.productsNum = productsNum;
            }

            public boolean getIsbl() {
                return isbl;
            }

            public void setIsbl(boolean isbl) {
                this.isbl = isbl;
            }
        }
    }
}
