/*
 * One ActiveAndroid row with four columns and plain accessors. isDown is an int that starts at 0
 * on a new row, so an ad counts as not yet copied locally until setIsDown(1) is called and the row
 * is saved again; localUrl is null until set.
 */
package com.welvozo.comn.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/** The splash ad: its image URL, the local copy of the image, and isDown 1 once that copy is saved. */
@Table(name = "WelcomeAd")
public class WelcomeAd extends Model {

    @Column(name = "onClickUrl")
    private String onClickUrl;
    @Column(name = "url")
    private String url;
    @Column(name = "localUrl")
    private String localUrl;
    @Column(name = "isDown")
    private int isDown;

    public void setOnClickUrl(String onClickUrl) {
        this.onClickUrl = onClickUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public int getIsDown() {
        return isDown;
    }

    public void setIsDown(int isDown) {
        this.isDown = isDown;
    }
}
