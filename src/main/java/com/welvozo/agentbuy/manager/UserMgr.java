/*
 * Keeps the local User table. save stores a user and returns false on any exception, get returns
 * the first row, getAll lists rows marked isDown "1" by oldest lastShowTime, and del wipes every
 * row.
 */
package com.welvozo.agentbuy.manager;

import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.welvozo.comn.model.User;

import java.util.List;

public class UserMgr {

    /**保存基本信息*/
    public boolean save(User user) {
        try {
            user.save();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**获取上次用户基本信息*/
    public List<User> getAll() {
        From from = new Select().from(User.class)
                .where("isDown=?","1")
                .orderBy("lastShowTime asc")
        ;
        return from.execute();
    }

    /**获取用户基本信息*/
    public User get() {
        From from = new Select().from(User.class);
        // With no filter, this returns the first row; callers get a single defined user only when
        // the table holds one.
        return from.executeSingle();
    }

    /**
     * 删除内容
     */
    public void del() {
        new Delete().from(User.class).execute();
    }
}
