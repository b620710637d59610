/*
 * Stores entries of the my-activities list in the table MineActivity, one row per entry, with
 * every column a string.
 */
package com.welvozo.comn.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/** An entry of the my-activities list: icon, title, text and the web page it opens. */
@Table(name = "MineActivity")
public class MineActivity extends Model {

    /**
     * Server id of the entry, separate from the row id that Model assigns on save.
     */
    @Column(name = "nid")
    private String nid;
    @Column(name = "icon")
    private String icon;
    @Column(name = "content")
    private String content;
    @Column(name = "title")
    private String title;
    /**
     * Address of the page the entry opens, kept as text and not checked for form here.
     */
    @Column(name = "url")
    private String url;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
