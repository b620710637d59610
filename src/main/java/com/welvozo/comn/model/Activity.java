/*
 * Maps a home-tab activity row to the ActiveAndroid table Activity: each annotated field becomes a
 * column of the same name, and the inherited Model methods save and load rows. Every value, the
 * times and goods count included, is held as text, so callers parse them before comparing or
 * counting.
 */
package com.welvozo.comn.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/** An activity (a sale) of the home tab's lists, kept per tab type. */
@Table(name = "Activity")
public class Activity extends Model {

    /**
     * Server id of the activity, separate from the row id that Model assigns on save.
     */
    @Column(name = "nid")
    private String nid;
    @Column(name = "icon")
    private String icon;
    @Column(name = "content")
    private String content;
    /**
     * Goods count kept as a string; an empty or non-numeric value is not checked here.
     */
    @Column(name = "goodsNum")
    private String goodsNum;
    /**
     * openTime, nowTime and endTime are strings in whatever format the server sends, and they are
     * not compared or converted in this class.
     */
    @Column(name = "openTime")
    private String openTime;
    @Column(name = "nowTime")
    private String nowTime;
    @Column(name = "endTime")
    private String endTime;
    @Column(name = "title")
    private String title;
    @Column(name = "goodsUserId")
    private String goodsUserId;
    /**
     * String tab key; rows of all tabs share the one table and differ only by this column.
     */
    @Column(name = "type")
    private String type;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getNowTime() {
        return nowTime;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGoodsUserId() {
        return goodsUserId;
    }

    public void setGoodsUserId(String goodsUserId) {
        this.goodsUserId = goodsUserId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
