/*
 * Binds one MineBillBean per row: rounded image, name, end time and a fixed placeholder text, with
 * the two buttons styled by whether the bean has a url. Clicks are not handled here;
 * addOnClickListener passes them to the item child listener set by the fragment.
 */
package com.welvozo.agentbuy.activity.mine.bill.fm;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hzh.frame.core.ImageFrame.BaseImage;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.util.Util;

public class MineBillAdapter extends BaseQuickAdapter<MineBillBean, BaseViewHolder>{

    public MineBillAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineBillBean item) {
        BaseImage.getInstance().loadRounded(item.getImg(), (SimpleDraweeView) helper.getView(R.id.icon));
        helper.setText(R.id.name, item.getName());
        // The end label is times followed by 结束, so times T shows T结束.
        helper.setText(R.id.endTime, item.getTimes()+"结束");
        helper.setText(R.id.content, "暂无对账信息");
        // Without a url the create button keeps the "up" background and loses any click listener
        // of a recycled row, so it cannot be used until a statement exists.
        if (Util.isEmpty(item.getUrl())){
            helper.getView(R.id.download).setBackgroundResource(R.drawable.bg_fillet_item_fm_rv_mine_bill_list_down);
            helper.setText(R.id.download, "生成对账单");
            helper.getView(R.id.create).setBackgroundResource(R.drawable.bg_fillet_item_fm_rv_mine_bill_list_up);
            helper.getView(R.id.create).setOnClickListener(null);
        }else{
            helper.getView(R.id.download).setBackgroundResource(R.drawable.bg_fillet_item_fm_rv_mine_bill_list_down);
            helper.setText(R.id.download, "重新账单");
            helper.getView(R.id.create).setBackgroundResource(R.drawable.bg_fillet_item_fm_rv_mine_bill_list_down);
            helper.addOnClickListener(R.id.create);
        }
        // The generate button is registered in both branches, so a statement can be made, or made
        // again, for any row.
        helper.addOnClickListener(R.id.download);
    }
}
