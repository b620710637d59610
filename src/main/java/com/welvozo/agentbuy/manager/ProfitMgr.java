/*
 * Stores profit figures locally. A Profit row is written through save and read back by get; a
 * Profit7Day list is returned whole by get7Day and emptied by clean7Day. A failed save is printed
 * and reported as false.
 */
package com.welvozo.agentbuy.manager;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.welvozo.comn.model.Profit;
import com.welvozo.comn.model.Profit7Day;

import java.util.List;

/**收益管理*/
public class ProfitMgr {

    /**保存*/
    public boolean save(Profit profit) {
        try {
            profit.save();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**获取统计数据*/
    public Profit get() {

        // No filter is applied, so if several rows exist, this returns whichever the query yields
        // first.
        return new Select().from(Profit.class)
                .executeSingle();
    }

    public List<Profit7Day> get7Day() {
        return new Select().from(Profit7Day.class)
                .execute();
    }
    /**
     * 清除本地7日收益数据
     */
    public void clean7Day() {
        new Delete().from(Profit7Day.class).execute();
    }
}
