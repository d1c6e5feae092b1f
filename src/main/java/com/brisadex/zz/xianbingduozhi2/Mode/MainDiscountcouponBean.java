/*
 * Gson target for a reply with errcode and data.couponsList, each entry holding couponName,
 * couponDes, couponMoney, spendMoney and phoneUrl. Getters only, so entries are read-only after
 * parsing.
 */
package com.brisadex.zz.xianbingduozhi2.Mode;

import java.util.List;

public class MainDiscountcouponBean {
    private String errcode;
    private DataBean data;

    public String getErrcode() {
        return errcode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CouponsListBean> couponsList;

        public List<CouponsListBean> getCouponsList() {
            return couponsList;
        }

        public static class CouponsListBean {
            private String couponName;
            private String couponDes;
            /**
             * Amounts are doubles; absent keys give 0, and decimal values like 0.1 are stored only
             * approximately.
             */
            private double couponMoney;
            private double spendMoney;
            /**
             * A plain string, null when the key is missing.
             */
            private String phoneUrl;

            public String getCouponName() {
                return couponName;
            }

            public String getCouponDes() {
                return couponDes;
            }

            public double getCouponMoney() {
                return couponMoney;
            }

            public double getSpendMoney() {
                return spendMoney;
            }

            public String getPhoneUrl() {
                return phoneUrl;
            }
        }
    }
}
