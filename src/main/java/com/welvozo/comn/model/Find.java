/*
 * Stores discover-tab posts in the table Find, one row per post; the photos of a post live in
 * FindChildGoods rows whose findId and findType point back to it.
 */
package com.welvozo.comn.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/** A post of the discover tab, kept per tab type. */
@Table(name = "Find")
public class Find extends Model {

    @Column(name = "nid")
    private String nid;
    @Column(name = "icon")
    private String icon;
    @Column(name = "content")
    private String content;
    /**
     * Post time as text in the server's format; it is not parsed here.
     */
    @Column(name = "time")
    private String time;
    @Column(name = "title")
    private String title;
    /**
     * String tab key; rows of all tabs sit in one table and differ only by this column.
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
