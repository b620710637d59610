/*
 * Stores new-user tasks in the table NewTask, with text columns and one boolean done flag.
 */
package com.welvozo.comn.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/** A new-user task from the server: id, name, description and whether it is done. */
@Table(name = "NewTask")
public class NewTask extends Model {

    /**
     * Server id of the task, separate from the row id that Model assigns.
     */
    @Column(name = "nid")
    private String nid;
    @Column(name = "name")
    private String name;
    @Column(name = "des")
    private String des;
    /**
     * Defaults to false on a new object; its getter is named isIsdone after the field.
     */
    @Column(name = "isdone")
    private boolean isdone;

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public boolean isIsdone() {
        return isdone;
    }

    public void setIsdone(boolean isdone) {
        this.isdone = isdone;
    }
}
