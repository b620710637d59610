/*
 * Saves MapUtil rows to the local database and looks one up by its item column; save catches any
 * exception, prints it and returns false instead of throwing.
 */
package com.welvozo.agentbuy.manager;

import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.welvozo.comn.model.MapUtil;

/**地图需要的一些表管理*/

public class MapUtilMgr {
    public boolean save(MapUtil mapUtil) {
        try {
            mapUtil.save();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public MapUtil get(String item) {
        From from = new Select().from(MapUtil.class)
                .where("item=?",item)
                ;
        return from.executeSingle();
    }

    public void updData() {

    }
}
