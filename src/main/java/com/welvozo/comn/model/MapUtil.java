/*
 * Persists string pairs in the table MapUtil; item is only written, while val is read and written.
 */
package com.welvozo.comn.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/** A stored key (item) and its value. */
@Table(name = "MapUtil")
public class MapUtil extends Model {

    /**
     * No unique constraint is declared on item, so the table alone does not stop two rows from
     * sharing a key.
     */
    @Column(name = "item")
    private String item;
    @Column(name = "val")
    private String val;

    public void setItem(String item) {
        this.item = item;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
