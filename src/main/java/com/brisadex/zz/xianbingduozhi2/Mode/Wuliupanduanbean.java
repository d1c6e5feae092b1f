/*
 * Gson target for a reply with errcode and data holding a single deliveryType string, which is
 * null when the key is absent.
 */
package com.brisadex.zz.xianbingduozhi2.Mode;

public class Wuliupanduanbean {
    private String errcode;
    private DataBean data;

    public String getErrcode() {
        return errcode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String deliveryType;

        public String getDeliveryType() {
            return deliveryType;
        }
    }
}
