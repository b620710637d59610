/*
 * Reads and writes Ader rows in the local ActiveAndroid database. save reports failure as false
 * instead of throwing, getAll lists entries marked as downloaded, get looks one up by userid, and
 * del empties the table.
 */
package com.welvozo.agentbuy.manager;

import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.welvozo.comn.model.Ader;

import java.util.List;

/**首页轮播广告*/
public class AderMgr {

    /**保存*/
    public boolean save(Ader ader) {
        try {
            ader.save();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public List<Ader> getAll() {
        // Only rows whose isDown column is "1", with the oldest lastShowTime first.
        From from = new Select().from(Ader.class)
                .where("isDown=?","1")
                .orderBy("lastShowTime asc")
                ;
        return from.execute();
    }

    /**根据userid获取广告*/
    public Ader get(String userid) {
        From from = new Select().from(Ader.class)
                .where("userid=?",userid)
                ;
        // executeSingle gives the first matching row for this userid.
        return from.executeSingle();
    }

    /**
     * 删除内容
     */
    public void del() {
        new Delete().from(Ader.class).execute();
    }
}
