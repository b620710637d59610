/*
 * Gson target for the checkout preview: result and data's code and msg carry the status, and each
 * store in storeList brings its three shipping fees, store name and goods lines, plus fields the
 * order screen edits.
 */
package com.welvozo.agentbuy.activity.comn.gsonBean;

import java.util.List;

/** The checkout preview (3060): the stores of the chosen cart lines, with their shipping; read by Gson. */
public class CartInfoGsonBean {
    public int result;
    public Data data;

    public static class Data {
        public int code;
        public String msg;
        public List<StoreList> storeList;

        public static class StoreList {
            /** "yes": shipping is charged. */
            public String isPackageMail;
            public double express_trans_fee;
            public double ems_trans_fee;
            public double mail_trans_fee;
            public StoreCart storeCart;
            public List<GoodsCart> goodsCart;

            /**
             * Set by the order screen's adapter when the user picks a shipping option.
             */
            public String expressKey;
            public String expressName;
            public double expressValue;
            /**
             * 1 means an invoice is wanted; the adapter toggles it between 0 and 1.
             */
            public int invoiceValue;
            /**
             * These start as empty text; the adapter's watchers overwrite them as the user types.
             */
            public String invoiceUnitName = "";
            public String msg = "";
        }

        public static class StoreCart {
            public String id;
            public String store_name;
        }

        public static class GoodsCart {
            public String id;
            public String goods_name;
            public int count;
        }
    }
}
