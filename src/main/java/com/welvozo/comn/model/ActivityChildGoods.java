/*
 * Stores goods previews in the table ActivityChildGoods, one row per goods item, linked to its
 * parent activity by the activityId and activityType strings rather than by a foreign key.
 */
package com.welvozo.comn.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/** A goods preview of an activity row, kept per activity and tab type. */
@Table(name = "ActivityChildGoods")
public class ActivityChildGoods extends Model {

    /**
     * activityId and activityType have setters only, so they are written for matching rows by
     * query on these columns, not read back through this class.
     */
    @Column(name = "activityId")
    private String activityId;
    @Column(name = "activityType")
    private String activityType;
    @Column(name = "icon")
    private String icon;
    @Column(name = "name")
    private String name;
    /**
     * Price kept as display text, not a number.
     */
    @Column(name = "price")
    private String price;
    @Column(name = "nid")
    private String nid;

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }
}
