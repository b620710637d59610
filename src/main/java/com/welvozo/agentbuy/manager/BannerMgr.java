/*
 * Thin store over the local Banner table. Rows are saved one at a time, with any failure caught
 * and returned as false; the whole table can be cleared, and getAll returns every row with no
 * filter or order.
 */
package com.welvozo.agentbuy.manager;

import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.welvozo.comn.model.Banner;

import java.util.List;

/**轮播广告管理*/

public class BannerMgr {
    /**保存基本信息*/
    public boolean save(Banner banner) {
        try {
            banner.save();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**清除*/
    public void delAll() {

        new Delete().from(Banner.class).execute();
    }

    /**获取全部*/
    public List<Banner> getAll() {
        From from = new Select()
                .from(Banner.class);
        return from.execute();
    }


}
