/*
 * One ActiveAndroid row of the Profit7Day table pairing a date with an amount; both are plain
 * strings, saved and returned unchanged, with no date format or number parsing enforced here.
 */
package com.welvozo.comn.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/** The profit of one of the last seven days. */
@Table(name = "Profit7Day")
public class Profit7Day extends Model {

    @Column(name = "date")
    private String date;
    @Column(name = "money")
    private String money;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
