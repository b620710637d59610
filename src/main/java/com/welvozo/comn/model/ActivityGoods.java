/*
 * Persists one activity goods item as an ActiveAndroid row in the ActivityGoods table, with each
 * annotated field stored in a column of the same name. Every value, including prices, inventory
 * and the start time, is held as a String. No parsing or validation happens here, so callers must
 * convert and check the values themselves. The accessors only read and write fields, and nothing
 * reaches the database until the inherited save() is called.
 */
package com.welvozo.comn.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * The table name is given explicitly, so it stays ActivityGoods even if the class is renamed.
 */
@Table(name = "ActivityGoods")
public class ActivityGoods extends Model {

    /**
     * A stored text value kept apart from the numeric row id that ActiveAndroid's Model manages on
     * its own.
     */
    @Column(name = "nid")
    private String nid;
    @Column(name = "title")
    private String title;
    @Column(name = "subTitle")
    private String subTitle;
    @Column(name = "goodsSerial")
    private String goodsSerial;
    /**
     * Inventory is text, not a number, so arithmetic on it needs parsing by the caller, and an
     * empty or non-numeric value can be stored.
     */
    @Column(name = "goodsInventory")
    private String goodsInventory;
    @Column(name = "icon")
    private String icon;
    /**
     * This field and the four other price or money fields are all Strings; no format or currency
     * is enforced.
     */
    @Column(name = "sharePrice")
    private String sharePrice;
    @Column(name = "agentBuyMoney")
    private String agentBuyMoney;
    @Column(name = "agentBuyPrice")
    private String agentBuyPrice;
    @Column(name = "originalPrice")
    private String originalPrice;
    /**
     * Stored unparsed; its format is whatever string the setter was given.
     */
    @Column(name = "beginTime")
    private String beginTime;
    /**
     * Free text; no set of allowed values is checked.
     */
    @Column(name = "status")
    private String status;
    @Column(name = "broadcastPrice")
    private String broadcastPrice;
    /**
     * activityId and goodsUserId are plain string columns, not ActiveAndroid relations, so no link
     * to another table is set up.
     */
    @Column(name = "activityId")
    private String activityId;
    @Column(name = "goodsUserId")
    private String goodsUserId;

    /**
     * Setters here return void, unlike ActivityMain's chainable ones, so they cannot be chained.
     */
    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBroadcastPrice() {
        return broadcastPrice;
    }

    public void setBroadcastPrice(String broadcastPrice) {
        this.broadcastPrice = broadcastPrice;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getGoodsSerial() {
        return goodsSerial;
    }

    public void setGoodsSerial(String goodsSerial) {
        this.goodsSerial = goodsSerial;
    }

    public String getGoodsInventory() {
        return goodsInventory;
    }

    public void setGoodsInventory(String goodsInventory) {
        this.goodsInventory = goodsInventory;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSharePrice() {
        return sharePrice;
    }

    public void setSharePrice(String sharePrice) {
        this.sharePrice = sharePrice;
    }

    public String getAgentBuyMoney() {
        return agentBuyMoney;
    }

    public void setAgentBuyMoney(String agentBuyMoney) {
        this.agentBuyMoney = agentBuyMoney;
    }

    public String getAgentBuyPrice() {
        return agentBuyPrice;
    }

    public void setAgentBuyPrice(String agentBuyPrice) {
        this.agentBuyPrice = agentBuyPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getGoodsUserId() {
        return goodsUserId;
    }

    public void setGoodsUserId(String goodsUserId) {
        this.goodsUserId = goodsUserId;
    }
}
