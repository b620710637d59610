package com.welvozo.agentbuy.activity.user;

import com.welvozo.agentbuy.activity.mine.MineTeamLUI;

/** The list of the users one invited: the team list, on the server's team code. */
public class UserYqLUI extends MineTeamLUI {

    @Override
    protected int setHttpPort() {
        // Only this code differs from MineTeamLUI; the list logic is inherited.
        return 3065;
    }
}
