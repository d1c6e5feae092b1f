/*
 * Gson target for a list reply: errcode plus data.listData, each entry with id, couponName,
 * couponMoney, spendMoney and validendTime.
 */
package com.brisadex.zz.xianbingduozhi2.Mode;

import java.util.List;

public class GetDiscountsBean {
    private String errcode;
    private DataBean data;

    public String getErrcode() {
        return errcode;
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
            private String id;
            private String couponName;
            /**
             * Both amounts are doubles and default to 0 when absent, so a missing value cannot be
             * told apart from an explicit 0.
             */
            private double couponMoney;
            private double spendMoney;
            /**
             * A long, so JSON numbers beyond the int range still parse; an absent key gives 0.
             */
            private long validendTime;

            public String getId() {
                return id;
            }

            public String getCouponName() {
                return couponName;
            }

            public double getCouponMoney() {
                return couponMoney;
            }

            public double getSpendMoney() {
                return spendMoney;
            }

            public long getValidendTime() {
                return validendTime;
            }
        }
    }
}
