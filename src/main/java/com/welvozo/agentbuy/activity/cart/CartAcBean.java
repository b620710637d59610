/*
 * Plain holder of two id strings with getters and setters; both stay null until set.
 */
package com.welvozo.agentbuy.activity.cart;

/** A chosen cart line's activity ids, for checkout. */
public class CartAcBean {

    private String acId;
    private String activityId;

    public String getAcId() {
        return acId;
    }

    public void setAcId(String acId) {
        this.acId = acId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }
}
