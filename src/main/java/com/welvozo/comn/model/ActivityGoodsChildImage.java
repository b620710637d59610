/*
 * Rows of the table ActivityGoodsChildImage are built with chained setters, each of which returns
 * the same object.
 */
package com.welvozo.comn.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/** An image of an activity goods item, kept per goods id (goodsId). */
@Table(name = "ActivityGoodsChildImage")
public class ActivityGoodsChildImage extends Model {

    @Column(name = "goodsId")
    private String goodsId;
    @Column(name = "icon")
    private String icon;

    public String getGoodsId() {
        return goodsId;
    }

    /**
     * Returns this so calls chain, e.g. new ActivityGoodsChildImage().setGoodsId(id).setIcon(url)
     * fills both columns before save().
     */
    public ActivityGoodsChildImage setGoodsId(String goodsId) {
        this.goodsId = goodsId;
        return this;
    }

    public String getIcon() {
        return icon;
    }

    public ActivityGoodsChildImage setIcon(String icon) {
        this.icon = icon;
        return this;
    }
}
