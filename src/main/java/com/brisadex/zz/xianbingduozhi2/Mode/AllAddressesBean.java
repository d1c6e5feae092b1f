/*
 * Gson target for a reply listing addresses: errcode plus data.listData, one ListDataBean per
 * entry with id, userName, mobile, province, city and district names, specificAddress and
 * defaultStatus. No setters exist, so entries are read-only once parsed, and a key missing from
 * the JSON leaves its field null.
 */
package com.brisadex.zz.xianbingduozhi2.Mode;

import java.util.List;

public class AllAddressesBean {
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
            private String userName;
            private String mobile;
            private String provincesName;
            private String cityName;
            private String districtName;
            private String specificAddress;
            /**
             * Kept as text, not a boolean, so callers must compare it with equals against the
             * server's string values.
             */
            private String defaultStatus;

            public String getId() {
                return id;
            }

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

            public String getDefaultStatus() {
                return defaultStatus;
            }
        }
    }
}
