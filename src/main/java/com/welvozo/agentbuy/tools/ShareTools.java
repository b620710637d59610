/*
 * Sends content out through the ShareSDK library in two ways: a one-click panel where the user
 * picks the platform, or direct shares to a WeChat friend or the Moments feed built from
 * Platform.ShareParams. Each direct method fetches its platform by name, attaches a fresh
 * ShareCallBack and then calls share, so the user learns the outcome only as a toast from that
 * callback.
 */
package com.welvozo.agentbuy.tools;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.hzh.frame.widget.toast.BaseToast;

import java.util.HashMap;

public class ShareTools {

    /**
     * The title serves as both the share title and the site name; the user picks the target
     * platform in the panel.
     */
    public static void showShare(Context context, String title, String content, String imagePath, String link){

        // A new panel is built on every call, so no settings carry over from one share to the
        // next.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权 其实就是微信授权之层的关闭
        oks.disableSSOWhenAuthorize();



        // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
        oks.setTitle(title);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(content);
        // imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
        oks.setImagePath(imagePath);//确保SDcard下面存在此张图片
        // url在微信、微博，Facebook等平台中使用
        oks.setUrl(link);
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(title);

        // 启动分享GUI
        oks.show(context);
    }



    /**
     * 分享给好友，文本内容和图片。
     */
    public static void  showWechatFriends(String shareText,String imagePath){
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(shareText);
        sp.setImagePath(imagePath);
        // SHARE_IMAGE makes the platform send the local file at imagePath as an image share.
        sp.setShareType(Platform.SHARE_IMAGE);
        Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
        // The listener is registered before share() so that the complete, error or cancel event
        // reaches the toast callback.
        weixin.setPlatformActionListener(new ShareCallBack());
        weixin.share(sp);
    }

    /**
     * 分享到朋友圈，文本内容和图片。
     */
    public static void showWechatMoments(String shareText,String imagePath){
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(shareText);
        sp.setImagePath(imagePath);
        sp.setShareType(Platform.SHARE_IMAGE);
        Platform weixin = ShareSDK.getPlatform (WechatMoments.NAME);
        weixin.setPlatformActionListener (new ShareCallBack()); // 设置分享事件回调
        // 执行分享
        weixin.share (sp);
    }


    /**
     * 以文件形式分享给微信好友。
     */
    public static void showWechatFriendsByFile( String title, String imageUrl, String filePath ){

        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        // The text is a fixed string that comes from no argument; imageUrl is a remote address
        // here, unlike the local imagePath used by the other methods.
        sp.setText("共用的参数，这几个平台都有text参数要求，提取出来啦");
        sp.setImageUrl(imageUrl);
        sp.setFilePath(filePath);

        // SHARE_FILE sends the file at filePath rather than an image.
        sp.setShareType(Platform.SHARE_FILE);
        Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
        weixin.setPlatformActionListener(new ShareCallBack());
        weixin.share(sp);
    }


    /**
     * Shows one toast for each outcome and ignores the platform, the action code and the result
     * map.
     */
    public static class ShareCallBack implements PlatformActionListener{
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            BaseToast.getInstance().setMsg("分享成功").show();
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            throwable.getMessage();
            BaseToast.getInstance().setMsg("分享错误").show();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            BaseToast.getInstance().setMsg("分享取消").show();
        }
    }



}
