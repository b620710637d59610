/*
 * Shows the "我的" tab of the main screen: the user header, balance, bonus, sales figures and
 * order-count badges, with entries that route to other screens through ARouter. onCreateBase wires
 * the title bar, badges and click listeners once, then initUserInfo fills the header from the
 * stored User, switching between logged-in and logged-out layouts. Each onStart refreshes the
 * header and, when logged in, reloads the avatar and calls getMoney. getMoney writes the server's
 * figures into sales, the badges and the stored User, then calls initUserInfo again so the header
 * reflects the saved record. onClick reads the shared sales array and the displayed balance when
 * opening detail screens.
 */
package com.welvozo.agentbuy.activity.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hzh.frame.comn.callback.HttpCallBack;
import com.hzh.frame.core.HttpFrame.BaseHttp;
import com.hzh.frame.core.ImageFrame.BaseImage;
import com.hzh.frame.ui.fragment.BaseFM;
import com.hzh.frame.util.StatusBarUtil;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.activity.MainUI;
import com.welvozo.agentbuy.util.Util;
import com.welvozo.comn.model.User;
import com.welvozo.comn.tools.UserTools;

import org.json.JSONException;
import org.json.JSONObject;

public class MineIndexFM extends BaseFM implements View.OnClickListener {
    private View         mBaseView;
    private TextView balance;
    private TextView notpayBadge,payBadge,receivedBadge,myorderBadge,refundBadge,bonus;
    private SimpleDraweeView headIcon;
    /**
     * Six sales values, filled by getMoney in the order of the keys it reads and passed whole to
     * the sales screen; each stays "0.00" until the first successful query.
     */
    private String[] sales={"0.00","0.00","0.00","0.00","0.00","0.00"};
    /**
     * Returns a new rounded rectangle on each call, filled with the app color and with a 2-pixel
     * white border; each badge below gets its own instance.
     */
    public GradientDrawable getBadgeDrawable(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.badge_corner_radius));
        drawable.setColor(ContextCompat.getColor(context, R.color.application_color));
        drawable.setStroke(2, ContextCompat.getColor(context, R.color.white));
        return drawable;
    }
    @Override
    protected void onCreateBase() {
        mBaseView   =setContentView(R.layout.fm_mine_index);
        // Puts the status bar view from StatusBarUtil first in the title view, colored like the
        // title bar.
        getTitleView().addView(StatusBarUtil.createStatusBarView(getActivity(), ContextCompat.getColor(getActivity(),R.color.application_color)),0);
        getTitleView().setLeftIsShow(false);
        getTitleView().setContent("我的");
        getTitleView().setContentColor(ContextCompat.getColor(getActivity(),R.color.white));
        getTitleView().setRightIcon(R.mipmap.ui_mine_shezi);
        getTitleView().setRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/mine/MineAccountSetUI").navigation();
            }
        });
        // Badge views for order counts; getMoney shows or hides each one.
        notpayBadge = (TextView)mBaseView.findViewById(R.id.notpayBadge);
        payBadge = (TextView)mBaseView.findViewById(R.id.payBadge);
        receivedBadge = (TextView)mBaseView.findViewById(R.id.receivedBadge);
        myorderBadge = (TextView)mBaseView.findViewById(R.id.myorderBadge);
        refundBadge = (TextView)mBaseView.findViewById(R.id.refundBadge);
        notpayBadge.setBackgroundDrawable(getBadgeDrawable(getContext()));
        payBadge.setBackgroundDrawable(getBadgeDrawable(getContext()));
        receivedBadge.setBackgroundDrawable(getBadgeDrawable(getContext()));
        myorderBadge.setBackgroundDrawable(getBadgeDrawable(getContext()));
        refundBadge.setBackgroundDrawable(getBadgeDrawable(getContext()));
        // Every click is routed to this fragment's onClick, which branches on the view id.
        mBaseView.findViewById(R.id.notpay).setOnClickListener(this);
        mBaseView.findViewById(R.id.pay).setOnClickListener(this);
        mBaseView.findViewById(R.id.received).setOnClickListener(this);
        mBaseView.findViewById(R.id.waitAssess).setOnClickListener(this);
        mBaseView.findViewById(R.id.refund).setOnClickListener(this);
        mBaseView.findViewById(R.id.myorder).setOnClickListener(this);
        mBaseView.findViewById(R.id.activity).setOnClickListener(this);
        mBaseView.findViewById(R.id.join).setOnClickListener(this);
        mBaseView.findViewById(R.id.bill).setOnClickListener(this);
        mBaseView.findViewById(R.id.llShareFriend).setOnClickListener(this);
        // Fills the header right away from the stored User, before any server data arrives.
        initUserInfo();
    }
    /**
     * Runs from onCreateBase, onStart and after each successful getMoney; re-setting listeners and
     * texts on every call just replaces the previous values.
     */
    public void initUserInfo() {
        mBaseView.findViewById(R.id.userInfo).setOnClickListener(this);
        mBaseView.findViewById(R.id.balanceLayout).setOnClickListener(this);
        mBaseView.findViewById(R.id.bonusLayout).setOnClickListener(this);
        mBaseView.findViewById(R.id.saleTitle).setOnClickListener(this);
        bonus    = (TextView)  mBaseView.findViewById(R.id.bonus);
        headIcon= mBaseView.findViewById(R.id.headIcon);
        // Logged-in users see the loginUser block with their avatar, nickname, agent number and
        // invite code; otherwise logoutUser is shown and every text gets the "暂无" placeholder.
        if (UserTools.getInstance().isLogin()) {
            mBaseView.findViewById(R.id.copy).setOnClickListener(this);
            mBaseView.findViewById(R.id.loginUser).setVisibility(View.VISIBLE);
            mBaseView.findViewById(R.id.logoutUser).setVisibility(View.GONE);
            User user = UserTools.getInstance().getUser();
            BaseImage.getInstance().loadSetErrorImage(user.getHead(),headIcon,R.mipmap.base_image_face);
            // An empty nickname is shown as "暂无", the same placeholder MineHeadUI checks for
            // before falling back to the username.
            if(Util.isEmpty(user.getNickName())){
                ((TextView)mBaseView.findViewById(R.id.userNice)).setText("暂无");
            }else{
                ((TextView)mBaseView.findViewById(R.id.userNice)).setText(""+user.getNickName());
            }
            if (Util.isEmpty(user.getDaiGouSerialNumber())) {
                ((TextView) mBaseView.findViewById(R.id.userCode)).setText("代购编号:暂无");
            } else {
                ((TextView) mBaseView.findViewById(R.id.userCode)).setText("代购编号:"+user.getDaiGouSerialNumber());
            }
            ((TextView)mBaseView.findViewById(R.id.inviteCode)).setText("邀请码: " + user.getUserid());
        } else {
            mBaseView.findViewById(R.id.loginUser).setVisibility(View.GONE);
            mBaseView.findViewById(R.id.logoutUser).setVisibility(View.VISIBLE);
            ((TextView)mBaseView.findViewById(R.id.userNice)).setText("暂无");
            ((TextView)mBaseView.findViewById(R.id.userCode)).setText("代购编号:暂无");
            ((TextView)mBaseView.findViewById(R.id.inviteCode)).setText("邀请码：暂无");
        }
    }
    @Override
    public void onClick(View view) {
        // A fresh bundle per click; the order entries differ only in order_status: 0 for myorder,
        // 10 notpay, 20 pay, 30 received, 40 waitAssess.
        Bundle bundle= new Bundle();
        switch (view.getId()){
            case R.id.activity:
                ARouter.getInstance().build("/mine/MineActivityRUI").navigation();
                break;
            case R.id.balanceLayout:
                bundle.putString("title","余额明细");
                bundle.putInt("port",3066);
                bundle.putString("type","balance");
                bundle.putInt("icon",R.mipmap.ui_mine_ljxf);
                // Passes the balance as the text currently shown, so it is the value from the last
                // getMoney response, or the layout's initial text before one arrives.
                bundle.putString("money",((TextView)mBaseView.findViewById(R.id.balance)).getText().toString().trim());
                ARouter.getInstance().build("/mine/MineBalanceRUI").with(bundle).navigation();
                break;
            case R.id.bill:
                ARouter.getInstance().build("/mine/MineBillUI").navigation();
                break;
            case R.id.bonusLayout:
                ARouter.getInstance().build("/mine/MineBonusUI").navigation();
                break;
            case R.id.copy:
                // With no user id the user is sent to login instead; otherwise the id is copied as
                // plain text and echoed in a toast.
                String userId= UserTools.getInstance().getUserId();
                if(Util.isEmpty(userId)){
                    ARouter.getInstance().build("/login/login").navigation();
                }else {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("UserYqCode", userId));
                    alert("成功复制:" + userId);
                }
                break;
            case R.id.join:
                ARouter.getInstance().build("/mine/MineJoinUI").navigation();
                break;
            case R.id.llShareFriend:
                ARouter.getInstance().build("/user/UserDownloadUrlUI").navigation();
                break;
            case R.id.myorder:
                bundle.putInt("order_status",0);
                ARouter.getInstance().build("/mine/MineOrderUI").with(bundle).navigation();
                break;
            case R.id.notpay:
                bundle.putInt("order_status",10);
                ARouter.getInstance().build("/mine/MineOrderUI").with(bundle).navigation();
                break;
            case R.id.pay:
                bundle.putInt("order_status",20);
                ARouter.getInstance().build("/mine/MineOrderUI").with(bundle).navigation();
                break;
            case R.id.received:
                bundle.putInt("order_status",30);
                ARouter.getInstance().build("/mine/MineOrderUI").with(bundle).navigation();
                break;
            case R.id.refund:
                // The refund screen receives the empty bundle created above.
                ARouter.getInstance().build("/order/RefundMainUI").with(bundle).navigation();
                break;
            case R.id.saleTitle:
                // Passes the array itself, holding the latest getMoney values or the initial
                // "0.00"s.
                bundle.putStringArray("moneys",sales);
                ARouter.getInstance().build("/mine/MineSaleUI").with(bundle).navigation();
                break;
            case R.id.userInfo:
                // The header click only acts when logged out, opening the login screen.
                if(!UserTools.getInstance().isLogin()) {
                    ARouter.getInstance().build("/login/login").navigation();
                }
                break;
            case R.id.waitAssess:
                bundle.putInt("order_status",40);
                ARouter.getInstance().build("/mine/MineOrderUI").with(bundle).navigation();
                break;
        }
    }

    /**
     * Queries request 3063 with the user id and applies the response in a fixed order: sales
     * figures, order badges, balance, then the stored User, then the header refresh.
     */
    private void getMoney(){
        JSONObject param = new JSONObject();
        try {
            param.put("user_id",UserTools.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BaseHttp.getInstance().query(3063,param,new HttpCallBack() {
            @Override
            public void onSuccess(JSONObject resObject) {
                // result is compared as the string "1", while the inner code is compared as the
                // int 1.
                if("1".equals(resObject.optString("result"))){
                    JSONObject response=resObject.optJSONObject("data");
                    if(1==response.optInt("code")){
                        JSONObject data=response.optJSONObject("data");
                        // Nested layout: data.sales.moneys fills the bonus, data.sales.data holds
                        // the six sales values, and data.data holds the order counts and account
                        // fields.
                        JSONObject temp=data.optJSONObject("sales");
                        bonus.setText(temp.optString("moneys"));
                        temp = temp.optJSONObject("data");
                        sales[0]=temp.optString("toDaySales");
                        sales[1]=temp.optString("thisDayReplaceBuyFee");
                        sales[2]=temp.optString("monthThisReplaceBuyFee");
                        sales[3]=temp.optString("monthSale");
                        sales[4]=temp.optString("lastMonthSale");
                        sales[5]=temp.optString("lastMonthReplaceBuyFee");
                        ((TextView)mBaseView.findViewById(R.id.money1)).setText(""+sales[0]);
                        ((TextView)mBaseView.findViewById(R.id.money2)).setText(""+sales[1]);
                        ((TextView)mBaseView.findViewById(R.id.money3)).setText(""+sales[2]);
                        // Only the first three sales values reach this screen; all six go to the
                        // sales screen via onClick.
                        temp=data.optJSONObject("data");
                        int num;
                        num=temp.optInt("waitPay");
                        // optInt gives 0 for a missing or non-numeric count, so such a badge is
                        // hidden and cleared; a count of 3 shows the server's text "3".
                        if(num>0){
                            notpayBadge.setVisibility(View.VISIBLE);
                            notpayBadge.setText(temp.optString("waitPay"));
                        }else {
                            notpayBadge.setVisibility(View.GONE);
                            notpayBadge.setText("");
                        }
                        num=temp.optInt("waitShip");
                        if(num>0){
                            payBadge.setVisibility(View.VISIBLE);
                            payBadge.setText(temp.optString("waitShip"));
                        }else {
                            payBadge.setVisibility(View.GONE);
                            payBadge.setText("");
                        }
                        num=temp.optInt("waitConfirm");
                        if(num>0){
                            receivedBadge.setVisibility(View.VISIBLE);
                            receivedBadge.setText(temp.optString("waitConfirm"));
                        }else {
                            receivedBadge.setVisibility(View.GONE);
                            receivedBadge.setText("");
                        }
                        num=temp.optInt("waitEvaluate");
                        if(num>0){
                            myorderBadge.setVisibility(View.VISIBLE);
                            myorderBadge.setText(temp.optString("waitEvaluate"));
                        }else {
                            myorderBadge.setVisibility(View.GONE);
                            myorderBadge.setText("");
                        }
                        num=temp.optInt("refundNo");
                        if(num>0){
                            refundBadge.setVisibility(View.VISIBLE);
                            refundBadge.setText(temp.optString("refundNo"));
                        }else {
                            refundBadge.setVisibility(View.GONE);
                            refundBadge.setText("");
                        }
                        ((TextView)mBaseView.findViewById(R.id.balance)).setText(temp.optString("availableBalance"));
                        // Copies account fields into the stored User; store_status and level
                        // default to 0 when missing, while corporate becomes NaN through
                        // optDouble.
                        User user = UserTools.getInstance().getUser()
                                .setBalnace(temp.optString("availableBalance"))
                                .setStoreId(temp.optString("store_id"))
                                .setStoreState(temp.optInt("store_status",0))
                                .setInviterId(temp.optString("inviter_id"))
                                .setUserLevel(temp.optInt("level"))
                                .setCorporate(temp.optDouble("corporate"));
                        // The boolean regional flag is stored as 1 or 0, with a missing key
                        // counting as false, so 0.
                        if(temp.optBoolean("regional",false)){
                            user.setRegional(1);
                        }else {
                            user.setRegional(0);
                        }
                        // The updated User is saved before initUserInfo, so the header reads the
                        // new record.
                        UserTools.getInstance().updUser(user);
                        initUserInfo();
                    }
                }
            }
        });
    }
    @Override
    public void onStart() {
        super.onStart();
        initUserInfo();
        if(UserTools.getInstance().isLogin()) {
            // Reloads the avatar without the error placeholder that initUserInfo sets.
            if (mBaseView != null) {
                BaseImage.getInstance().load(UserTools.getInstance().getUser().getHead(),(SimpleDraweeView) mBaseView.findViewById(R.id.headIcon));
            }
            getMoney();
        }
        ((MainUI)getActivity()).showGuide();
    }
}
