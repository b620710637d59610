/*
 * On any broadcast it receives, creates a WeChat API handle for the receiving context and
 * registers the app under BaseInitData.WX_KEY, without checking the intent's action.
 */
package com.welvozo.agentbuy.core.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hzh.frame.BaseInitData;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppWeixinRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        IWXAPI api = WXAPIFactory.createWXAPI(context,null);
        api.registerApp(BaseInitData.WX_KEY);
    }
}
