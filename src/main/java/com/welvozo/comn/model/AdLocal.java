/*
 * A plain object, not an ActiveAndroid model, so its ad id and operation live in memory only.
 */
package com.welvozo.comn.model;

/** A local ad task. */
public class AdLocal {

    private String adid;
    private String operation;

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }
}
