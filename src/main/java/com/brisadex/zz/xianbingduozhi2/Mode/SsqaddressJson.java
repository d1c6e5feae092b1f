/*
 * Gson target for data.listData, a list of code/name pairs, with no errcode field; the pairs match
 * the shape of the province classes in AddressEditBean and AmendressBean but form a separate type.
 */
package com.brisadex.zz.xianbingduozhi2.Mode;

import java.util.List;

public class SsqaddressJson {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListDataBean> listData;

        public List<ListDataBean> getListData() {
            return listData;
        }

        public static class ListDataBean {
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
