/*
 * Read-only Gson target: five string fields with getters and no setters, so the values come only
 * from parsing the answer.
 */
package com.welvozo.agentbuy.activity.mine.bill.fm;

/** A statement of the bill lists (3217), read by Gson. */
public class MineBillBean {
    private String url;
    private String times;
    private String name;
    private String img;
    private String act_id;

    public String getUrl() {
        return url;
    }

    public String getTimes() {
        return times;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getAct_id() {
        return act_id;
    }
}
