// Stand-in for the Tencent IM SDK (its cloud and native code cannot be had here): the signed-in user and profile are kept on this device.
package com.tencent.imsdk;

import java.util.HashMap;

/**
 * The signed-in user's own profile (nickname and face). Profiles set by each user are also
 * remembered for this process, so others signing in here later can see them.
 */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();
    private String nick = "";
    private String face = "";
    private final HashMap<String, TIMUserProfile> known = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    synchronized void clear() {
        nick = "";
        face = "";
    }

    /**
     * Applies and calls back at once here, not after a server reply as the SDK does.
     */
    public void modifySelfProfile(HashMap<String, Object> profile, TIMCallBack callBack) {
        String identifier = TIMManager.getInstance().getLoginUser();
        if (identifier.isEmpty()) {
            callBack.onError(6014, "not logged in");
            return;
        }
        synchronized (this) {
            if (profile.containsKey("Tag_Profile_IM_Nick")) {
                nick = String.valueOf(profile.get("Tag_Profile_IM_Nick"));
            }
            if (profile.containsKey("Tag_Profile_IM_Image")) {
                face = String.valueOf(profile.get("Tag_Profile_IM_Image"));
            }
            known.put(identifier, new TIMUserProfile(nick, face));
        }
        callBack.onSuccess();
    }

    public void getSelfProfile(TIMValueCallBack<TIMUserProfile> callBack) {
        if (TIMManager.getInstance().getLoginUser().isEmpty()) {
            callBack.onError(6014, "not logged in");
            return;
        }
        synchronized (this) {
            callBack.onSuccess(new TIMUserProfile(nick, face));
        }
    }

    /** The profile the given user last set on this device, or null if none. */
    public synchronized TIMUserProfile getKnownProfile(String identifier) {
        return known.get(identifier);
    }
}
