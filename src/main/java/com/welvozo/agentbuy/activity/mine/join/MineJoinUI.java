/*
 * Screen with a fixed title that loads one remote image into an ExpandImageView, which comes from
 * the @ViewInject field binding rather than findViewById.
 */
package com.welvozo.agentbuy.activity.mine.join;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hzh.frame.comn.annotation.ViewInject;
import com.hzh.frame.core.ImageFrame.BaseImage;
import com.hzh.frame.ui.activity.BaseUI;
import com.hzh.frame.util.AndroidUtil;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.activity.store.index.imageview.ExpandImageView;

@Route(path="/mine/MineJoinUI")
public class MineJoinUI extends BaseUI {

    @ViewInject(R.id.image)
    ExpandImageView imageUrl;

    @Override
    protected void onCreateBase() {
        setContentView(R.layout.ui_mine_join);
        getTitleView().setContent("货源加盟");
        // The size argument is two thirds of the window width, divided first: 1080 gives 360*2 =
        // 720.
        BaseImage.getInstance().loadAutoHeight(imageUrl,"http://images.example:8081/APP/static/img/join.png", AndroidUtil.getWindowWith()/3*2);
    }

}
