/*
 * Stores carousel banners in the table Banner; nid is the server id, while the row id comes from
 * Model.
 */
package com.welvozo.comn.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/** A carousel banner: its id and image url. */
@Table(name = "Banner")
public class Banner extends Model {

    @Column(name = "nid")
    private String nid;
    /**
     * Image address as text; it is not validated here.
     */
    @Column(name = "url")
    private String url;

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
