/*
 * Stores ad profit figures locally. A ProfitAd row is written through save and read back by get; a
 * Profit7DayAd list is returned whole by get7Day and emptied by clean7Day. A failed save is
 * printed and returned as false.
 */
package com.welvozo.agentbuy.manager;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.welvozo.comn.model.Profit7DayAd;
import com.welvozo.comn.model.ProfitAd;

import java.util.List;

/**广告收益统计*/

public class ProfitMgrAd {
    /**保存*/
    public boolean save(ProfitAd profit) {
        try {
            profit.save();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**获取统计数据*/
    public ProfitAd get() {

        // No filter is applied, so with several rows this returns whichever the query yields
        // first.
        return new Select().from(ProfitAd.class)
                .executeSingle();
    }

    public List<Profit7DayAd> get7Day() {
        return new Select().from(Profit7DayAd.class)
                .execute();
    }
    /**
     * 清除本地7日收益数据
     */
    public void clean7Day() {
        new Delete().from(Profit7DayAd.class).execute();
    }
}
