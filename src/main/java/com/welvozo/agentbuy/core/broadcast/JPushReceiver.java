/*
 * Handles JPush broadcasts by action: a new registration id is stored in BaseSP, a tapped
 * notification opens a screen, and the other actions are logged. Before branching, printBundle
 * renders each broadcast's extras into a single log line. For a tap, the messageType field of the
 * JSON extra picks one of three screens: the notice web page, a user page, or the message centre
 * by default. The whole extras bundle is forwarded to the chosen screen.
 */
package com.welvozo.agentbuy.core.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.hzh.frame.core.BaseSP;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // printBundle walks every extra, so the log shows the whole payload whatever the action.
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            // Stored under the key JPushRegistrationId so other code can read the id back from
            // BaseSP.
            BaseSP.getInstance().put("JPushRegistrationId",regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            processCustomMessage(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            // The notification id is read only so it can be logged.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            JSONObject json = null;
            // A missing extra reads as an empty object and a malformed one leaves json null; either
            // way the click falls through to the message centre screen.
            try {
                json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA, "{}"));
                Log.d(TAG, "[MyReceiver] messageType:" + json.optString("messageType"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The messageType value is compared against full class names, and the page of that
            // kind is started by its class name.
            if (json != null && json.optString("messageType").equals("com.welvozo.agentbuy.ui.xwebview.XWebViewActivity")) {
                Intent i = new Intent();
                // The page started is the one in the hzh.frame package; the messageType string
                // only selects this branch.
                i.setClassName(context, "com.hzh.frame.widget.xwebview.XWebViewActivity");
                i.putExtras(bundle);
                // NEW_TASK is needed because a receiver's context is not an activity; CLEAR_TOP
                // brings an existing instance forward and drops the screens above it.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The notice page URL and title are fixed here and added on top of the forwarded
                // push extras.
                i.putExtra("url", "http://mallapp.example/notice/index.do");
                i.putExtra("title", "公告");

                context.startActivity(i);
            }else if(json != null && json.optString("messageType").equals("com.welvozo.agentbuy.activity.user.UserYqLUI")) {
                Intent i = new Intent();
                i.setClassName(context, "com.welvozo.agentbuy.activity.user.UserYqLUI");
                i.putExtras(bundle);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            }else{
                Intent i = new Intent();
                // Any other or missing messageType, and JSON that failed to parse, end up at this
                // message centre screen.
                i.setClassName(context, "com.tencent.qcloud.uikit.ui.ImMessageCenterUI");
                i.putExtras(bundle);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            }
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // This action is matched by its literal string; the extra reads as false when absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one line per key. The notification id is read as an int and the connection flag
        // as a boolean, matching how those extras are typed; the JSON extra is expanded into one
        // line per field, and every other key is read as a string.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty JSON extra writes nothing to the log text and moves on to the next key.
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it =  json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // On a parse error, lines already appended for earlier fields stay in the
                    // output.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {
    }
}
