/*
 * Stores bonus movements in the table MineBalance, with a numeric amount and time beside text name
 * and type columns.
 */
package com.welvozo.comn.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/** A bonus movement (signed money, time in millis, text), kept per list type. */
@Table(name = "MineBalance")
public class MineBalance extends Model {

    /**
     * A double, so adding amounts such as 0.1 and 0.2 gives 0.30000000000000004, and totals need
     * rounding before display.
     */
    @Column(name = "money")
    private double money;
    /**
     * Epoch millis as a long; it is 0 when never set, which formats as the start of 1970.
     */
    @Column(name = "date")
    private long date;
    @Column(name = "name")
    private String name;
    @Column(name = "type")
    private String type;

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
