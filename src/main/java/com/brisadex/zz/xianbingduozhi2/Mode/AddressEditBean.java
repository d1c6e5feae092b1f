/*
 * Gson target for a reply with an errcode and a data object holding a list of code/name pairs;
 * fields are set by name through reflection, and a key missing from the JSON leaves its field
 * null.
 */
package com.brisadex.zz.xianbingduozhi2.Mode;

import java.util.List;

public class AddressEditBean {
    private String errcode;
    private DataBean data;

    public String getErrcode() {
        return errcode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ProvinceListBean> provinceList;

        public List<ProvinceListBean> getProvinceList() {
            return provinceList;
        }

        public static class ProvinceListBean {
            private String code;
            private String name;

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }
        }
    }
}
