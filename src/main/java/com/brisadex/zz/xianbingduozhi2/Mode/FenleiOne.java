/*
 * Gson target for a reply with errcode and data holding a productsNum count beside speciesList, a
 * list of id/name pairs.
 */
package com.brisadex.zz.xianbingduozhi2.Mode;

import java.util.List;

public class FenleiOne {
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
         * An int field, so a missing key reads as 0, not null; it is independent of the size of
         * speciesList.
         */
        private int productsNum;
        private List<SpeciesListBean> speciesList;

        public int getProductsNum() {
            return productsNum;
        }

        public List<SpeciesListBean> getSpeciesList() {
            return speciesList;
        }

        public static class SpeciesListBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
