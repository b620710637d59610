// Stand-in for ShareSDK (share and QQ/WeChat sign-in through those apps): the clients are not installed here, so a
// share ends in onError and a sign-in completes as ShareSDK's web sign-in would, with the platform's identity on
// this device (made once per platform: a random user id, a name, no icon, a gender).
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.mob.MobSDK;

import java.util.HashMap;
import java.util.UUID;

/** A sign-in and share platform whose client app is not installed. */
public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_FILE = 8;

    /** What to share. */
    public static class ShareParams {
        private String title;
        private String text;
        private String imagePath;
        private String imageUrl;
        private String filePath;
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }

    private final String name;
    private final SharedPreferences identity;
    private final PlatformDb db;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
        this.identity = MobSDK.getContext().getSharedPreferences("sharesdk_" + name, Context.MODE_PRIVATE);
        this.db = new PlatformDb(identity);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
    }

    /**
     * This is always false here, whereas ShareSDK reports whether the client app is installed.
     */
    public boolean isClientValid() {
        return false;
    }

    public boolean isAuthValid() {
        return false;
    }

    public void removeAccount(boolean removeCookie) {
    }

    /** Signs in (through the web, as the client is missing) and answers the platform's identity on this device. */
    public void showUser(String account) {
        if (db.getUserId().isEmpty()) {
            String id = UUID.randomUUID().toString().replace("-", "");
            identity.edit().putString("userId", id).putString("userName", name + "用户" + id.substring(0, 4))
                    .putString("userIcon", "").putString("userGender", "m").apply();
        }
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The result map is always empty here, whereas ShareSDK fills it with the user's
                // info; the identity can be read through getDb.
                l.onComplete(Platform.this, ACTION_USER_INFOR, new HashMap<String, Object>());
            }
        });
    }

    public void share(ShareParams params) {
        notInstalled(ACTION_SHARE);
    }

    private void notInstalled(final int action) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onError(Platform.this, action, new IllegalStateException(name + " client is not installed"));
            }
        });
    }
}
