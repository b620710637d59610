/*
 * Stores one list item as a type tag plus its raw JSON text in the ActivityMain table through
 * ActiveAndroid, and leaves parsing itemJson to callers.
 */
package com.welvozo.comn.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "ActivityMain")
public class ActivityMain extends Model {

    @Column(name = "itemType")
    private String itemType;
    @Column(name = "itemJson")
    private String itemJson;

    public String getItemType() {
        return itemType;
    }

    /**
     * Returns this so a row can be built in one chained expression before save().
     */
    public ActivityMain setItemType(String itemType) {
        this.itemType = itemType;
        return this;
    }

    public String getItemJson() {
        return itemJson;
    }

    public ActivityMain setItemJson(String itemJson) {
        this.itemJson = itemJson;
        return this;
    }
}
