/*
 * Gson target for a reply carrying a single address and a province list together in data.
 * AddressBean repeats the address fields of AllAddressesBean.ListDataBean without id or
 * defaultStatus, and ProvinceListBean has the same code/name shape as the one in AddressEditBean;
 * being separate nested classes, neither can be passed where the other is expected.
 */
package com.brisadex.zz.xianbingduozhi2.Mode;

import java.util.List;

public class AmendressBean {
    private String errcode;
    private DataBean data;

    public String getErrcode() {
        return errcode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private AddressBean address;
        /**
         * Parsed independently of address; either one is null when its key is absent.
         */
        private List<ProvinceListBean> provinceList;

        public AddressBean getAddress() {
            return address;
        }

        public List<ProvinceListBean> getProvinceList() {
            return provinceList;
        }

        public static class AddressBean {
            private String userName;
            private String mobile;
            private String provincesName;
            private String cityName;
            private String districtName;
            private String specificAddress;

            public String getUserName() {
                return userName;
            }

            public String getMobile() {
                return mobile;
            }

            public String getProvincesName() {
                return provincesName;
            }

            public String getCityName() {
                return cityName;
            }

            public String getDistrictName() {
                return districtName;
            }

            public String getSpecificAddress() {
                return specificAddress;
            }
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
