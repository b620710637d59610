/*
 * Plain data holders with getters and setters for a titled group of orders. ActivityInforBean
 * carries a title and a list of OrderinfoListBean, and each order carries its own fields plus a
 * list of GoodsListBean items. No accessor validates, copies or converts: each getter returns
 * exactly what the matching setter last stored, and unset fields keep Java defaults (0 for
 * numbers, null for strings, objects and lists). Of these accessors, ActivityAdapter reads only
 * getTitle.
 */
package com.welvozo.agentbuy.activity.mine.mineorderlist;

import java.util.List;

public class ActivityInforBean {

    private String title;
    /**
     * Null until setOrderinfoList is called, so code that iterates it must handle null as well as
     * an empty list.
     */
    private List<OrderinfoListBean> orderinfoList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored reference itself, so adding or removing entries through the result
     * changes this bean's list.
     */
    public List<OrderinfoListBean> getOrderinfoList() {
        return orderinfoList;
    }

    public void setOrderinfoList(List<OrderinfoListBean> orderinfoList) {
        this.orderinfoList = orderinfoList;
    }

    /**
     * Static nested class, so an order can be created without an enclosing ActivityInforBean
     * instance; each one is a single entry of the enclosing orderinfoList.
     */
    public static class OrderinfoListBean {

        private int activity_id;
        /**
         * Held as a long while the other numeric fields are int, so values beyond the int range
         * fit here without overflow.
         */
        private long addTime;
        private int count;
        private String courierCode;
        private int deduction_money;
        private int good_area;
        /**
         * Independent of the goodsCartMsg field inside each GoodsListBean; setting one never
         * changes the other.
         */
        private String goodsCartMsg;
        private int goodsId;
        /**
         * goodsName and goods_name are two separate fields with their own accessors; setting one
         * leaves the other as it was, so readers must use the one their data actually fills.
         */
        private String goodsName;
        private String goods_name;
        private int goodscount;
        private int id;
        private String msg;
        /**
         * order_id is a String while orderId below is an int; they are unrelated fields, and
         * nothing keeps them in step.
         */
        private String order_id;
        /**
         * order_status is an int and state is a String; nothing here derives one from the other.
         */
        private int order_status;
        private int orderId;
        private String shipCode;
        private int store_id;
        private String store_name;
        /**
         * totalPrice and deduction_money are ints, so a fractional amount cannot be stored in
         * them; no arithmetic on them is done in these classes.
         */
        private int totalPrice;
        private String path;
        /**
         * img, company_mark and company_name are typed Object, so their getters return whatever
         * was stored, and callers must check or cast the runtime type before use.
         */
        private Object img;
        private String state;
        private Object company_mark;
        private Object company_name;
        /**
         * This order's items; null until setGoodsList is called, and getGoodsList returns the same
         * list reference.
         */
        private List<GoodsListBean> goodsList;

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public int getGood_area() {
            return good_area;
        }

        public void setGood_area(int good_area) {
            this.good_area = good_area;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getCourierCode() {
            return courierCode;
        }

        public void setCourierCode(String courierCode) {
            this.courierCode = courierCode;
        }

        public Object getCompany_mark() {
            return company_mark;
        }

        public void setCompany_mark(Object company_mark) {
            this.company_mark = company_mark;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public Object getImg() {
            return img;
        }

        public void setImg(Object img) {
            this.img = img;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public int getGoodscount() {
            return goodscount;
        }

        public void setGoodscount(int goodscount) {
            this.goodscount = goodscount;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Object getCompany_name() {
            return company_name;
        }

        public void setCompany_name(Object company_name) {
            this.company_name = company_name;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getShipCode() {
            return shipCode;
        }

        public void setShipCode(String shipCode) {
            this.shipCode = shipCode;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public int getOrderId() {
            return orderId;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public int getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(int totalPrice) {
            this.totalPrice = totalPrice;
        }

        public int getActivity_id() {
            return activity_id;
        }

        public void setActivity_id(int activity_id) {
            this.activity_id = activity_id;
        }

        public int getStore_id() {
            return store_id;
        }

        public void setStore_id(int store_id) {
            this.store_id = store_id;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getOrder_status() {
            return order_status;
        }

        public void setOrder_status(int order_status) {
            this.order_status = order_status;
        }

        public String getGoodsCartMsg() {
            return goodsCartMsg;
        }

        public void setGoodsCartMsg(String goodsCartMsg) {
            this.goodsCartMsg = goodsCartMsg;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public long getAddTime() {
            return addTime;
        }

        public void setAddTime(long addTime) {
            this.addTime = addTime;
        }

        public int getDeduction_money() {
            return deduction_money;
        }

        public void setDeduction_money(int deduction_money) {
            this.deduction_money = deduction_money;
        }

        public List<GoodsListBean> getGoodsList() {
            return goodsList;
        }

        public void setGoodsList(List<GoodsListBean> goodsList) {
            this.goodsList = goodsList;
        }

        /**
         * One item within an order. It only stores values, and its activity_id, count, goodsId,
         * goodsName and goodsCartMsg are kept apart from the order-level fields of the same names.
         */
        public static class GoodsListBean {

            private int activity_id;
            private int cartId;
            private int count;
            private String goodsCartMsg;
            private int goodsId;
            private String goodsName;
            /**
             * An int like the order's totalPrice; nothing in these classes checks that item prices
             * and counts add up to that total.
             */
            private int price;
            private String spec_info;
            private int use_integral_set;
            private String icon;

            /**
             * Stored separately from use_integral_set; neither setter reads or updates the other
             * field.
             */
            private int use_integral_value;

            public int getUse_integral_value() {
                return use_integral_value;
            }

            public void setUse_integral_value(int use_integral_value) {
                this.use_integral_value = use_integral_value;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public int getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(int goodsId) {
                this.goodsId = goodsId;
            }

            public String getSpec_info() {
                return spec_info;
            }

            public void setSpec_info(String spec_info) {
                this.spec_info = spec_info;
            }

            public int getUse_integral_set() {
                return use_integral_set;
            }

            public void setUse_integral_set(int use_integral_set) {
                this.use_integral_set = use_integral_set;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public int getActivity_id() {
                return activity_id;
            }

            public void setActivity_id(int activity_id) {
                this.activity_id = activity_id;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public int getCartId() {
                return cartId;
            }

            public void setCartId(int cartId) {
                this.cartId = cartId;
            }

            public String getGoodsCartMsg() {
                return goodsCartMsg;
            }

            public void setGoodsCartMsg(String goodsCartMsg) {
                this.goodsCartMsg = goodsCartMsg;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }
        }
    }
}
