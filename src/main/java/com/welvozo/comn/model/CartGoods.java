/*
 * Holds one cart line as a plain object with no table mapping, so nothing here is saved locally.
 * Each line carries both its goods fields and its store's fields, so lines of one store repeat
 * storeID, storeName and the store totals. Some fields have only setters: they are written while
 * the object is filled and are not read back through this class.
 */
package com.welvozo.comn.model;

/** A line of the user's cart, with its store and activity; read from the server only. */
public class CartGoods {

    /**
     * ac_title and activity_id name the activity that the line belongs to.
     */
    private String ac_title;
    private String activity_id;
    private String cartId;
    /**
     * Chosen attribute ids; only the matching names have a getter.
     */
    private String goodsAttrIds;
    private String goodsAttrNames;
    private String goodsIcon;
    private String goodsId;
    private String goodsName;
    /**
     * Quantity is a long and price a double; a double price carries binary rounding, e.g. 0.1 +
     * 0.2 gives 0.30000000000000004, so sums of prices need rounding before display.
     */
    private long goodsNumber;
    private double goodsPrice;
    /**
     * goodsState and cartGoodsState are int codes set from outside; this class does not interpret
     * their values.
     */
    private int goodsState;
    private long goodsStock;
    private double storePrice;
    private int cartGoodsState;
    private long createTime;
    private String userId;
    /**
     * goodsUseIntegralSet is an int that is read back, while goodsUseIntegralValue is a long that
     * is only set.
     */
    private int goodsUseIntegralSet;
    private long goodsUseIntegralValue;
    /**
     * goodsBuyType is the int that is read back; goodsBuyTypeStr holds a text value set alongside
     * it.
     */
    private int goodsBuyType;
    private String goodsBuyTypeStr;
    /**
     * Accessors are getdBi and setdBi, which keep the field's own casing.
     */
    private double dBi;
    /**
     * storeID and storeSCID are the two store keys with getters; the store's name, update time,
     * total and count are only set.
     */
    private String storeID;
    private String storeSCID;
    private String storeName;
    private long storeUpdateTime;
    /**
     * Store total as a double and store count as a long.
     */
    private double storeTtotalPrice;
    private long storeNumber;

    public String getAc_title() {
        return ac_title;
    }

    public void setAc_title(String ac_title) {
        this.ac_title = ac_title;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public void setGoodsAttrIds(String goodsAttrIds) {
        this.goodsAttrIds = goodsAttrIds;
    }

    public String getGoodsAttrNames() {
        return goodsAttrNames;
    }

    public void setGoodsAttrNames(String goodsAttrNames) {
        this.goodsAttrNames = goodsAttrNames;
    }

    public String getGoodsIcon() {
        return goodsIcon;
    }

    public void setGoodsIcon(String goodsIcon) {
        this.goodsIcon = goodsIcon;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public long getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(long goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setGoodsState(int goodsState) {
        this.goodsState = goodsState;
    }

    public void setGoodsStock(long goodsStock) {
        this.goodsStock = goodsStock;
    }

    public void setStorePrice(double storePrice) {
        this.storePrice = storePrice;
    }

    public void setCartGoodsState(int cartGoodsState) {
        this.cartGoodsState = cartGoodsState;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getGoodsUseIntegralSet() {
        return goodsUseIntegralSet;
    }

    public void setGoodsUseIntegralSet(int goodsUseIntegralSet) {
        this.goodsUseIntegralSet = goodsUseIntegralSet;
    }

    public void setGoodsUseIntegralValue(long goodsUseIntegralValue) {
        this.goodsUseIntegralValue = goodsUseIntegralValue;
    }

    public int getGoodsBuyType() {
        return goodsBuyType;
    }

    public void setGoodsBuyType(int goodsBuyType) {
        this.goodsBuyType = goodsBuyType;
    }

    public void setGoodsBuyTypeStr(String goodsBuyTypeStr) {
        this.goodsBuyTypeStr = goodsBuyTypeStr;
    }

    public double getdBi() {
        return dBi;
    }

    public void setdBi(double dBi) {
        this.dBi = dBi;
    }

    public String getStoreID() {
        return storeID;
    }

    public void setStoreID(String storeID) {
        this.storeID = storeID;
    }

    public String getStoreSCID() {
        return storeSCID;
    }

    public void setStoreSCID(String storeSCID) {
        this.storeSCID = storeSCID;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setStoreUpdateTime(long storeUpdateTime) {
        this.storeUpdateTime = storeUpdateTime;
    }

    public void setStoreTtotalPrice(double storeTtotalPrice) {
        this.storeTtotalPrice = storeTtotalPrice;
    }

    public void setStoreNumber(long storeNumber) {
        this.storeNumber = storeNumber;
    }
}
