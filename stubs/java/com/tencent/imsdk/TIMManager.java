// Stand-in for the Tencent IM SDK (its cloud and native code cannot be had here): the signed-in user and profile are kept on this device.
package com.tencent.imsdk;

/** Sign-in to the IM service: the identifier is taken as signed in when a signature is given. */
public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private String loginUser = "";

    public static TIMManager getInstance() {
        return instance;
    }

    /** The signed-in identifier, or "" when nobody is signed in. */
    public synchronized String getLoginUser() {
        return loginUser;
    }

    /**
     * Calls back at once here; the SDK answers after a server round trip.
     */
    public void login(String identifier, String userSig, TIMCallBack callBack) {
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            callBack.onError(6017, "identifier or userSig is empty");
            return;
        }
        synchronized (this) {
            loginUser = identifier;
        }
        callBack.onSuccess();
    }

    public void logout(TIMCallBack callBack) {
        synchronized (this) {
            loginUser = "";
        }
        TIMFriendshipManager.getInstance().clear();
        callBack.onSuccess();
    }
}
