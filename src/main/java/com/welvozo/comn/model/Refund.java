/*
 * Persists one refund entry as an ActiveAndroid row with ten text columns. Every value, amounts
 * and counts included, is a String, so the getters return exactly what was set and any comparison
 * of money or number needs parsing first. Setters do no checks.
 */
package com.welvozo.comn.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/** A refund request row of the refund lists, kept per list type. */
@Table(name = "Refund")
public class Refund extends Model {

    @Column(name = "nid")
    private String nid;
    @Column(name = "icon")
    private String icon;
    @Column(name = "title")
    private String title;
    /**
     * Text, so an amount such as "12.50" keeps its decimals as received; adding amounts means
     * parsing them.
     */
    @Column(name = "money")
    private String money;
    @Column(name = "number")
    private String number;
    @Column(name = "remarks")
    private String remarks;
    @Column(name = "specInfo")
    private String specInfo;
    /**
     * Free text; this class enforces no set of allowed states.
     */
    @Column(name = "state")
    private String state;
    /**
     * A plain column: nothing here keeps rows of different types apart, so a query over the table
     * returns every type unless it filters on this value.
     */
    @Column(name = "type")
    private String type;
    /** "notover" 仅退款, "over" 退货退款. */
    @Column(name = "refundType")
    private String refundType;

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getSpecInfo() {
        return specInfo;
    }

    public void setSpecInfo(String specInfo) {
        this.specInfo = specInfo;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRefundType() {
        return refundType;
    }

    public void setRefundType(String refundType) {
        this.refundType = refundType;
    }
}
