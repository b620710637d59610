/*
 * Maps one order of the my-orders list to the table MineOrderShop, with sixteen annotated columns
 * saved and loaded through Model. Five further fields carry no Column annotation, so ActiveAndroid
 * leaves them out of the table: the goods JSON array, a list of its objects and three string
 * lists. A row read back from the database therefore has goodsList null and the four lists empty
 * until they are set again.
 */
package com.welvozo.comn.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** One order row of the my-orders list; the goods lists are kept in memory only. */
@Table(name = "MineOrderShop")
public class MineOrderShop extends Model {

    @Column(name = "image")
    private String image;
    /**
     * order_id and orderid are two separate columns; both are kept, and each has its own
     * accessors.
     */
    @Column(name = "order_id")
    private String order_id;
    @Column(name = "name")
    private String name;
    @Column(name = "shopname")
    private String shopname;
    /**
     * state and order_status are both strings; nothing here ties one to the other.
     */
    @Column(name = "state")
    private String state;
    @Column(name = "order_status")
    private String order_status;
    @Column(name = "count")
    private String count;
    /**
     * count and totalPrice are text, so any sum or comparison needs parsing first.
     */
    @Column(name = "totalPrice")
    private String totalPrice;
    @Column(name = "company_name")
    private String company_name;
    @Column(name = "company_mark")
    private String company_mark;
    @Column(name = "courierCode")
    private String courierCode;
    @Column(name = "orderid")
    private String orderid;
    @Column(name = "goodsId")
    private String goodsId;
    @Column(name = "title")
    private String title;
    /**
     * An int column that is 0 when never set.
     */
    @Column(name = "outline")
    private int outline;
    /**
     * A double column that is 0.0 when never set.
     */
    @Column(name = "bx")
    private double bx;
    /**
     * Has no Column annotation, so it is never stored; it stays null until setGoodsList is called,
     * including on rows read back from the table.
     */
    private JSONArray goodsList;
    /**
     * Starts as an empty list, so the getter returns a list rather than null unless a setter
     * passes null.
     */
    private List<JSONObject> goodsListJsonObjct = new ArrayList<>();
    /**
     * The three string lists are independent objects; nothing here keeps their sizes equal.
     */
    private ArrayList<String> listIcon = new ArrayList<>();
    private ArrayList<String> listID = new ArrayList<>();
    private ArrayList<String> listName = new ArrayList<>();

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_mark() {
        return company_mark;
    }

    public void setCompany_mark(String company_mark) {
        this.company_mark = company_mark;
    }

    public String getCourierCode() {
        return courierCode;
    }

    public void setCourierCode(String courierCode) {
        this.courierCode = courierCode;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getOutline() {
        return outline;
    }

    public void setOutline(int outline) {
        this.outline = outline;
    }

    public double getBx() {
        return bx;
    }

    public void setBx(double bx) {
        this.bx = bx;
    }

    public JSONArray getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(JSONArray goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Returns the held list itself, so adding to it changes this order's state directly.
     */
    public List<JSONObject> getGoodsListJsonObjct() {
        return goodsListJsonObjct;
    }

    /**
     * Replaces the reference, so later changes to the caller's list show through here.
     */
    public void setGoodsListJsonObjct(List<JSONObject> goodsListJsonObjct) {
        this.goodsListJsonObjct = goodsListJsonObjct;
    }

    /**
     * Like the other list getters, returns the live list, not a copy.
     */
    public ArrayList<String> getListIcon() {
        return listIcon;
    }

    public void setListIcon(ArrayList<String> listIcon) {
        this.listIcon = listIcon;
    }

    public ArrayList<String> getListID() {
        return listID;
    }

    public void setListID(ArrayList<String> listID) {
        this.listID = listID;
    }

    public ArrayList<String> getListName() {
        return listName;
    }

    public void setListName(ArrayList<String> listName) {
        this.listName = listName;
    }
}
