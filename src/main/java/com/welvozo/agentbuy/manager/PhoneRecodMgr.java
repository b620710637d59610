package com.welvozo.agentbuy.manager;

import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.welvozo.comn.model.PhoneRecod;

/**通信录记录*/

public class PhoneRecodMgr {
    /**保存基本信息*/
    public boolean save(PhoneRecod phoneRecod) {
        try {
            phoneRecod.save();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    public PhoneRecod get(String phone) {
        From from = new Select().from(PhoneRecod.class)
                .where("phone=?",phone)
                ;
        // Returns null if this phone number has no record.
        return from.executeSingle();
    }

}
