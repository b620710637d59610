/*
 * Achievement screen for the stored user. It loads the avatar, fetches statistics through request
 * 3049 into a few text views, and after the first layout pass sizes the card, QR code and avatar
 * as fractions of the card's measured size. Either share button captures the createShareImage view
 * as a bitmap, saves it to a file, and sends the file's FileProvider URI to a WeChat activity
 * through an explicit component intent. The loading overlay stays up until a successful response,
 * and is replaced by the fail state on any other result or on a request failure.
 */
package com.welvozo.agentbuy.activity.mine;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hzh.frame.comn.annotation.ContentView;
import com.hzh.frame.comn.annotation.ViewInject;
import com.hzh.frame.comn.callback.HttpCallBack;
import com.hzh.frame.core.HttpFrame.BaseHttp;
import com.hzh.frame.core.ImageFrame.BaseImage;
import com.hzh.frame.ui.activity.BaseUI;
import com.hzh.frame.util.Code2Util;
import com.hzh.frame.util.FileUtil;
import com.hzh.frame.util.StatusBarUtil;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.activity.store.index.imageview.CircleImageView;
import com.welvozo.agentbuy.manager.UserMgr;
import com.welvozo.agentbuy.util.ImageUtil;
import com.welvozo.comn.model.User;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/mine/MineAchievementUI")
@ContentView(R.layout.ui_mine_achievement)
public class MineAchievementUI extends BaseUI implements View.OnClickListener {

    @ViewInject(R.id.h1)
    TextView h1;

    @ViewInject(R.id.h2l1)
    TextView h2l1;

    @ViewInject(R.id.h2l2)
    TextView h2l2;

    @ViewInject(R.id.h3l1)
    TextView h3l1;

    @ViewInject(R.id.h3l2)
    TextView h3l2;

    @ViewInject(R.id.h3l3)
    TextView h3l3;

    @ViewInject(R.id.h4l1)
    TextView h4l1;

    @ViewInject(R.id.h4l2)
    TextView h4l2;

    @ViewInject(R.id.h4l3)
    TextView h4l3;

    @ViewInject(R.id.h4l4)
    TextView h4l4;

    @ViewInject(R.id.h4l5)
    TextView h4l5;

    @ViewInject(R.id.h5)
    TextView h5;

    @ViewInject(R.id.h6)
    TextView h6;

    @ViewInject(R.id.codeTitle)
    TextView codeTitle;

    @ViewInject(R.id.code)
    ImageView code;

    @ViewInject(R.id.codeBottom)
    ImageView codeBottom;

    @ViewInject(R.id.head)
    CircleImageView head;

    @ViewInject(R.id.headFrame)
    FrameLayout headFrame;

    @ViewInject(R.id.imageTop)
    ImageView imageTop;

    // 关于屏幕截图 start
    @ViewInject(R.id.centerFrameFrame)
    FrameLayout centerFrameFrame;

    @ViewInject(R.id.createShareImage)
    FrameLayout createShareImage;

    @ViewInject(R.id.centerFrame)
    LinearLayout centerFrame;

    @ViewInject(R.id.centerFrameInTop)
    LinearLayout centerFrameInTop;

    @ViewInject(R.id.centerFrameInMain)
    LinearLayout centerFrameInMain;

    @ViewInject(R.id.centerFrameInBottom)
    LinearLayout centerFrameInBottom;
    // 关于屏幕截图 end

    @ViewInject(R.id.comn_title_left)
    ImageView back;

    String shareImage;

    /**
     * Read once when the activity object is constructed, so later changes to the stored user are
     * not picked up by this screen.
     */
    private User user = new UserMgr().get();

    @Override
    public boolean setTitleIsShow() {
        return false;
    }

    @Override
    protected void onCreateBase() {
        StatusBarUtil.setTransparentForImageView(this, findViewById(R.id.myTitle));
        showLoding();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        BaseImage.getInstance().load(user.getHead(), head);

        // Views have no size before layout, so all proportional sizing waits for the first global
        // layout. The listener removes itself on its first call, so the sizing runs once and the
        // layout changes it makes do not trigger it again.
        centerFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                centerFrame.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) centerFrameFrame.getLayoutParams();
                // 计算出需要让内容补到围裙的 margin 值
                int margin = imageTop.getHeight() - (int) (imageTop.getHeight() / 10F);
                layoutParams.topMargin = margin;

