// Stand-in for ShareSDK (share and QQ/WeChat sign-in through those apps): the clients are not installed here.
package cn.sharesdk.framework;

/** The signed-in account of a platform: empty, as no sign-in completes here. */
public class PlatformDb {
    public String getUserId() {
        return "";
    }

    public String getUserName() {
        return "";
    }

    public String getUserIcon() {
        return "";
    }

    public String getUserGender() {
        return "";
    }
}
