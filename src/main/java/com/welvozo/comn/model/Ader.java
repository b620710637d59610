/*
 * Maps adverts to the ActiveAndroid table Ader, one row each, with a user id and two numeric
 * status columns.
 */
package com.welvozo.comn.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/** An advert of a user (userid), downloaded when isDown is 1, ordered by lastShowTime. */
@Table(name = "Ader")
public class Ader extends Model {

    @Column(name = "userid")
    private String userid;
    /**
     * An int column that is 0 when never set.
     */
    @Column(name = "isDown")
    private int isDown;
    /**
     * A long timestamp; an unset value is 0, so such rows come first in ascending order.
     */
    @Column(name = "lastShowTime")
    private long lastShowTime;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getIsDown() {
        return isDown;
    }

    public void setIsDown(int isDown) {
        this.isDown = isDown;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }
}