                // Splits the card height 3:5 and 2:5 between its top and bottom parts, for example
                // 600px and 400px for a 1000px card.
                LinearLayout.LayoutParams inTopParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT
                        , (int) (centerFrame.getHeight() / 5F * 3));
                centerFrameInTop.setLayoutParams(inTopParams);

                LinearLayout.LayoutParams inBottomParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT
                        , (int) (centerFrame.getHeight() / 5F * 2));
                centerFrameInBottom.setLayoutParams(inBottomParams);

                LinearLayout.LayoutParams inMainParams = new LinearLayout.LayoutParams((int) (centerFrame.getWidth() / 10F * 7)
                        , LinearLayout.LayoutParams.WRAP_CONTENT);
                // getHeight() still returns the height from the current pass, not the 3/5 value
                // just assigned, because new layout params apply only on the next layout; the
                // margin is 19% of that height.
                inMainParams.topMargin = (int) (centerFrameInTop.getHeight() / 100F * 19);
                centerFrameInMain.setLayoutParams(inMainParams);

                setCode(centerFrame.getWidth());

                // The avatar frame is a square one fifth of the card width, for example 160px on
                // an 800px card. Its top margin is the card margin minus half that side (360 - 80
                // = 280), which centres it on the card's top edge.
                FrameLayout.LayoutParams headParams = new FrameLayout.LayoutParams((int) (centerFrame.getWidth() / 40F * 8)
                        , (int) (centerFrame.getWidth() / 40F * 8));
                headParams.gravity = Gravity.CENTER_HORIZONTAL;
                headParams.topMargin = margin - (int) (centerFrame.getWidth() / 40F * 8 / 2F);
                headFrame.setLayoutParams(headParams);

                // Adds bottom padding of 4% of the card height, so the captured share image gets
                // some space below the content.
                createShareImage.setPadding(0, 0, 0, (int) (centerFrame.getHeight() / 100F * 4));
            }
        });

        loadData();

        initShareButton();
    }


    public void initShareButton(){
        findViewById(R.id.share_wechat_moment).setOnClickListener(this);
        findViewById(R.id.share_wechat_friends).setOnClickListener(this);
    }

    /**
     * Sends the user id as request 3049. On result "1" only five text views are filled; the other
     * h* fields keep their layout text.
     */
    public void loadData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", user.getUserid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BaseHttp.getInstance().query(3049, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                if ("1".equals(result.optString("result"))) {
                    dismissLoding();
                    JSONObject object = result.optJSONObject("data");
                    h2l1.setText(object.optString("EARN_24"));
                    h3l2.setText(object.optString("rate"));
                    h4l1.setText(object.optString("orderCount"));
                    h4l4.setText(object.optString("monthAvg"));
                    h6.setText(object.optString("myAchievement"));
                } else {
                    showLodingFail();
                }
            }

            @Override
            public void onFail() {
                super.onFail();
                showLodingFail();
            }
        });
    }

    /**
     * Sizes are fractions of the card width. On an 800px card the QR bitmap is 280px square with a
     * 24px top margin, and codeBottom is 480px wide with a -48px top margin, which pulls it up
     * over the code.
     */
    public void setCode(int width) {
        Bitmap border = ImageUtil.drawableToBitmap(getResources().getDrawable(R.mipmap.ui_mine_achievement_2code_border));
        Bitmap qrCodeBorder = Code2Util.createBorder("www.baidu.com", border
                , (int) (width / 100F * 35)
                , (int) (width / 100F * 35));
        code.setImageBitmap(qrCodeBorder);
        LinearLayout.LayoutParams codeParams = (LinearLayout.LayoutParams) code.getLayoutParams();
        codeParams.topMargin = (int) (width / 100F * 3);

        LinearLayout.LayoutParams codeBottomParams = (LinearLayout.LayoutParams) codeBottom.getLayoutParams();
        codeBottomParams.width = (int) (width / 200F * 120);
        codeBottomParams.topMargin = -(int) (width / 100F * 6);
    }

    @Override
    public void onClick(View v) {
        // A new screenshot is taken and saved on every click, before the button id is checked, so
        // the shared file always shows the current screen.
        shareImage = ImageUtil.saveBitmap("Achievement", getViewBitmap(createShareImage));
        Uri uri = FileUtil.createFileProviderUri(new File(shareImage).getPath());
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra("Kdescription", "");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        switch (v.getId()) {
            //分享到微信朋友圈
            case R.id.share_wechat_moment:
                ComponentName comp = new ComponentName("com.tencent.mm",
                        "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                intent.setComponent(comp);
                // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app open the FileProvider URI
                // in the stream extra.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
                break;
            //分享给微信朋友
            case R.id.share_wechat_friends:
                ComponentName comp2 = new ComponentName("com.tencent.mm",
                        "com.tencent.mm.ui.tools.ShareImgUI");
                intent.setComponent(comp2);
                startActivity(intent);
                break;
        }
    }

    /**
     * The bitmap matches the view's current size, so this needs a laid-out view: a zero width or
     * height makes Bitmap.createBitmap throw IllegalArgumentException. draw() renders the view and
     * its children into the ARGB_8888 bitmap.
     */
    public static Bitmap getViewBitmap(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        v.draw(c);
        return bmp;
    }

    public void share(View view) {

    }
}
