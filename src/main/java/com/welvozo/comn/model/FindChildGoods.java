/*
 * Gives each photo url its own row; only icon can be read back through this class, and the id
 * columns are written for queries.
 */
package com.welvozo.comn.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/** A photo of a discover post, kept per post and tab type. */
@Table(name = "FindChildGoods")
public class FindChildGoods extends Model {

    @Column(name = "findId")
    private String findId;
    @Column(name = "findType")
    private String findType;
    @Column(name = "icon")
    private String icon;
    /**
     * Own id of the photo, separate from findId and from the row id that Model assigns.
     */
    @Column(name = "nid")
    private String nid;

    public void setFindId(String findId) {
        this.findId = findId;
    }

    public void setFindType(String findType) {
        this.findType = findType;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }
}
