/*
 * Maps the Profit table through ActiveAndroid: a user id and a total, both stored as text exactly
 * as set. The total must be parsed before any arithmetic, and neither value is checked.
 */
package com.welvozo.comn.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/** The user's profit summary (a single row). */
@Table(name = "Profit")
public class Profit extends Model {

    @Column(name = "userid")
    private String userid;
    @Column(name = "total")
    private String total;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
