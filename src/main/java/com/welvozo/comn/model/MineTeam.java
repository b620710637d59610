/*
 * Stores team members in the table MineTeam, one row per member, with every column a string.
 */
package com.welvozo.comn.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/** A member of the user's team: join time, nick name, user name and head icon. */
@Table(name = "MineTeam")
public class MineTeam extends Model {

    /**
     * Join time as text in the server's format; it is not parsed here.
     */
    @Column(name = "addTime")
    private String addTime;
    /**
     * nc and name are two separate text columns, each with its own accessors.
     */
    @Column(name = "nc")
    private String nc;
    @Column(name = "name")
    private String name;
    /**
     * Head image address as text.
     */
    @Column(name = "icon")
    private String icon;

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getNc() {
        return nc;
    }

    public void setNc(String nc) {
        this.nc = nc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
