// Stand-in for ShareSDK (share and QQ/WeChat sign-in through those apps): the clients are not installed here.
package cn.sharesdk.framework;

import android.content.SharedPreferences;

/** The account a platform signed in with: the identity the web sign-in stand-in keeps on the device. */
public class PlatformDb {
    private final SharedPreferences identity;

    PlatformDb(SharedPreferences identity) {
        this.identity = identity;
    }

    public String getUserId() {
        return identity.getString("userId", "");
    }

    public String getUserName() {
        return identity.getString("userName", "");
    }

    public String getUserIcon() {
        return identity.getString("userIcon", "");
    }

    public String getUserGender() {
        return identity.getString("userGender", "");
    }
}
