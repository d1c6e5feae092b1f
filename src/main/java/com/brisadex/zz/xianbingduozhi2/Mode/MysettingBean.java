/*
 * Gson target for a reply with errcode and data holding userName, sex, mobile and four int
 * counters, orderNum1 to orderNum4.
 */
package com.brisadex.zz.xianbingduozhi2.Mode;

public class MysettingBean {
    private String errcode;
    private DataBean data;

    public String getErrcode() {
        return errcode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String userName;
        /**
         * Sex is kept as a raw string.
         */
        private String sex;
        private String mobile;
        /**
         * The four counters are ints, so a missing key reads as 0; nothing here sums or checks
         * them.
         */
        private int orderNum1;
        private int orderNum2;
        private int orderNum3;
        private int orderNum4;

        public String getUserName() {
            return userName;
        }

        public String getSex() {
            return sex;
        }

        public String getMobile() {
            return mobile;
        }

        public int getOrderNum1() {
            return orderNum1;
        }

        public int getOrderNum2() {
            return orderNum2;
        }

        public int getOrderNum3() {
            return orderNum3;
        }

        public int getOrderNum4() {
            return orderNum4;
        }
    }
}
